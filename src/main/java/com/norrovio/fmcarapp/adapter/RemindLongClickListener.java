/*
 * Long-press handler for type 5 friend reminder rows. It posts a message with what = 110 carrying
 * remindType, remindId and position to the adapter's handler and leaves the press unconsumed.
 */
package com.norrovio.fmcarapp.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class RemindLongClickListener implements View.OnLongClickListener {
	final MessageFriendAdapter adapter;
	private final int remindType;
	private final String remindId;
	private final int position;

	RemindLongClickListener(MessageFriendAdapter adapterMessageFriend, int remindType, String remindId, int position) {
		this.adapter = adapterMessageFriend;
		this.remindType = remindType;
		this.remindId = remindId;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		Message msg = Message.obtain();
		Bundle data = new Bundle();
		// remindType travels as a String, for example 5 becomes "5", so the receiver must read it
		// with getString, not getInt.
		data.putString("remindType", remindType + "");
		data.putString("remindId", remindId);
		data.putInt("position", position);
		msg.setData(data);
		msg.what = 110;
		adapter.handler.sendMessage(msg);
		return false;
	}
}
