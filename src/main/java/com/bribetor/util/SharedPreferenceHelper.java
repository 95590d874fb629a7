package com.bribetor.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 按文件名读写 SharedPreferences（NMA_SETTING、NMA_CACHE、MENU_SETTING 等），值一律存为字符串。
 */
public class SharedPreferenceHelper {

	/**
	 * 读出整个文件，返回可修改的副本；文件不存在时为空 Map。
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Map<String, String> getParams(Context context, String name) {
		SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return new HashMap(settings.getAll());
	}

	/**
	 * 读出一个键的值；不存在时返回空串。
	 */
	public static String getParams(Context context, String name, String key) {
		SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		Object value = settings.getAll().get(key);
		return value == null ? "" : value.toString();
	}

	/**
	 * 把 Map 中的键值写入文件（文件中其余的键保留）；值为 null 的键被删除。
	 */
	@SuppressWarnings("rawtypes")
	public static void saveParams(Context context, String name, Map map) {
		if (map == null) {
			return;
		}
		SharedPreferences.Editor edit = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry) it.next();
			if (e.getValue() == null) {
				edit.remove(e.getKey().toString());
			} else {
				edit.putString(e.getKey().toString(), e.getValue().toString());
			}
		}
		edit.commit();
	}

	/**
	 * 写入一个键值。
	 */
	public static void saveParams(Context context, String name, String key, String value) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * 删除一个键。
	 */
	public static void removeParams(Context context, String name, String key) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().remove(key).commit();
	}
}
