package com.norrovio.fmcarapp.adapter;

import android.content.Intent;
import android.view.View;

import com.norrovio.fmcarapp.activity.MyPersonalCenterActivity;
import com.norrovio.fmcarapp.activity.OtherPersonalCenterActivity;
import com.norrovio.fmcarapp.application.YouwoApplication;

/**
 * Opens a profile when the avatar on a type 5 friend reminder row is tapped. The current user's
 * own id leads to MyPersonalCenterActivity; any other id leads to OtherPersonalCenterActivity with
 * the "userId" extra. A null id does nothing.
 */
class PersonalCenterClickListener implements View.OnClickListener {
	final MessageFriendAdapter adapter;
	private final String userId;

	PersonalCenterClickListener(MessageFriendAdapter adapterMessageFriend, String userId) {
		this.adapter = adapterMessageFriend;
		this.userId = userId;
	}

	public void onClick(View v) {
		if (userId != null) {
			Intent intent = null;
			// userId is non-null here, so a null YouwoApplication.userId falls to the other-user
			// branch.
			if (userId.equals(YouwoApplication.userId)) {
				intent = new Intent(adapter.context, MyPersonalCenterActivity.class);
			} else {
				intent = new Intent(adapter.context, OtherPersonalCenterActivity.class);
				intent.putExtra("userId", userId);
			}

			adapter.context.startActivity(intent);
		}
	}
}
