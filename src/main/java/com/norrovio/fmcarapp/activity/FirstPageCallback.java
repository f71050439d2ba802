/*
 * Builds the system-message list from the first-page reply, storing the paging state that
 * NextPageCallback later continues from.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.norrovio.fmcarapp.adapter.MessageSystemAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 第一次获取列表后，初始化并绑定Listview(刷新进入页面时获取).
 */
class FirstPageCallback implements BaseActivity.ResultCallback<Object> {
	
	final SystemMessageFragment fragment;

	FirstPageCallback(SystemMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object result, boolean success) {
		// Closes the dialog opened by loadFirstPage on every reply, including failed ones.
		fragment.dismissProgressDialog();
		if (result != null) {
			JSONObject jo = result.toString().startsWith("{") ? (JSONObject) result : null;
			// The activity check drops a reply that arrives after the fragment has lost its
			// activity, since both the adapter and the toast need it.
			if (jo != null && fragment.getActivity() != null) {
				String ret = jo.getString("ret");
				String msg = jo.getString("msg");
				if (ret != null) {
					if (ret.equals("0")) {
						JSONObject job = jo.getJSONObject("data");
						if (job != null) {
							// "isMore" turns pull-to-load on or off, and "timestamp" becomes the
							// cursor that loadNextPage sends.
							fragment.isMore = job.getBoolean("isMore");
							if (fragment.isMore) {
								fragment.listView.setPullLoadEnable(true);
							} else {
								fragment.listView.setPullLoadEnable(false);
							}
							fragment.timestamp = job.getString("timestamp");
							JSONArray reminds = job.getJSONArray("reminds");
							// A new adapter replaces the old one, so a refresh discards every page
							// loaded earlier; what 2 then hides the badge on tab 0 in
							// MessagesListHandler.
							fragment.adapter = new MessageSystemAdapter(fragment.getActivity(), reminds, fragment.handler);
							fragment.listView.setAdapter(fragment.adapter);
							MessagesList.handler.sendEmptyMessage(2);
						}
					} else if (ret.equals("1")) {
						Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
					} else if (ret.equals("2")) {
						fragment.forceLogout();
					}
				}
			}
		}
	}

}
