/*
 * Puts the text of each message's obj into the rescue page's location field, skipping the update
 * when that text is empty.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Handler;
import android.os.Message;

class RescueMessageHandler extends Handler {

	final RescueActivity activity;

	RescueMessageHandler(RescueActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		String location = msg.obj.toString();
		if (location != null && !"".equals(location)) {
			activity.locationEdit.setText(location);
		}

	}

}
