/*
 * Opens the private letter screen when a type 5 friend reminder row is tapped; other types do
 * nothing. It first finishes an already visible LetterOtherActivity through its static instance.
 * It then stores the friend's id and name in YouwoApplication static fields, marks the entry seen
 * in the adapter's items, and sends message 111 with the position to the adapter's handler.
 * Finally it starts the activity.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.norrovio.fmcarapp.activity.LetterOtherActivity;
import com.norrovio.fmcarapp.application.YouwoApplication;

class MessageFriendLetterClickListener implements View.OnClickListener {
	final MessageFriendAdapter adapter;
	private final int remindType;
	private final String userId;
	private final String nickName;
	private final int position;

	MessageFriendLetterClickListener(MessageFriendAdapter adapterMessageFriend, int remindType, String userId, String nickName, int position) {
		this.adapter = adapterMessageFriend;
		this.remindType = remindType;
		this.userId = userId;
		this.nickName = nickName;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (remindType == 5) {
			// 进入私信界面
			if (LetterOtherActivity.isVisible) {
				LetterOtherActivity.instance.finish();
			}
			Intent intent = new Intent();
			intent.setClass(adapter.context, LetterOtherActivity.class);
			// The friend is handed over through these static fields, not intent extras, so they
			// must be set before startActivity.
			YouwoApplication.friendId = userId;
			YouwoApplication.friendName = nickName;
			// This changes only the data. The row shows as seen once the list redraws, for example
			// after whoever handles message 111 reacts.
			adapter.items.getJSONObject(position).put("isSee", true);
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			data.putInt("position", position);
			msg.setData(data);
			msg.what = 111;
			adapter.handler.sendMessage(msg);
			adapter.context.startActivity(intent);
		}
	}
}
