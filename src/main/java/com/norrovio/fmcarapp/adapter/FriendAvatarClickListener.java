/*
 * Opens a profile when an avatar in the friend message list is tapped. The current user's own id
 * leads to MyPersonalCenterActivity; any other id leads to OtherPersonalCenterActivity with that
 * id as the "userId" extra. A null id does nothing.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Intent;
import android.view.View;

import com.norrovio.fmcarapp.activity.MyPersonalCenterActivity;
import com.norrovio.fmcarapp.activity.OtherPersonalCenterActivity;
import com.norrovio.fmcarapp.application.YouwoApplication;

class FriendAvatarClickListener implements View.OnClickListener {
	final MessageFriendAdapter adapter;
	private final String userId;

	FriendAvatarClickListener(MessageFriendAdapter adapterMessageFriend, String userId) {
		this.adapter = adapterMessageFriend;
		this.userId = userId;
	}

	public void onClick(View v) {
		if (userId != null) {
			Intent intent = null;
			// userId is known to be non-null here, so a null YouwoApplication.userId simply falls
			// to the other-user branch.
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
