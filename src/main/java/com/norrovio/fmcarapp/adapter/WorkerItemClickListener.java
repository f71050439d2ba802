/*
 * Reports a tap on a worker row by sending a Message through the adapter's handler. The Bundle
 * carries the userId, nickName and workPhone captured when the row was bound, and the message's
 * what field is left unset.
 */
package com.norrovio.fmcarapp.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.norrovio.fmcarapp.util.Logger;

class WorkerItemClickListener implements  View.OnClickListener{
	private final String workerId;
	private final String nickName;
	private final String workPhone;
	final WorkersListAdapter adapter;

	WorkerItemClickListener(WorkersListAdapter adapter, String workerId, String nickName, String workPhone) {
		this.adapter = adapter;
		this.workerId = workerId;
		this.nickName = nickName;
		this.workPhone = workPhone;
	}

	@Override
	public void onClick(View v) {
		// Message.obtain takes a pooled message, which the handler releases after dispatch.
		Message msg = Message.obtain();
		Bundle b = new Bundle();
		b.putString("userId", workerId);
		b.putString("nickName", nickName);
		b.putString("workPhone", workPhone);
		msg.setData(b);
		Logger.debug("WorkersListAdapter", "111111111");
		adapter.handler.sendMessage(msg);
	}

}
