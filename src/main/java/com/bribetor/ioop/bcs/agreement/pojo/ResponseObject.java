/*
 * Response value holding a byte status code, a message and a parameter map. Parameter reads and
 * writes go through a MapConverter given the current data map. When the map is replaced, the
 * three-argument constructor and setData both hand the new map to the converter before storing it.
 * formatReponse renders all fields as timestamped text, and print writes that text as UTF-8 bytes
 * to a stream.
 */
package com.bribetor.ioop.bcs.agreement.pojo;

import com.bribetor.ioop.bcs.agreement.util.MapConverter;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 接口响应对象
 * 
 */
public class ResponseObject extends AgreementPojo implements IResponseObject{

	private static final long serialVersionUID = -2408588712560584163L;
	/**
	 * Starts at the SUCCESS_OK code, 0, so a response built with the no-argument constructor
	 * reports success until it is changed.
	 */
	private byte success = SUCCESS_ENUM.SUCCESS_OK.getValue();//响应编码
	/**
	 * Starts as the single-space constant rather than null; the two-argument constructor and
	 * setMsg may still store null, which formatReponse prints as null.
	 */
	private String msg = BLANK_STR;//响应描述
	/**
	 * The default LinkedHashMap keeps insertion order, which formatReponse follows when it lists
	 * the entries.
	 */
	private Map<String,Object> data = new LinkedHashMap<String,Object>();//响应结果
	/**
	 * Field initializers run in declaration order, so this converter receives the default map
	 * created just above it.
	 */
	private MapConverter<Object> converter = new MapConverter<Object>(data);
	
	
	public ResponseObject()
	{
		
	}
	
	public ResponseObject(byte success,String msg)
	{
		this.success = success;
		this.msg = msg;
	}
	
	
	public ResponseObject(byte success,String msg,Map<String,Object> data)
	{
		// A null map keeps the default empty map. A non-null map is given to the converter first
		// and then stored by reference.
		this(success,msg);
		if(data!=null)
		{
			converter.setData(data);
			this.data = data;
		}
	}
	
	public byte getSuccess() {
		return success;
	}

	public void setSuccess(byte success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Map<String,Object> getData() {
		return data;
	}

	public void setData(Map<String,Object> data) {
		// The converter receives the new map as well as this field, the same pairing the
		// constructor uses. A null map is stored as given, and formatReponse prints it as [null].
		converter.setData(data);
		this.data = data;
	}
	
	/**
	 * 根据参数键设置参数的值
	 * @param key 参数键
	 * @param value 参数的值
	 */
	public void setParameter(String key,Object value)
	{
		converter.setParameter(key,value);
	}

	public void setParameters(Map<String,Object> parameters)
	{
		converter.setParameters(parameters);
	}
	
	/**
	 * 根据参数键获取参数
	 * @param key 参数键
	 */
	public Object getParameter(String key)
	{
		return converter.getParameter(key);
	}
	
	/**
	 * 根据参数键获取参数，如果不存在，获取默认值
	 * @param key 参数键
	 * @param defaultValue 参数默认值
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
	 * 根据参数键获取参数的MAP数值（未做类型检查）
	 */
	@SuppressWarnings("unchecked")
	public Map<String, String> getMap(String key)
	{
		return converter.getMap(key);
	}
	
	/**
	 * 根据参数键获取参数的LIST数值（未做类型检查）
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String,String>> getList(String key)
	{
		return converter.getList(key);
	}
	
	/**
	 * Same unchecked delegation as getList, typed as a list of maps whose values are lists of
	 * maps.
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String,List<Map<String,Object>>>> getList2(String key){
		return converter.getList2(key);
	}
	
	@SuppressWarnings("unchecked")
	public List<Map<String,Object>> getList3(String key){
		return converter.getList3(key);
	}
	
	
	
	/**
	 * Builds multi-line text: a header with the current local time as yyyy-MM-dd HH:mm:ss, a
	 * success line, a msg line, then one key=value line per data entry. Null keys and values print
	 * as null. Example: success 0, msg "ok", data {a=1} gives "(success) : [0]", "(msg) : [ok]",
	 * "(data) : a=1".
	 */
	public String formatReponse()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("--ResponseObject ---------  ");
		sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		sb.append("  --------start \n");
		sb.append("(success) : ["+success+"]\n");
		sb.append("(msg) : ["+(msg==null?"null":msg)+"]\n");
		// A null map and an empty map both print as [null], so the output does not tell the two
		// cases apart.
		if(data == null || data.isEmpty()){
			sb.append("(data) : ");
			sb.append("[null]\n");
		}else{
			sb.append("(data) : ");
			Set<Map.Entry<String, Object>> set = data.entrySet();
			for(Iterator<Map.Entry<String, Object>> it = set.iterator();it.hasNext();){
				Map.Entry<String, Object> entry = it.next();
				String key = entry.getKey();
				Object value = entry.getValue();
				if(key == null){
					key = "null";
				}
				sb.append(key);
				sb.append("=");
				if(value == null){
					value = "null";
				}
				sb.append(value);
				sb.append("\n");
			}
		}
		return sb.toString();
	}
	
	public void print(OutputStream os)
	{
		String info = formatReponse();
		// The wrapper is neither flushed nor closed, so the caller's stream stays open and remains
		// the caller's to manage.
		DataOutputStream dos = new DataOutputStream(os);
		try {
			dos.write(info.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
