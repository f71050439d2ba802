package com.norrovio.fmcarapp.util;

import java.util.Calendar;

/**
 * Month facts of the Gregorian calendar for the month grid.
 */
public class CalendarUtil {
	public boolean isLeapYear(int year) {
		// Gregorian rule: 2000 is leap, 1900 is not.
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	/** Days of month 1..12; month 0 is the December before. */
	public int getDaysOfMonth(boolean leapYear, int month) {
		switch (month) {
		case 2:
			return leapYear ? 29 : 28;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default:
			// Months 1, 3, 5, 7, 8, 10 and 12, and 0 for the December before.
			return 31;
		}
	}

	/** The weekday of the month's first day, 0 for Sunday to 6 for Saturday. */
	public int getWeekdayOfMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// Clearing drops the time of day, so only the date set next counts.
		calendar.clear();
		// Calendar counts months from 0.
		calendar.set(year, month - 1, 1);
		// DAY_OF_WEEK runs from 1 for Sunday to 7.
		return calendar.get(Calendar.DAY_OF_WEEK) - 1;
	}
}
