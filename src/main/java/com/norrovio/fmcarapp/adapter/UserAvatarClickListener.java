/*
 * Opens a user's profile when an avatar is clicked. Clicking the signed-in user's own avatar opens
 * the personal center with no extras; any other user opens the other-user screen with that user's
 * id.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Intent;
import android.view.View;

import com.norrovio.fmcarapp.activity.MyPersonalCenterActivity;
import com.norrovio.fmcarapp.activity.OtherPersonalCenterActivity;
import com.norrovio.fmcarapp.application.YouwoApplication;

class UserAvatarClickListener implements View.OnClickListener {

	private final String userId;
	final AttentionAdapter adapter;

	UserAvatarClickListener(AttentionAdapter adapter, String userId) {
		super();
		this.adapter = adapter;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Compares against the user id held statically by YouwoApplication; the author id may be
		// null here, and equals then returns false, so the other-user screen opens.
		if (YouwoApplication.userId.equals(userId)) {
			intent = new Intent(adapter.context, MyPersonalCenterActivity.class);
		} else {
			intent = new Intent(adapter.context, OtherPersonalCenterActivity.class);
			intent.putExtra("userId", userId);
		}
		adapter.context.startActivity(intent);
	}
}
