/*
 * Handles a tap on a repair time slot. It updates the adapter's selection flags and
 * selectedPosition, redraws the list, and sends the slot's start time to the Handler under
 * "timepart" with what=2.
 */
package com.norrovio.fmcarapp.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class TimeClickListener implements View.OnClickListener {
	final RepairTimeAdapter adapter;
	private final int position;
	private final String time;

	TimeClickListener(RepairTimeAdapter mAdapter,int position,String time){
		this.adapter = mAdapter;
		this.position = position;
		this.time = time;
	}
	@Override
	public void onClick(View arg0) {
		// toggleSelection must run before notifyDataSetChanged so that the redraw reads the new
		// flags. Tapping the selected slot again clears its flag, but the time is still sent.
		adapter.toggleSelection(position);
		adapter.selectedPosition = position;
		adapter.notifyDataSetChanged();
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("timepart", time);
		msg.setData(bundle);
		msg.what = 2;
		adapter.handler.sendMessage(msg);
	}
	}
