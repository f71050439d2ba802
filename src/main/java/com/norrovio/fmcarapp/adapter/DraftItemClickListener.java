/*
 * Turns a tap on a draft row into a Message with what = 2 and the row position under "position",
 * then sends it to the DraftAdapter's handler.
 */
package com.norrovio.fmcarapp.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class DraftItemClickListener implements View.OnClickListener {
	final DraftAdapter adapter;

	private final int position;

	DraftItemClickListener(DraftAdapter adapter,int position) {
		this.adapter = adapter;
		this.position=position;
	}

	public void onClick(View v) {
		// Message.obtain takes a message from the shared pool instead of allocating a new one.
		Message msg = Message.obtain();
		msg.what = 2;
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		msg.setData(bundle);
		adapter.handler.sendMessage(msg);
	}

}
