/*
 * Keeps a car-info date picker from moving past today. On each change it compares the picked day
 * at midnight with the current instant and, if the day is later, resets the picker to today.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.DatePicker;

import java.util.Calendar;

class CarInfoDatePickerListener implements DatePicker.OnDateChangedListener{
	final CarInfoActivity activity;
	
	CarInfoDatePickerListener(CarInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		if (isFutureDate(view)) {
			Calendar cd = Calendar.getInstance();
			// Passing this listener back to init keeps it attached. Today at midnight is never
			// after now, so the reset date passes the check.
			view.init(cd.get(Calendar.YEAR), cd.get(Calendar.MONTH),
					cd.get(Calendar.DAY_OF_MONTH), this);
		}
		
	}
	
	private boolean isFutureDate(DatePicker picker) {
		Calendar current = Calendar.getInstance();

		Calendar pickerCalendar = Calendar.getInstance();
		// Month is zero-based in both DatePicker and Calendar, so it passes straight through.
		// Picking today gives 00:00:00, which is before now, so it is allowed.
		pickerCalendar.set(picker.getYear(), picker.getMonth(),
				picker.getDayOfMonth(), 0, 0, 0);

		return pickerCalendar.after(current);
	}

}
