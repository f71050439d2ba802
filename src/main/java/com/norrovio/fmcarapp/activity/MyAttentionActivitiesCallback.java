/*
 * Handles the first page of the official events. It always hides the progress indicator and ends a
 * pending pull-to-refresh. For ret "0" it stores the page cursor, builds a fresh adapter over the
 * events array and enables loading more if the server reports more.
 */
package com.norrovio.fmcarapp.activity;

import com.norrovio.fmcarapp.adapter.EventListAdapter;
import com.alibaba.fastjson.JSONObject;

/**
 * The first page of the official events, shown in the feed's list.
 */
class MyAttentionActivitiesCallback implements BaseActivity.ResultCallback<Object> {
	final MyAttention activity;

	MyAttentionActivitiesCallback(MyAttention activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object response, boolean success) {
		activity.hideProgress();
		// The pull listener sets this flag; clearing it here stops later responses from ending a
		// refresh again.
		if (activity.refreshRequested) {
			activity.finishRefresh();
			activity.refreshRequested = false;
		}
		// Null, or any answer whose text does not start with "{", is dropped after the indicators
		// are reset.
		if (response == null || !response.toString().startsWith("{")) {
			return;
		}
		JSONObject json = (JSONObject) response;
		if ("0".equals(json.getString("ret"))) {
			JSONObject data = json.getJSONObject("data");
			activity.oldestTimestamp = data.getString("timestamp");
			activity.attentionList = data.getJSONArray("activities");
			// A new adapter replaces the old one, so pages appended earlier are discarded.
			activity.attentionAdapter = new EventListAdapter(activity, activity.attentionList, activity.handler);
			activity.attentionListView.setAdapter(activity.attentionAdapter);
			// A missing "isMore" reads as false, which disables loading more.
			activity.attentionListView.setPullLoadEnable(data.getBooleanValue("isMore"));
		}
	}
}
