package com.norrovio.fmcarapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class WorkersListHandler extends Handler{
	final WorkersListActivity activity;
	
	WorkersListHandler(WorkersListActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Copies the chosen worker's id, nickname and phone from the message bundle into the activity
	 * before the action popup is opened.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle mBundle = msg.getData();
		activity.userId = mBundle.getString("userId");
		activity.consultName = mBundle.getString("nickName");
		activity.phoneNumber = mBundle.getString("workPhone");
		activity.showActionPopup();
		
	}
	
}
