package com.bribetor.components.calendar;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Chinese lunar calendar for the years 1900 to 2100: turns a Gregorian date into its lunar month
 * and day, as shown under the day numbers of the calendar views.
 */
public class LunarCalendar {

	/**
	 * One entry a lunar year from 1900: bits 15..4 tell whether months 1..12 have 30 days (else
	 * 29), bits 3..0 the leap month (0 = none) and bit 16 whether that leap month has 30 days.
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8,0x04ae0,0x0a570,0x054d5,0x0d260,0x0d950,0x16554,0x056a0,0x09ad0,0x055d2,
			0x04ae0,0x0a5b6,0x0a4d0,0x0d250,0x1d255,0x0b540,0x0d6a0,0x0ada2,0x095b0,0x14977,
			0x04970,0x0a4b0,0x0b4b5,0x06a50,0x06d40,0x1ab54,0x02b60,0x09570,0x052f2,0x04970,
			0x06566,0x0d4a0,0x0ea50,0x06e95,0x05ad0,0x02b60,0x186e3,0x092e0,0x1c8d7,0x0c950,
			0x0d4a0,0x1d8a6,0x0b550,0x056a0,0x1a5b4,0x025d0,0x092d0,0x0d2b2,0x0a950,0x0b557,
			0x06ca0,0x0b550,0x15355,0x04da0,0x0a5b0,0x14573,0x052b0,0x0a9a8,0x0e950,0x06aa0,
			0x0aea6,0x0ab50,0x04b60,0x0aae4,0x0a570,0x05260,0x0f263,0x0d950,0x05b57,0x056a0,
			0x096d0,0x04dd5,0x04ad0,0x0a4d0,0x0d4d4,0x0d250,0x0d558,0x0b540,0x0b6a0,0x195a6,
			0x095b0,0x049b0,0x0a974,0x0a4b0,0x0b27a,0x06a50,0x06d40,0x0af46,0x0ab60,0x09570,
			0x04af5,0x04970,0x064b0,0x074a3,0x0ea50,0x06b58,0x05ac0,0x0ab60,0x096d5,0x092e0,
			0x0c960,0x0d954,0x0d4a0,0x0da50,0x07552,0x056a0,0x0abb7,0x025d0,0x092d0,0x0cab5,
			0x0a950,0x0b4a0,0x0baa4,0x0ad50,0x055d9,0x04ba0,0x0a5b0,0x15176,0x052b0,0x0a930,
			0x07954,0x06aa0,0x0ad50,0x05b52,0x04b60,0x0a6e6,0x0a4e0,0x0d260,0x0ea65,0x0d530,
			0x05aa0,0x076a3,0x096d0,0x04afb,0x04ad0,0x0a4d0,0x1d0b6,0x0d250,0x0d520,0x0dd45,
			0x0b5a0,0x056d0,0x055b2,0x049b0,0x0a577,0x0a4b0,0x0aa50,0x1b255,0x06d20,0x0ada0,
			0x14b63,0x09370,0x049f8,0x04970,0x064b0,0x168a6,0x0ea50,0x06b20,0x1a6c4,0x0aae0,
			0x0a2e0,0x0d2e3,0x0c960,0x0d557,0x0d4a0,0x0da50,0x05d55,0x056a0,0x0a6d0,0x055d4,
			0x052d0,0x0a9b8,0x0a950,0x0b4a0,0x0b6a6,0x0ad50,0x055a0,0x0aba4,0x0a5b0,0x052b0,
			0x0b273,0x06930,0x07337,0x06aa0,0x0ad50,0x14b55,0x04b60,0x0a570,0x054e4,0x0d160,
			0x0e968,0x0d520,0x0daa0,0x16aa6,0x056d0,0x04ae0,0x0a9d4,0x0a2d0,0x0d150,0x0f252,
			0x0d520
	};

	private static final String[] MONTH_NAMES = { "正", "二", "三", "四", "五", "六", "七",
			"八", "九", "十", "冬", "腊" };
	private static final String[] DAY_TENS = { "初", "十", "廿", "三" };
	private static final String[] DAY_UNITS = { "一", "二", "三", "四", "五", "六", "七", "八",
			"九", "十" };

	/** 1900-01-31, the first day of the lunar year 1900, in days since the epoch. */
	private static final long BASE_DAY = daysSinceEpoch(1900, 1, 31);

	private int lunarYear;
	private int lunarMonth;
	private int lunarDay;
	private boolean leap;

	/**
	 * The lunar text of a Gregorian date (month 1-12). With onlyDay the text is the lunar day, or
	 * the month name on the first day of a lunar month ("初五", "正月"); otherwise the month and
	 * the day ("正月初五"). Dates outside 1900-01-31..2100-12-31 give "".
	 */
	public String getLunarDate(int year, int month, int day, boolean onlyDay) {
		if (!convert(year, month, day)) {
			return "";
		}
		String monthName = (leap ? "闰" : "") + MONTH_NAMES[lunarMonth - 1] + "月";
		if (onlyDay) {
			return lunarDay == 1 ? monthName : dayName(lunarDay);
		}
		return monthName + dayName(lunarDay);
	}

	public int getLunarYear() {
		return lunarYear;
	}

	public int getLunarMonth() {
		return lunarMonth;
	}

	public int getLunarDay() {
		return lunarDay;
	}

	public boolean isLeapMonth() {
		return leap;
	}

	private boolean convert(int year, int month, int day) {
		long offset = daysSinceEpoch(year, month, day) - BASE_DAY;
		if (offset < 0 || year > 2100) {
			return false;
		}
		int y = 1900;
		int daysOfYear = yearDays(y);
		while (y < 2100 && offset >= daysOfYear) {
			offset -= daysOfYear;
			y++;
			daysOfYear = yearDays(y);
		}
		lunarYear = y;
		int leapMonth = leapMonth(y);
		leap = false;
		int m = 1;
		while (m <= 12) {
			int days = monthDays(y, m);
			if (offset < days) {
				break;
			}
			offset -= days;
			if (m == leapMonth) {
				int leapDays = leapDays(y);
				if (offset < leapDays) {
					leap = true;
					break;
				}
				offset -= leapDays;
			}
			m++;
		}
		lunarMonth = m;
		lunarDay = (int) offset + 1;
		return true;
	}

	private static String dayName(int day) {
		if (day == 10) {
			return "初十";
		}
		if (day == 20) {
			return "二十";
		}
		if (day == 30) {
			return "三十";
		}
		return DAY_TENS[day / 10] + DAY_UNITS[(day - 1) % 10];
	}

	private static int yearDays(int y) {
		int sum = 348;
		for (int i = 0x8000; i > 0x8; i >>= 1) {
			if ((LUNAR_INFO[y - 1900] & i) != 0) {
				sum++;
			}
		}
		return sum + leapDays(y);
	}

	private static int leapMonth(int y) {
		return LUNAR_INFO[y - 1900] & 0xf;
	}

	private static int leapDays(int y) {
		if (leapMonth(y) == 0) {
			return 0;
		}
		return (LUNAR_INFO[y - 1900] & 0x10000) != 0 ? 30 : 29;
	}

	private static int monthDays(int y, int m) {
		return (LUNAR_INFO[y - 1900] & (0x10000 >> m)) != 0 ? 30 : 29;
	}

	private static long daysSinceEpoch(int year, int month, int day) {
		Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(year, month - 1, day);
		return c.getTimeInMillis() / 86400000L;
	}
}
