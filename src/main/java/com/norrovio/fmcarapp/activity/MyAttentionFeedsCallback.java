/*
 * Handles the first page of the timeline. It always hides the progress indicator and ends a
 * pending refresh. The result is chosen by "ret": "0" rebuilds the list and stores the cursor, "1"
 * shows the server's message, and "2" ends the session. Other codes, null and non-JSON answers
 * change nothing else.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.norrovio.fmcarapp.adapter.AttentionAdapter;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.alibaba.fastjson.JSONObject;

/**
 * The first page of the timeline: replaces the list, keeps the cursor for the next page and
 * enables loading more when the server has more.
 */
class MyAttentionFeedsCallback implements BaseActivity.ResultCallback<Object> {
	final MyAttention activity;

	MyAttentionFeedsCallback(MyAttention activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object response, boolean success) {
		activity.hideProgress();
		if (activity.refreshRequested) {
			activity.finishRefresh();
			activity.refreshRequested = false;
		}
		// Only a response whose text starts with "{" is cast to a JSON object.
		if (response == null || !response.toString().startsWith("{")) {
			return;
		}
		JSONObject json = (JSONObject) response;
		String ret = json.getString("ret");
		if ("0".equals(ret)) {
			JSONObject data = json.getJSONObject("data");
			// MyAttentionMoreFeedsCallback reads this cursor back, so both callbacks page from the
			// same timestamp.
			activity.timestamp = data.getString("timestamp");
			// The "more" callback appends to this same array, so the adapter must be built on it.
			activity.cachedList = data.getJSONArray("feeds");
			activity.adapter = new AttentionAdapter(activity, activity.cachedList);
			activity.attentionListView.setAdapter(activity.adapter);
			activity.attentionListView.setPullLoadEnable(data.getBooleanValue("isMore"));
		} else if ("1".equals(ret)) {
			Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
		} else if ("2".equals(ret)) {
			Toast.makeText(activity, "账已过期或从其他地方登录，请重新登录", Toast.LENGTH_SHORT).show();
			// Stored login info is set to null before logging out.
			YouwoApplication.saveLoginInfo(activity, null);
			activity.logout();
		}
	}
}
