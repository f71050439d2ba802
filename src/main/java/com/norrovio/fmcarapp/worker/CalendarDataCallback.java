/*
 * Receives the work-day data for NewCalendarActivity and rebuilds its calendar grid from it. On
 * ret "0" the "data" array is stored in the activity's workDays. When that array is non-empty, a
 * new CalendarAdapter is built from the activity's jump and current-date fields and set on
 * calendarGrid. A ret of "1" shows the server message, and "2" triggers token-expiry handling.
 */
package com.norrovio.fmcarapp.worker;

import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.adapter.CalendarAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class CalendarDataCallback implements BaseActivity.ResultCallback<Object> {

	final NewCalendarActivity calendarActivity;
	
	CalendarDataCallback(NewCalendarActivity calendarActivity) {
		this.calendarActivity = calendarActivity;
	}

	@Override
	public void onResult(Object result, boolean fromCache) {
		calendarActivity.dismissLoading();
		if (result != null && result.toString().startsWith("{")) {
			JSONObject jsonObject = (JSONObject) result;

			String ret = jsonObject.getString("ret");
			String msg = jsonObject.getString("msg");
			if (ret != null) {
				if ("0".equals(ret)) {
					JSONArray dataArray = jsonObject.getJSONArray("data");

					// workDays is assigned even when the array is null or empty, but the adapter
					// is replaced only for a non-empty array, so in that case the previous grid
					// stays on screen.
					calendarActivity.workDays = dataArray;

					if (dataArray != null && dataArray.size() > 0) {

						calendarActivity.calendarAdapter = new CalendarAdapter(
								calendarActivity,
								calendarActivity.getResources(),
								calendarActivity.jumpMonth,
								calendarActivity.jumpYear,
								calendarActivity.currentYear,
								calendarActivity.currentMonth,
								calendarActivity.currentDay,
								dataArray, null,calendarActivity. handler);

						calendarActivity.calendarGrid
								.setAdapter(calendarActivity.calendarAdapter);
					}

				} else {
					if (ret.equals("1")) {
						Toast.makeText(calendarActivity, msg, Toast.LENGTH_LONG)
								.show();
					} else if (ret.equals("2")) {
						calendarActivity.handleTokenExpired();
					}
				}
			}
		}

	}
}
