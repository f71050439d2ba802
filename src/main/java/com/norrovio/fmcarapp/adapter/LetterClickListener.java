/*
 * Opens LetterOtherActivity for the friend captured when the row was bound. The friend's id and
 * nickname are passed through the static fields YouwoApplication.friendId and friendName rather
 * than as intent extras, so they are set just before the activity starts, and each later click
 * overwrites them.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Intent;
import android.view.View;

import com.norrovio.fmcarapp.activity.LetterOtherActivity;
import com.norrovio.fmcarapp.application.YouwoApplication;

class LetterClickListener implements View.OnClickListener {
    final FriendListAdapter adapter;
    private final String userId;
    private final String nickName;

    LetterClickListener(FriendListAdapter adapter, String userId, String nickName) {
        this.adapter = adapter;
        this.userId = userId;
        this.nickName = nickName;
    }

    @Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, LetterOtherActivity.class);
		YouwoApplication.friendId = userId;
		YouwoApplication.friendName = nickName;
		adapter.context.startActivity(intent);
	}
}
