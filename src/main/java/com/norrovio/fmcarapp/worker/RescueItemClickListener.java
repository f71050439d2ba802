/*
 * Opens SArescueSecond for the tapped rescue request and waits for its result under request code
 * 12. It passes the request's JSON text and the fragment's last known position.
 */
package com.norrovio.fmcarapp.worker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;

class RescueItemClickListener implements AdapterView.OnItemClickListener {

	final SArescueFirstFragment rescueFragment;
	
	RescueItemClickListener(SArescueFirstFragment rescueFragment) {
		this.rescueFragment = rescueFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps that come before the first list reply, while rescueList is still null, are ignored.
		if (rescueFragment.rescueList != null) {
			// Positions are shifted down by one: a tap on row 1 reads entry 0, and a tap on row 2
			// reads entry 1.
			JSONObject helpForm = rescueFragment.rescueList.getJSONObject(position - 1);
			Intent intent = new Intent(rescueFragment.getActivity(), SArescueSecond.class);
			intent.putExtra("rescuecontent", helpForm.toJSONString());
			// latitude and longitude stay 0.0 until the fragment receives its first location fix.
			intent.putExtra("lat", rescueFragment.latitude);
			intent.putExtra("lng", rescueFragment.longitude);
			rescueFragment.startActivityForResult(intent, 12);
		}
	}
}
