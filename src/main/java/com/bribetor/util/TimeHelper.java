package com.bribetor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具类
 * <p>
 * 约定格式：日期 yyyy-MM-dd，时间 yyyy-MM-dd HH:mm:ss。
 * 除 getDaysBetween 外，各方法都不抛出受检异常；无法解析时返回 null（返回 Date 的方法）
 * 或原串（返回 String 的方法），个别方法另有说明。
 */
public class TimeHelper {

	public static final String DATE_PATTERN = "yyyy-MM-dd";
	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_MINUTE_PATTERN = "yyyy-MM-dd HH:mm";
	public static final String COMPACT_MILLISECOND_PATTERN = "yyyyMMddHHmmssSSS";

	private static final long ONE_MINUTE = 60L * 1000;
	private static final long ONE_HOUR = 60L * ONE_MINUTE;
	private static final long ONE_DAY = 24L * ONE_HOUR;

	/**
	 * 解析时依次尝试的格式：从长到短，以免短格式先匹配了长串的开头而丢掉时间部分。
	 */
	private static final String[] PARSE_PATTERNS = { "yyyy-MM-dd HH:mm:ss.SSS",
			DATE_TIME_PATTERN, DATE_MINUTE_PATTERN, DATE_PATTERN, "yyyy/MM/dd HH:mm:ss",
			"yyyy/MM/dd HH:mm", "yyyy/MM/dd", "yyyy年MM月dd日 HH:mm", "yyyy年MM月dd日",
			"HH:mm:ss", "HH:mm" };

	private static final String[] WEEK_NAMES = { "星期日", "星期一", "星期二", "星期三",
			"星期四", "星期五", "星期六" };

	private TimeHelper() {
	}

	private static SimpleDateFormat format(String pattern) {
		// SimpleDateFormat 非线程安全，每次新建
		return new SimpleDateFormat(pattern, Locale.CHINA);
	}

	/**
	 * 按给定格式解析，失败返回 null。格式后多余的字符被忽略（SimpleDateFormat.parse 的行为）。
	 */
	private static Date parse(String pattern, String value) {
		if (value == null || pattern == null) {
			return null;
		}
		try {
			return format(pattern).parse(value.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 依次尝试常用格式解析；纯数字且长度不小于 10 的串按毫秒时间戳处理。失败返回 null。
	 */
	private static Date parseAny(String value) {
		if (value == null) {
			return null;
		}
		String v = value.trim();
		if (v.length() == 0) {
			return null;
		}
		if (v.length() >= 10 && isDigits(v)) {
			try {
				return new Date(Long.parseLong(v));
			} catch (NumberFormatException e) {
				return null;
			}
		}
		for (String pattern : PARSE_PATTERNS) {
			Date d = parse(pattern, v);
			if (d != null) {
				return d;
			}
		}
		return null;
	}

	private static boolean isDigits(String s) {
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isDigit(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	private static Calendar startOfDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/**
	 * 当前日期，yyyy-MM-dd
	 */
	public static String getCurrentDate() {
		return format(DATE_PATTERN).format(new Date());
	}

	/**
	 * 当前时间，yyyy-MM-dd HH:mm:ss（substring(11, 16) 即 HH:mm）
	 */
	public static String getCurrentTime() {
		return format(DATE_TIME_PATTERN).format(new Date());
	}

	/**
	 * 按指定格式返回当前时间，如 "HH:mm"
	 */
	public static String getCurrentDateTimeForFormat(String pattern) {
		return format(pattern).format(new Date());
	}

	/**
	 * 当前时间精确到毫秒的紧凑串 yyyyMMddHHmmssSSS，可用作文件名或临时 id
	 */
	public static String getCurrentCompactTimeToMillisecond() {
		return format(COMPACT_MILLISECOND_PATTERN).format(new Date());
	}

	/**
	 * 当前年份，yyyy
	 */
	public static String getCurrentYear() {
		return format("yyyy").format(new Date());
	}

	/**
	 * 当前月份，两位 MM（如 "03"）
	 */
	public static String getCurrentMonth() {
		return format("MM").format(new Date());
	}

	/**
	 * 本周周一的日期（一周从周一到周日），yyyy-MM-dd
	 */
	public static String getMondayOFWeek() {
		Calendar c = startOfDay(new Date());
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		// 周日为 1，距周一 6 天；其余为 dayOfWeek - 2
		int offset = dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - Calendar.MONDAY;
		c.add(Calendar.DAY_OF_MONTH, -offset);
		return format(DATE_PATTERN).format(c.getTime());
	}

	/**
	 * 本周周日的日期（一周从周一到周日，周日是最后一天），yyyy-MM-dd
	 */
	public static String getSundayOFWeek() {
		Calendar c = startOfDay(new Date());
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		int offset = dayOfWeek == Calendar.SUNDAY ? 0 : 7 - (dayOfWeek - Calendar.SUNDAY);
		c.add(Calendar.DAY_OF_MONTH, offset);
		return format(DATE_PATTERN).format(c.getTime());
	}

	/**
	 * 某年某月的天数
	 * 
	 * @param year 年
	 * @param month 月，1-12
	 */
	public static int getMaxDayByYearMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month - 1);
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 日期加减天数
	 * 
	 * @param date yyyy-MM-dd（后面带时间也可，只取日期）
	 * @param days 天数，负数为往前
	 * @return yyyy-MM-dd；date 无法解析时原样返回
	 */
	public static String addDay(String date, int days) {
		Date d = parseAny(date);
		if (d == null) {
			return date;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.add(Calendar.DAY_OF_MONTH, days);
		return format(DATE_PATTERN).format(c.getTime());
	}

	/**
	 * 两个日期相差的天数（含首尾两天）：同一天为 1，endDate 是 startDate 的后一天为 2。
	 * endDate 早于 startDate 时结果为 0 或负数。
	 * 
	 * @param startDate yyyy-MM-dd
	 * @param endDate yyyy-MM-dd
	 * @throws IllegalArgumentException 任一日期无法解析
	 */
	public static int getDaysBetween(String startDate, String endDate) {
		Date s = parseAny(startDate);
		Date e = parseAny(endDate);
		if (s == null || e == null) {
			throw new IllegalArgumentException("unparseable date: " + startDate + ", " + endDate);
		}
		Calendar cs = startOfDay(s);
		Calendar ce = startOfDay(e);
		// 加上时区偏移差，避免夏令时切换造成的 23/25 小时
		long startMs = cs.getTimeInMillis() + cs.get(Calendar.ZONE_OFFSET) + cs.get(Calendar.DST_OFFSET);
		long endMs = ce.getTimeInMillis() + ce.get(Calendar.ZONE_OFFSET) + ce.get(Calendar.DST_OFFSET);
		return (int) ((endMs - startMs) / ONE_DAY) + 1;
	}

	/**
	 * 按给定格式比较两个时间
	 * 
	 * @return date1 早于 date2 返回 -1，相等返回 0，晚于返回 1；
	 *         任一方无法按该格式解析时退回按字符串比较（结果同样归一为 -1/0/1）
	 */
	public static int compareToDate(String date1, String date2, String pattern) {
		Date d1 = parse(pattern, date1);
		Date d2 = parse(pattern, date2);
		int r;
		if (d1 != null && d2 != null) {
			r = d1.compareTo(d2);
		} else {
			String s1 = date1 == null ? "" : date1;
			String s2 = date2 == null ? "" : date2;
			r = s1.compareTo(s2);
		}
		return r < 0 ? -1 : (r > 0 ? 1 : 0);
	}

	/**
	 * 按指定格式把字符串转成 Date，无法解析返回 null
	 */
	public static Date convertDateTime(String pattern, String value) {
		return parse(pattern, value);
	}

	/**
	 * yyyy-MM-dd 字符串转 Date（宽松解析，如 2023-04-31 滚动为 2023-05-01）；无法解析返回 null
	 */
	public static Date convertToDate(String date) {
		return parse(DATE_PATTERN, date);
	}

	/**
	 * yyyy-MM-dd HH:mm(:ss) 字符串转 Date；也接受只有日期或只有 HH:mm 的串（日期取 1970-01-01）。
	 * 无法解析返回 null
	 */
	public static Date convertToTime2(String time) {
		return parseAny(time);
	}

	/**
	 * 解析日期串（yyyy-MM-dd，也接受带时间或只有 HH:mm 的串）；无法解析时返回当前时间，
	 * 以便作为日期/时间选择框的默认值。
	 */
	public static Date parseDate(String date) {
		Date d = parseAny(date);
		return d == null ? new Date() : d;
	}

	/**
	 * 由年月日构造当天 00:00:00 的 Date
	 * 
	 * @param year 年
	 * @param month 月，1-12
	 * @param day 日
	 */
	public static Date parseDate(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, 0, 0, 0);
		return c.getTime();
	}

	/**
	 * 毫秒时间戳按指定格式输出
	 */
	public static String getDateFormatForString(long time, String pattern) {
		return format(pattern).format(new Date(time));
	}

	/**
	 * 把日期/时间串转成指定格式，如 formatDate("2020-03-05 10:00:00", "yy/MM/dd") 得 "20/03/05"。
	 * 
	 * @return 转换结果；date 为空返回 ""，无法解析时原样返回
	 */
	public static String formatDate(String date, String pattern) {
		if (date == null) {
			return "";
		}
		Date d = parseAny(date);
		if (d == null) {
			return date;
		}
		return format(pattern).format(d);
	}

	/**
	 * 时间串统一显示为 yyyy-MM-dd HH:mm（去掉秒；毫秒时间戳也可）。
	 * 
	 * @return 转换结果；time 为空返回 ""，无法解析时原样返回
	 */
	public static String formatTime(String time) {
		if (time == null) {
			return "";
		}
		Date d = parseAny(time);
		if (d == null) {
			return time;
		}
		return format(DATE_MINUTE_PATTERN).format(d);
	}

	/**
	 * 星期几，如 "星期一"；date 为 null 返回 ""
	 */
	public static String getWeek(Date date) {
		if (date == null) {
			return "";
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
	}

	/**
	 * 发布时间转成便于阅读的形式：
	 * <ul>
	 * <li>一分钟内（含时钟误差导致的将来时间）："刚刚"</li>
	 * <li>一小时内："N分钟前"</li>
	 * <li>今天："N小时前"</li>
	 * <li>昨天："昨天 HH:mm"</li>
	 * <li>今年："MM-dd HH:mm"</li>
	 * <li>更早："yyyy-MM-dd HH:mm"</li>
	 * </ul>
	 * 
	 * @param publishTime yyyy-MM-dd HH:mm:ss 等
	 * @return 无法解析时原样返回，null 返回 ""
	 */
	public static String exchangePublishDate(String publishTime) {
		if (publishTime == null) {
			return "";
		}
		Date d = parseAny(publishTime);
		if (d == null) {
			return publishTime;
		}
		Date now = new Date();
		long diff = now.getTime() - d.getTime();
		if (diff < ONE_MINUTE) {
			return "刚刚";
		}
		if (diff < ONE_HOUR) {
			return (diff / ONE_MINUTE) + "分钟前";
		}
		Calendar today = startOfDay(now);
		if (!d.before(today.getTime())) {
			return (diff / ONE_HOUR) + "小时前";
		}
		Calendar yesterday = (Calendar) today.clone();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		if (!d.before(yesterday.getTime())) {
			return "昨天 " + format("HH:mm").format(d);
		}
		Calendar pub = Calendar.getInstance();
		pub.setTime(d);
		if (pub.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			return format("MM-dd HH:mm").format(d);
		}
		return format(DATE_MINUTE_PATTERN).format(d);
	}
}
