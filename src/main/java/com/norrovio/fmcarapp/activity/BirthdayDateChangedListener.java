/*
 * Keeps the birthday picker from moving past today. After each change it compares the picked date
 * with now. If the picked date is later, it resets the picker to today's date and keeps itself as
 * the listener.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.DatePicker;

import java.util.Calendar;

/** DatePicker点击事件 ,设置生日填写不能大于当前日期*/
class BirthdayDateChangedListener implements DatePicker.OnDateChangedListener {
	final MyInfoActivity activity;

	BirthdayDateChangedListener(MyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		if (isDateInFuture(view)) {
			Calendar calendar = Calendar.getInstance();
			view.init(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), this);
		}
	}

	/**
	 * 检查日期是否在当前日期之后
	 * 
	 * @param datePicker
	 *            日期选择器
	 * @return 日期在当前日期之后，返回true，否则返回false
	 */
	private boolean isDateInFuture(DatePicker datePicker) {
		Calendar c = Calendar.getInstance();
		Calendar c1 = Calendar.getInstance();
		// The picked day is set to midnight, so today compares as not after now and is allowed.
		// Only tomorrow or later triggers the reset.
		c1.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth(), 0, 0, 0);
		return c1.after(c);
	}
}
