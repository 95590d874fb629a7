package com.bribetor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录每个界面的功能引导是否已经显示过（键由调用者给出，如 类名 + SID + 引导图资源号）。
 */
public class GuideUtil {

	private static final String FILE_NAME = "NMA_GUIDE";

	public static boolean activityIsGuided(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}

	public static void setIsGuided(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		sp.edit().putBoolean(key, true).commit();
	}
}
