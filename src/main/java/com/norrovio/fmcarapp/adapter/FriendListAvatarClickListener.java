/*
 * Handles a tap on a friend's avatar: it first sends empty message 1 to the adapter's handler,
 * then starts OtherPersonalCenterActivity with the captured user id as the userId extra.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Intent;
import android.view.View;

import com.norrovio.fmcarapp.activity.OtherPersonalCenterActivity;

class FriendListAvatarClickListener implements View.OnClickListener {
	final FriendListAdapter adapter;
	private final String userId;
	FriendListAvatarClickListener(FriendListAdapter adapter, String userId) {
		this.adapter = adapter;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		adapter.handler.sendEmptyMessage(1);
		Intent intent = new Intent(adapter.context,
				OtherPersonalCenterActivity.class);
		intent.putExtra("userId", userId);
		adapter.context.startActivity(intent);
	}
}
