/*
 * Appends the next timeline page in place to the array the adapter already holds. It then moves
 * the cursor on and updates whether more can load.
 */
package com.norrovio.fmcarapp.activity;

import com.alibaba.fastjson.JSONObject;

/**
 * The next page of the timeline: appended to the list shown, with the cursor moved on.
 */
class MyAttentionMoreFeedsCallback implements BaseActivity.ResultCallback<Object> {
	final MyAttention activity;

	MyAttentionMoreFeedsCallback(MyAttention activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object response, boolean success) {
		activity.hideProgress();
		if (response == null || !response.toString().startsWith("{")) {
			return;
		}
		JSONObject json = (JSONObject) response;
		// Skipped if the first page has never set cachedList.
		if ("0".equals(json.getString("ret")) && activity.cachedList != null) {
			JSONObject data = json.getJSONObject("data");
			activity.timestamp = data.getString("timestamp");
			// Appending in place means a refresh of the adapter is enough; for example, 20 rows
			// plus 20 new feeds gives 40 rows.
			activity.cachedList.addAll(data.getJSONArray("feeds"));
			activity.adapter.notifyDataSetChanged();
			activity.attentionListView.setPullLoadEnable(data.getBooleanValue("isMore"));
		}
	}
}
