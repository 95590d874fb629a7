package com.bribetor.util;

import java.util.regex.Pattern;

/**
 * 输入格式校验：手机号、电信号段、电话号码、密码、应用名称。null 一律视为不合格。
 */
public class RegexlUtils {

	/** 手机号：1 开头的 11 位 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 电信（CDMA）号段 */
	private static final Pattern CDMA_MOBILE = Pattern.compile("^1(33|49|53|7[37]|8[019]|9[0139])\\d{8}$");
	/** 手机号或固定电话（可带区号） */
	private static final Pattern PHONE = Pattern.compile("^(1[3-9]\\d{9}|(0\\d{2,3}-?)?\\d{7,8})$");
	/** 可拨打的号码：手机号（可带 +86/86）或固定电话（可带区号和分机号） */
	private static final Pattern DIAL = Pattern.compile("^((\\+?86)?1[3-9]\\d{9}|(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?)$");
	/** 密码：6-14 位数字、字母或特殊字符（不含空格） */
	private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,14}$");
	/** 非空，只含数字、字母或中文 */
	private static final Pattern LETTER_NUMBER_CHINESE = Pattern.compile("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$");

	public static boolean isMobile(String str) {
		return matches(MOBILE, str);
	}

	public static boolean isCDMAMobile(String str) {
		return matches(CDMA_MOBILE, str);
	}

	public static boolean isPhone(String str) {
		return matches(PHONE, str);
	}

	public static boolean phoneValidate(String str) {
		return matches(DIAL, str);
	}

	public static boolean isValidPassword(String str) {
		return matches(PASSWORD, str);
	}

	public static boolean letterNumberChinese(String str) {
		return matches(LETTER_NUMBER_CHINESE, str);
	}

	private static boolean matches(Pattern pattern, String str) {
		return str != null && pattern.matcher(str).matches();
	}
}
