/*
 * Main-thread handler that, for message code 111, opens CarInfoActivity and passes it the
 * message's data bundle. Other codes are ignored.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class CarInfoSelectHandler extends Handler{
	final CarInfoSelect select;
	
	CarInfoSelectHandler(CarInfoSelect select){
		this.select = select;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 111) {
			Bundle mBundle = msg.getData();
			select.openActivity(CarInfoActivity.class,mBundle);
		}
	}
}
