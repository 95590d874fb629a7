package com.bribetor.ioop.yw.agreement.parser;

import com.bribetor.ioop.yw.agreement.Agreement;
import com.bribetor.ioop.yw.agreement.pojo.ResponseObject;

/**
 * Converts between ResponseObject, plain objects and their string form; the factory hands out
 * AgreementJsonParser as the one implementation.
 */
public interface AgreementParser extends Agreement {
	String responseToString(ResponseObject responseObject);
	ResponseObject stringToResponse(String data);
	/**
	 * 将字串参数解析到指定类型的 bean 或 map 中，以便后续处理
	 * @param json   字串参数
	 * @param clazz  目标类型
	 */
	Object stringToObject(String json, Class clazz);
    /**
     * 用于对象  向 json  字符串的转换
     * @param object  用于存储 字串参数 的 bean或 map
     * @return
     */
	String objectToString(Object object);
	

}
