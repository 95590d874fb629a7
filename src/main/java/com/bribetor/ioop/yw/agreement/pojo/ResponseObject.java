/*
 * Holds a server reply: a byte success code, a message and a map of named data values. Typed reads
 * and writes of that map go through a MapConverter built on the same map, so the two must stay
 * paired; both paths that swap the map hand it to the converter first and then store it.
 * formatReponse renders the reply as readable text and print writes that text to a stream as
 * UTF-8.
 */
package com.bribetor.ioop.yw.agreement.pojo;

import com.bribetor.ioop.bcs.agreement.util.MapConverter;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ResponseObject extends AgreementPojo implements IResponseObject{
	private static final long serialVersionUID = -2408588712560584163L;
	/**
	 * Defaults to 0 (SUCCESS_OK), so a new reply reads as successful until set otherwise.
	 */
	private byte success = IResponseObject.SUCCESS_ENUM.SUCCESS_OK.getValue();
	private String msg = " ";
	/**
	 * While this default map is in use, insertion order is kept, so formatReponse lists entries in
	 * the order they were set.
	 */
	private Map<String, Object> data = new LinkedHashMap<String, Object>();
	/**
	 * Declared after data so field initialization passes the already-built map, not null, to the
	 * converter.
	 */
	private MapConverter<Object> converter = new MapConverter<Object>(data);
	
	public ResponseObject() {
		super();
	}

	public ResponseObject(byte success, String msg) {
		super();
		this.success = success;
		this.msg = msg;
	}

	public ResponseObject(byte success, String msg, Map<String, Object> data) {
		this(success,msg);
		// A null map is ignored and the empty default map stays in place.
		if(null != data){
			this.converter.setData(data);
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

	public Map<String, Object> getData() {
		return data;
	}

	public void setData(Map<String, Object> data) {
		this.converter.setData(data);
		// Unlike the constructor, null is not skipped here; the field becomes null and
		// formatReponse then prints [null].
		this.data = data;
	}

	
	public void setParameter(String key, Object value) {
	  converter.setParameter(key, value);
	}

	public void setParameters(Map<String, Object> parameters) {
		converter.setParameters(parameters);
	}
	
	/**
	 * 获得 Object 类型的参数
	 */
	public Object getParameter(String key){
		return converter.getParameter(key);
	}

	public Object getParameter(String key, Object defaultValue){
		return converter.getParameter(key, defaultValue);
	}
	/**
	 * 获得 int 类型的参数
	 */
	public Integer getInteger(String key){
		return converter.getInteger(key);
	}
	
	/**
	 * 获得 Long 类型的参数
	 */
	public Long getLong(String key){
		return converter.getLong(key);
	}
	/**
	 * 获取 Float 类型的参数
	 */
	public Float getFloat(String key) {
		return converter.getFloat(key);
	}

	/**
	 * 获得 Double 类型的参数
	 */
	public Double getDouble(String key){
		return converter.getDouble(key);
	}

	/**
	 * 获得 Byte 类型的参数
	 */
	public Byte getByte(String key){
		return converter.getByte(key);
	}

	/**
	 *  获得  String 类型的参数
	 */
	public String getString(String key){
		return converter.getString(key);
	}
	
	/**
	 * 获得 Map<String, String> 类型的参数
	 */
	public Map<String, String> getMap(String key){
  	return converter.getMap(key);
  }

  /**
   * 获得 List<Map<String, String>> 类型的参数
   */
	public List<Map<String, String>> getList(String key){
  	return converter.getList(key);
  }

  /**
   * 获得 List<Map<String, List<Map<String, Object>>>> 类型的参数
   */
	public List<Map<String, List<Map<String, Object>>>> getList2(String key){
  	return converter.getList2(key);
  }
  
  /**
   * 获得 List<Map<String, Object>>
   */
  public List<Map<String, Object>> getList3(String key){
  	return converter.getList3(key);
  }
	
  /**
	 * 格式化响应的结果数据
	 */
	public String formatReponse(){	
		StringBuffer sb = new StringBuffer();

		sb.append("--ResponseObject ---------  ");
		sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		sb.append("  --------start \n");

		// For success 0 and msg "ok" the lines read "(success) : [0]" and "(msg) : [ok]"; a null
		// or empty data map prints "(data) : [null]".
		sb.append("(success) : [" +success +"]\n");
		sb.append("(msg) : [" +(msg == null? "null":msg) +"]\n");
		if (data != null && !data.isEmpty()) {
		  sb.append("(data) : ");
			Set<Map.Entry<String, Object>> set = data.entrySet();
			// Each entry goes on its own line as key=value, with a null key or value shown as the
			// text null.
			for (Map.Entry<String, Object> entry : set) {
				String key = entry.getKey();
				Object value = entry.getValue();
				sb.append((key == null? "null":key));
				sb.append("=");
				sb.append(( value == null? "null":value));
				sb.append("\n");
			}
		}else{
			sb.append("(data) : [null]\n");
		}
		return sb.toString();
	}

	public void print(OutputStream os){
		String info = formatReponse();	
		
		// Wraps the caller's stream without flushing or closing it, so the caller keeps ownership.
		DataOutputStream dos = new DataOutputStream(os);
		try {
			dos.write(info.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
