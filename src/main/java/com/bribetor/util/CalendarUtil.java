package com.bribetor.util;

import com.bribetor.components.calendar.LunarCalendar;

import java.util.Calendar;

/**
 * Texts of one day of the duty-rota calendar: its date as "yyyy-MM-dd" (the form of the rota's
 * DUTY_DATE) and, as toString(), its lunar day.
 */
public class CalendarUtil {

	private final Calendar calendar;

	public CalendarUtil(Calendar calendar) {
		this.calendar = calendar;
	}

	/**
	 * The day of cal as "yyyy-MM-dd", e.g. 2024-03-07.
	 */
	public static String getDay(Calendar cal) {
		return cal.get(Calendar.YEAR) + "-"
				+ NumberHelper.LeftPad_Tow_Zero(cal.get(Calendar.MONTH) + 1) + "-"
				+ NumberHelper.LeftPad_Tow_Zero(cal.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * The lunar day ("初五"), or the lunar month's name on its first day ("二月").
	 */
	@Override
	public String toString() {
		return new LunarCalendar().getLunarDate(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), true);
	}
}
