package com.bribetor.ioop.yw.agreement.pojo;

import com.bribetor.ioop.bcs.agreement.util.MapConverter;

import java.util.HashMap;
import java.util.Map;

/**
 * Read-only view of request parameters, all held as strings; typed getters turn them into numbers
 * through MapConverter.
 */
public class RequestObject extends AgreementPojo implements IRequestObject{
	private static final long serialVersionUID = -8380861282728566263L;
	
	// 当客户端请求多个 id 信息，使用 ， 来分隔 id 值
	private static final String ARR_SPLIT = ",";
	
	private Map<String, String> parameters = null;
	
	private MapConverter<String> converter = null;
	
	public RequestObject(Map<String, String> map){
		// A null or empty map is swapped for a new private map, so parameters is never null; a
		// non-empty map is kept by reference and not copied.
		parameters = ((map == null || map.size() <= 0) ? new HashMap<String, String>(1):map);
		// The converter wraps the same map, so typed getters and getParameter always read the same
		// entries.
		converter = new MapConverter<String>(parameters);
	}

	/**
	 * @description 获取指定name 的字符串信息
	 * @param key
	 * @return
	 */
	public String getParameter(String key){
		return parameters.get(key);
	}
	
	/**
	 * @description getParameter
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public Object getParameter(String key, Object defaultValue){
		return converter.getParameter(key, defaultValue);
	}

	/**
	 * @description getInteger
	 * @param key
	 * @return
	 */
	public Integer getInteger(String key){
		return converter.getInteger(key);
	}

	/**
	 * @description getLong
	 * @param key
	 * @return
	 */
	public Long getLong(String key){
		return converter.getLong(key);
	}
	/**
	 * @description getFloat
	 * @param key
	 * @return
	 */
	public Float getFloat(String key) {
		return converter.getFloat(key);
	}

	/**
	 * @description getDouble
	 * @param key
	 * @return
	 */
	public Double getDouble(String key){
		return converter.getDouble(key);
	}

	/**
	 * @description getByte
	 * @param key
	 * @return
	 */
	public Byte getByte(String key){
		return converter.getByte(key);
	}

	/**
	 * @description getString
	 * @param key
	 * @return
	 */
	public String getString(String key){
		return converter.getString(key);
	}

	/**
	 * 获取多个 String 类型的参数，用于业务处理中，客户端提交的多个 id属性的处理
	 * 
	 * @description getParameters
	 */
	public String[] getParameters(String key) {
		String arr = getParameter(key);
			
		// Null or blank input returns an empty array rather than null. Values are not trimmed: "1,
		// 2" gives "1" and " 2", and "1,,2" keeps an empty middle entry.
		return ((arr == null || "".equals(arr.trim())) ? new String[]{}
				:arr.split(ARR_SPLIT));
	}

}
