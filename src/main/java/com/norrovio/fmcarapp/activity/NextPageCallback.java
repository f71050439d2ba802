/*
 * Appends the next page of system messages to the current adapter, the counterpart of
 * FirstPageCallback for pull-to-load.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class NextPageCallback implements BaseActivity.ResultCallback<Object> {

	final SystemMessageFragment fragment;

	NextPageCallback(SystemMessageFragment fragment) {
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
						// "isMore" decides whether pull-to-load stays enabled, so the last page
						// switches it off.
						fragment.isMore = job.getBoolean("isMore");
						if (fragment.isMore) {
							fragment.listView.setPullLoadEnable(true);
						} else {
							fragment.listView.setPullLoadEnable(false);
						}
						// The new timestamp is the cursor the following loadNextPage sends. The
						// rows go to addItems rather than to a new adapter, so earlier pages stay.
						fragment.timestamp = job.getString("timestamp");
						JSONArray reminds = job.getJSONArray("reminds");
						fragment.adapter.addItems(reminds);
					} else if (ret.equals("1")) {
						Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

}
