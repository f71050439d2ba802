package com.norrovio.fmcarapp.util;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The Chinese lunar date of a Gregorian date (years 1900 to 2049), the year's stem-branch name
 * and its zodiac animal.
 */
public class LunarUtil {
	/**
	 * One entry per lunar year from 1900: bits 15..4 tell whether months 1..12 have 30 days (else
	 * 29), bits 3..0 the leap month (0 none) and bit 16 whether that leap month has 30 days.
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
			0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
			0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
			0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
			0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0 };
	/** 1900-01-31, the first day of lunar year 1900, in days since 1970-01-01. */
	private static final long BASE_DAY = -25537;
	private static final String[] STEMS = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
	private static final String[] BRANCHES = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
	private static final String[] ANIMALS = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };
	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] TENS = { "初", "十", "廿", "三" };
	private static final String[] UNITS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	/** The lunar month (1..12) of the last date converted; 0 when it was out of range. */
	public int lunarMonth;

	/**
	 * The lunar date of year-month-day (month and day may run over, e.g. month 0 or 13). As a
	 * grid cell (full false) it is the day's name, or the month's name on its first day; full
	 * gives month and day, e.g. "闰四月初八". "" outside 1900 to 2049.
	 */
	public String getLunarDate(int year, int month, int day, boolean full) {
		// UTC and clear() put the time at midnight UTC, so the millis divide into whole days with
		// no zone or daylight shift.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.clear();
		// Calendar is lenient here: month 0 is December of the year before, and month 13 is
		// January of the next.
		calendar.set(year, month - 1, day);
		// Days since the first day of lunar 1900: 1900-01-31 gives 0, whose lunar date is 正月初一.
		long offset = calendar.getTimeInMillis() / 86400000L - BASE_DAY;
		// Reset first, so an out-of-range date never leaves the previous month behind.
		lunarMonth = 0;
		if (offset < 0) {
			return "";
		}
		int lunarYear = 1900;
		// Whole lunar years are taken off. Running off the table's end means a date after 2049.
		while (lunarYear < 1900 + LUNAR_INFO.length && offset >= yearDays(lunarYear)) {
			offset -= yearDays(lunarYear);
			lunarYear++;
		}
		if (lunarYear == 1900 + LUNAR_INFO.length) {
			return "";
		}
		int leap = leapMonth(lunarYear);
		boolean isLeap = false;
		int m = 1;
		// A leap month follows the regular month of the same number, so its days come off after
		// month m and before m+1.
		while (true) {
			int days = monthDays(lunarYear, m);
			if (offset < days) {
				break;
			}
			offset -= days;
			if (m == leap) {
				days = leapDays(lunarYear);
				if (offset < days) {
					isLeap = true;
					break;
				}
				offset -= days;
			}
			m++;
		}
		lunarMonth = m;
		// offset counts from 0 within the month.
		int d = (int) offset + 1;
		String monthName = (isLeap ? "闰" : "") + MONTHS[m - 1] + "月";
		// 10, 20 and 30 are named separately, because d / 10 would pick the next tens word for
		// them; 21 gives 廿一 and 9 gives 初九.
		String dayName = d == 10 ? "初十" : d == 20 ? "二十" : d == 30 ? "三十"
				: TENS[d / 10] + UNITS[(d - 1) % 10];
		if (full) {
			return monthName + dayName;
		}
		// In a grid cell the first day shows the month's name instead of 初一.
		return d == 1 ? monthName : dayName;
	}

	/** The stem-branch name of the year, e.g. "甲辰" for 2024. */
	public String getGanzhiYear(int year) {
		// Year 4 starts the 60-year cycle at 甲子: 2024 gives 2020 % 10 = 0 (甲) and 2020 % 12 = 4
		// (辰). The year is Gregorian and must be at least 4 to keep the index positive.
		return STEMS[(year - 4) % 10] + BRANCHES[(year - 4) % 12];
	}

	public String getZodiac(int year) {
		return ANIMALS[(year - 4) % 12];
	}

	private static int yearDays(int year) {
		// 348 is twelve 29-day months; each set month bit adds a 30th day.
		int sum = 348;
		// Bits 0x8000 down to 0x10 cover months 1 to 12.
		for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
			if ((LUNAR_INFO[year - 1900] & bit) != 0) {
				sum++;
			}
		}
		return sum + leapDays(year);
	}

	private static int leapMonth(int year) {
		return LUNAR_INFO[year - 1900] & 0xf;
	}

	private static int leapDays(int year) {
		if (leapMonth(year) == 0) {
			return 0;
		}
		return (LUNAR_INFO[year - 1900] & 0x10000) != 0 ? 30 : 29;
	}

	private static int monthDays(int year, int month) {
		// Month 1 tests 0x8000 and month 12 tests 0x10.
		return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
	}
}
