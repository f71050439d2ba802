/*
 * Turns a tap on an appointment's change button into a Message with what 105 and a Bundle holding
 * appId and position. The message is sent through the owning adapter's handler, so whoever created
 * the adapter receives it on the handler's thread.
 */
package com.norrovio.fmcarapp.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.norrovio.fmcarapp.util.Logger;

class AppointChangeClickListener implements View.OnClickListener {
	final AllAppointsAdapter  adapter;
	private final String appId;
	private final int position;

	AppointChangeClickListener(AllAppointsAdapter adapter, String appId, int position) {
		this.adapter = adapter;
		this.appId = appId;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Message.obtain takes a message from the shared pool rather than allocating a new one.
		Message msg = Message.obtain();
		msg.what = 105;
		Bundle b = new Bundle();
		b.putString("appId", appId);
		b.putInt("position", position);
		Logger.debug("AllappointsAdapter", "position ="+position);
		msg.setData(b);
		adapter.handler.sendMessage(msg);
	}

}
