package com.bribetor.util;

import org.codehaus.jackson.map.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * List<Map> 与 JSON 文本互转（存入 SharedPreferences 或放进 Intent）。
 */
public class JsonHelper {

	/**
	 * JSON 数组文本转为 List<Map>；文本为空或不是 JSON 数组时返回空列表。
	 */
	@SuppressWarnings("unchecked")
	public static List<Map<String, String>> jsonToList(String json) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			ObjectMapper mapper = new ObjectMapper();
			list = mapper.readValue(json, List.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * List<Map<String, String>> 转为 JSON 文本；失败时返回 null。
	 */
	public static String listToJson(List<Map<String, String>> list) {
		return write(list);
	}

	/**
	 * List<Map> 转为 JSON 文本；失败时返回 null。
	 */
	@SuppressWarnings("rawtypes")
	public static String listToJsonMap(List<Map> list) {
		return write(list);
	}

	private static String write(Object value) {
		String s = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			s = mapper.writeValueAsString(value);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return s;
	}
}
