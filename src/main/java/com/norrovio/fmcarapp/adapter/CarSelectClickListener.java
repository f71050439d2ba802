/*
 * Built by CarInfoSelectAdapter for each row. On a tap it serialises the car at the stored
 * position back to a JSON string and posts it to the adapter's handler.
 */
package com.norrovio.fmcarapp.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

/** Reports the tapped car to the screen: what 111, the car's JSON under "carSelectObj". */
class CarSelectClickListener implements View.OnClickListener {
	final CarInfoSelectAdapter adapter;
	private final int position;

	CarSelectClickListener(CarInfoSelectAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Taken from the platform's message pool instead of being allocated.
		Message msg = Message.obtain();
		msg.what = 111;
		Bundle b = new Bundle();
		b.putString("carSelectObj", adapter.cars.getJSONObject(position).toJSONString());
		msg.setData(b);
		adapter.handler.sendMessage(msg);
	}
}
