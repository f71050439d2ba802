package com.norrovio.fmcarapp.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norrovio.fmcarapp.util.DateUtil;

/**
 * The phone icon of a rescuer's row: opens the dialler with the rescuer's number.
 */
class RescuePhoneIconClickListener implements View.OnClickListener {
	final RescueListAdapter adapter;
	private final String phone;

	RescuePhoneIconClickListener(RescueListAdapter adapter, String phone) {
		this.adapter = adapter;
		this.phone = phone;
	}

	@Override
	public void onClick(View v) {
		// Numbers that fail the check are ignored. ACTION_DIAL only fills in the dialler, so no
		// call permission is needed.
		if (DateUtil.isPhoneNumber(phone)) {
			adapter.context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
		}
	}
}
