/*
 * Read-only view over a String-to-String request parameter map. The constructor fixes the map and
 * wraps it in a MapConverter. The typed getters delegate to that converter, while
 * getParameter(key) and getParameters read the map directly, so both see the same entries. There
 * are no setters, so parameters cannot change through this class.
 */
package com.bribetor.ioop.bcs.agreement.pojo;

import com.bribetor.ioop.bcs.agreement.util.MapConverter;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口请求对象
 * 
 */
public class RequestObject extends AgreementPojo implements IRequestObject{

	private static final long serialVersionUID = -8380861282728566263L;
	private static final String ARR_SPLIT = ",";
	private Map<String, String> parameters = null;
	private MapConverter<String> converter = null;

	
	public RequestObject(Map<String, String> map)
	{
		// Null or empty input is replaced by a new map, so later lookups never run against a null
		// map. A non-empty caller map is kept by reference, so changes made to it from outside
		// show through here.
		parameters = (map==null || map.size() <=0 ) ? new HashMap<String, String>(1) : map;
		converter = new MapConverter<String>(parameters);
	}
	
	public String getParameter(String key) {
		return parameters.get(key);
	}
	
	/**
	 * 根据参数键获取参数，如果不存在，获取默认值
	 * 
	 */
	public Object getParameter(String key,Object defaultValue)
	{
		return converter.getParameter(key, defaultValue);
	}

	
	/**
	 * 根据参数键获取参数的整数值
	 */	
	public Integer getInteger(String key)
	{
		return converter.getInteger(key);
	}
	
	/**
	 * 根据参数键获取参数的长整数值
	 */	
	public Long getLong(String key)
	{
		return converter.getLong(key);
	}
	
	/**
	 * 根据参数键获取参数的浮点数值
	 */	
	public Float getFloat(String key)
	{
		return converter.getFloat(key);
	}
	
	/**
	 * 根据参数键获取参数的双精度浮点数值
	 */	
	public Double getDouble(String key)
	{
		return converter.getDouble(key);
	}
	/**
	 * 根据参数键获取参数的Byte值
	 */	
	public Byte getByte(String key)
	{
		return converter.getByte(key);
	}
	/**
	 * 根据参数键获取参数的字符串值
	 */
	public String getString(String key)
	{
		return converter.getString(key);
	}
	
	/**
	 * 根据参数健获取参数的数组值（逗号分隔）
	 */
	public String[] getParameters(String key){
		String arr = getParameter(key);
		// Null or whitespace-only values give an empty array. Otherwise the value is split on
		// commas without trimming, e.g. "a, b," gives ["a", " b"] because String.split drops
		// trailing empty strings.
		if(arr != null && !"".equals(arr.trim())){
			return arr.split(ARR_SPLIT);
		}
		return new String[0];
	}
}
