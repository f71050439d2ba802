/*
 * Sends a row's phone number to the rescue list's Handler with what=2, in a Bundle under the key
 * "phone". The number is passed exactly as the adapter read it, so it may be null or empty.
 */
package com.norrovio.fmcarapp.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class RescuePhoneClickListener implements View.OnClickListener{
	final RescueListAdapter adapter;
	private final String phone;
	RescuePhoneClickListener(RescueListAdapter mAdapter,String phone){
		this.adapter = mAdapter;
		this.phone = phone;
	}
	@Override
	public void onClick(View v) {
		Message msg = Message.obtain();
		Bundle bundle = new Bundle();
		bundle.putString("phone", phone);
		msg.setData(bundle);
		msg.what = 2;
		adapter.handler.sendMessage(msg);
	}
	
}
