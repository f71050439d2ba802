/*
 * Handler that takes the Bundle carried by each message and stores its "dayNumber2" string array
 * in the calendar activity's dayNames field.
 */
package com.norrovio.fmcarapp.worker;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class CalendarDataHandler extends Handler {
	final NewCalendarActivity calendarActivity;

	CalendarDataHandler(NewCalendarActivity calendarActivity) {
		this.calendarActivity = calendarActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle bundle = msg.getData();
		// A message without that key leaves dayNames null, because getStringArray returns null for
		// a missing key.
		calendarActivity.dayNames = bundle.getStringArray("dayNumber2");
		String riqi = bundle.getString("riqi");
		String list = bundle.getString("list");
		String specificList = bundle.getString("specificList");
	}
}
