package com.bribetor.ioop.bcs.agreement.parser;

import com.bribetor.ioop.bcs.agreement.Agreement;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;

/**
 * 接口协议解析方法
 *
 */
public interface AgreementParser extends Agreement{
	
	/**
	 * 接口类容，转换为响应对象
	 */
	ResponseObject stringToResponse(String str);
	
	/**
	 * 接口类容，转换为对象
	 */
	Object stringToObject(String str, Class<?> clazz);
	
	/**
	 * 响应对象，转换为字符串
	 */
	String responseToString(ResponseObject response);
	
	/**
	 * 对象，转换为字符串
	 */
	String objectToString(Object object);

}
