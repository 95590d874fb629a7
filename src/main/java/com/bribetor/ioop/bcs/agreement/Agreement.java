/*
 * Serializable marker type holding shared constants for empty, blank and empty-object payload
 * text, inherited by every implementing type.
 */
package com.bribetor.ioop.bcs.agreement;

import java.io.Serializable;

/**
 * 定义接口信息
 *
 */
public interface Agreement extends Serializable {
	
	/** 请求，响应对象数据为空 */
	public static final String EMPTY_STR = "";
	public static final String BLANK_STR = " ";
	public static final String EMPTY_JSON = "{}";

}
