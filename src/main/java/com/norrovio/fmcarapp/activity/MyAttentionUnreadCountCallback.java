/*
 * When ret is "0", stores the feed, system and friend unread counts on the activity. It shows the
 * total on the message button, or clears and hides the count.
 */
package com.norrovio.fmcarapp.activity;

import com.alibaba.fastjson.JSONObject;

/**
 * The unread counts: kept for the message centre, and the total shown on the message button.
 */
class MyAttentionUnreadCountCallback implements BaseActivity.ResultCallback<Object> {
	final MyAttention activity;

	MyAttentionUnreadCountCallback(MyAttention activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object response, boolean success) {
		if (response == null || !response.toString().startsWith("{")) {
			return;
		}
		JSONObject json = (JSONObject) response;
		if ("0".equals(json.getString("ret"))) {
			JSONObject data = json.getJSONObject("data");
			// A missing key reads as 0.
			activity.feedCount = data.getIntValue("feed");
			activity.systemCount = data.getIntValue("system");
			activity.friendCount = data.getIntValue("friend");
			int total = data.getIntValue("total");
			// For example, a total of 3 shows "3"; a total of 0, a negative one or a missing one
			// clears the title and hides the count.
			if (total > 0) {
				activity.messageButton.setTitle(String.valueOf(total));
				activity.messageButton.showCount();
			} else {
				activity.messageButton.setTitle("");
				activity.messageButton.hideCount();
			}
		}
	}
}
