/*
 * Appends the next page of official events and moves the page cursor on. It also enables or
 * disables loading more from "isMore".
 */
package com.norrovio.fmcarapp.activity;

import com.alibaba.fastjson.JSONObject;

/**
 * The next page of the official events, appended to the list.
 */
class MyAttentionMoreActivitiesCallback implements BaseActivity.ResultCallback<Object> {
	final MyAttention activity;

	MyAttentionMoreActivitiesCallback(MyAttention activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object response, boolean success) {
		// Stopped first, so the footer also stops on null or failed answers.
		activity.attentionListView.stopLoadMore();
		if (response == null || !response.toString().startsWith("{")) {
			return;
		}
		JSONObject json = (JSONObject) response;
		// A null list means the first page never loaded, so there is no adapter to append to.
		if ("0".equals(json.getString("ret")) && activity.attentionList != null) {
			JSONObject data = json.getJSONObject("data");
			activity.oldestTimestamp = data.getString("timestamp");
			activity.attentionAdapter.appendEvents(data.getJSONArray("activities"));
			activity.attentionListView.setPullLoadEnable(data.getBooleanValue("isMore"));
		}
	}
}
