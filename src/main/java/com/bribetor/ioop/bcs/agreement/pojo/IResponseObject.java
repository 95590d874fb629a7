/*
 * Response-side key names and fixed values. The NEXT_PAGE key, SUCCESS_ENUM byte codes stored in
 * ResponseObject's success field, and MSG_ENUM message texts are all read through getValue.
 */
package com.bribetor.ioop.bcs.agreement.pojo;

import java.io.Serializable;

/**
 * 接口响应对象的公共参数
 * 
 */
public interface IResponseObject extends IMutual {
	
	public static final String NEXT_PAGE = "NEXT_PAGE";//true/false
	
	/** 
	 * 响应编码,byte规范 
	 * 0-正常
	 * 1-客户端异常 
	 * */
	public static enum SUCCESS_ENUM implements Serializable{
		
		/**
		 * ResponseObject starts its success field at this code, 0, so a response reports success
		 * unless it is set otherwise.
		 */
		SUCCESS_OK((byte)0),//正常
		SUCCESS_NO((byte)1);//客户端异常
		
		byte value = 0;
		SUCCESS_ENUM(byte v){
			this.value = v;
		}
		public byte getValue(){
			return value;
		}
		
	}
	
	/**
	 * 响应描述信息规范
	 */
	public static enum MSG_ENUM implements Serializable{
		
		MSG_001("服务端无任何响应"),
		MSG_002("服务端繁忙，请稍后再尝试"),
		MSG_003("长时间未操作,请您重新登录后进行操作");
		
		String value = null;
		MSG_ENUM(String v){
			this.value = v;
		}
		public String getValue(){
			return value;
		}
		
	}

}
