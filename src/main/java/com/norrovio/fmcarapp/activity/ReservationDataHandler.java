/*
 * Applies a date picked in the maintenance calendar to ValidateCarActivity. For message 1, the
 * slot's ids, timestamp, position and remaining count are copied from the Bundle to the activity,
 * and then the date label and appointment button are refreshed.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norrovio.fmcarapp.util.DateUtil;

class ReservationDataHandler extends Handler {
	
	final ValidateCarActivity activity;

	ReservationDataHandler(ValidateCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			Bundle bundle = msg.getData();
			activity.appSetId = bundle.getString("appSetId");
			activity.isHave = bundle.getString("isHave");
			// A missing date reads as -1L, and that value is still passed to DateUtil to build the
			// label.
			activity.startTime = bundle.getLong("date", -1L);
			activity.appId = bundle.getString("appId");
			activity.datePosition = bundle.getString("position");
			activity.surplusNum = bundle.getString("surplusNum");
			activity.dateText.setText(DateUtil.getMonth(activity.startTime) + "月"
					+ DateUtil.getDay(activity.startTime) + "日");
			// The calendar is bound to the same adapter again, so its views are rebuilt.
			activity.calendarLayout.setAdapter(activity.calendarAdapter);
			// Position "0" sets notBookableToday. An isHave of "yes" makes the button offer
			// cancellation; any other value, including null, makes it offer booking.
			if ("0".equals(activity.datePosition)) {
				activity.notBookableToday = true;
			} else {
				activity.notBookableToday = false;

			}
			if ("yes".equals(activity.isHave)) {
				activity.appointmentButton.setText("取消预约");
			} else {
				activity.appointmentButton.setText("预约");
			}
			break;

		default:
			break;

		}
	}
}
