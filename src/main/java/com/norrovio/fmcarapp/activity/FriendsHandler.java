/*
 * Handler for Friends whose only message, what 1, sets the static Friends.firstLoad flag to true;
 * other codes are ignored.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Handler;
import android.os.Message;

class FriendsHandler extends Handler {
	protected final Friends friends;
	FriendsHandler(Friends friends){
		super();
		this.friends=friends;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
			case 1:
				Friends.firstLoad=true;
				break;
		}

	}

}
