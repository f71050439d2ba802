/*
 * Fills the sliding menu's pinned list with a TagAdapter built from "data" when ret is "0". Any
 * other answer leaves the menu as it was.
 */
package com.norrovio.fmcarapp.activity;

import com.norrovio.fmcarapp.adapter.TagAdapter;
import com.alibaba.fastjson.JSONObject;

/**
 * The tags of the sliding menu: feed tags and car series.
 */
class MyAttentionFilterCallback implements BaseActivity.ResultCallback<Object> {
	final MyAttention activity;

	MyAttentionFilterCallback(MyAttention activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object response, boolean success) {
		// Dropped without any message to the user.
		if (response == null || !response.toString().startsWith("{")) {
			return;
		}
		JSONObject json = (JSONObject) response;
		if ("0".equals(json.getString("ret"))) {
			activity.pinnedListView.setAdapter(new TagAdapter(json.getJSONObject("data")));
		}
	}
}
