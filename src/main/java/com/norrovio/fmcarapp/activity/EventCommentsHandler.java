/*
 * Handler tied to EventCommentsActivity that passes each message to the base Handler, whose
 * handleMessage is empty, so messages are dropped.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Handler;
import android.os.Message;

class EventCommentsHandler extends Handler{
	
	final EventCommentsActivity activity;
	
	EventCommentsHandler(EventCommentsActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
	}

}
