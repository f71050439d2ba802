/*
 * Handles a tap on a rescue-person row. It records the person's id as the adapter's selectedId,
 * toggles the previously selected button and then this one, and sends what=1 to the adapter's
 * Handler with the id, name and phone in a Bundle.
 */
package com.norrovio.fmcarapp.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.norrovio.fmcarapp.view.RescueRadioButton;

class RescueClickListener implements View.OnClickListener {
	final RescueListAdapter adapter;
	private final String id;
	private final RescueRadioButton button;
	private final String name;
	private final String phone;
	
	RescueClickListener(RescueListAdapter mAdapter,String id,RescueRadioButton button,String name,String phone){
		this.adapter = mAdapter;
		this.id = id;
		this.button = button;
		this.name = name;
		this.phone = phone;
		
	}
	@Override
	public void onClick(View v) {
		// getView compares selectedId with each row's personid, so setting it before
		// notifyDataSetChanged marks this person when the rows are rebuilt.
		adapter.selectedId = new String(id);
		adapter.notifyDataSetChanged();
		// selectedButton is null until the first tap, so the first selection toggles only the
		// tapped button.
		if (adapter.selectedButton != null) 
		{
			adapter.selectedButton.toggle();
		}
		adapter.selectedButton = button;
		button.toggle();
		Message msg = Message.obtain();
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putString("name", name);
		bundle.putString("phone", phone);
		msg.setData(bundle);
		msg.what = 1;
		adapter.handler.sendMessage(msg);
	}
}
