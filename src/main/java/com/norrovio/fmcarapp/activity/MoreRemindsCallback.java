/*
 * Appends the next page of friend messages, updating the paging flag and timestamp cursor for the
 * following request.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** 更多消息回调 */
class MoreRemindsCallback implements BaseActivity.ResultCallback<Object> {

	final FriendMessageFragment fragment;

	MoreRemindsCallback(FriendMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object result, boolean success) {
		if (result != null) {
			JSONObject jo = result.toString().startsWith("{") ? (JSONObject) result : null;
			if (jo != null) {
				String ret = jo.getString("ret");
				String msg = jo.getString("msg");
				if (ret != null) {
					if (ret.equals("0")) {
						JSONObject job = jo.getJSONObject("data");
						// The reply's "isMore" turns pull-to-load on or off, and its "timestamp"
						// becomes the next cursor.
						fragment.isMore = job.getBoolean("isMore");
						if (fragment.isMore) {
							fragment.listView.setPullLoadEnable(true);
						} else {
							fragment.listView.setPullLoadEnable(false);
						}
						fragment.timestamp = job.getString("timestamp");
						JSONArray reminds = job.getJSONArray("reminds");
						// An empty or missing page leaves the list alone. Otherwise the rows are
						// added to fragment.reminds, the array MessageListCallback gave the
						// adapter, and the adapter is told to redraw.
						if (reminds != null && reminds.size() > 0) {
							fragment.reminds.addAll(reminds);
							fragment.adapter.notifyDataSetInvalidated();
						}
					} else if (ret.equals("1")) {
						Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

}
