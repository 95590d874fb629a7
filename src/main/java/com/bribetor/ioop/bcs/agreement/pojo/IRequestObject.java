/*
 * Common request parameter key names, added to the paging keys inherited from IMutual. Each
 * constant's text equals its own name and is used as a request map key.
 */
package com.bribetor.ioop.bcs.agreement.pojo;

/**
 * 接口请求对象的公共参数
 * 
 */
public interface IRequestObject extends IMutual {
	public static final String SID = "SID";
	public static final String CLIENT_EXCEPTION_MSG = "CLIENT_EXCEPTION_MSG";//客户端异常信息
	public static final String COMMON_ORG_ID = "COMMON_ORG_ID";
	public static final String COMMON_USER_ID = "COMMON_USER_ID";
	public static final String COMMON_USER_NAME = "COMMON_USER_NAME";
	public static final String COMMON_TOKEN = "COMMON_TOKEN";
}
