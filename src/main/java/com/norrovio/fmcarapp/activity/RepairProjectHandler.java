/*
 * Accepts messages for the repair project page but handles none; each message goes only to
 * Handler's default handling.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Handler;
import android.os.Message;

class RepairProjectHandler extends Handler {

	final RepairProjectActivity activity;

	RepairProjectHandler(RepairProjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

}
