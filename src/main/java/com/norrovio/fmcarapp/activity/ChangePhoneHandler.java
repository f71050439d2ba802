/*
 * Handler bound to ChangePhoneActicity whose handleMessage only defers to the base Handler, so
 * messages sent to it have no effect.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Handler;
import android.os.Message;

class ChangePhoneHandler extends Handler{
	final ChangePhoneActicity activity;
	ChangePhoneHandler(ChangePhoneActicity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
