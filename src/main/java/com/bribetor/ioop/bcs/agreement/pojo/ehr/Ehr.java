/*
 * Holds the service path and map keys for looking up a user by LOGIN_NAME. The response gives GID,
 * GUID, account, privilege and a phone collection. It extends IMutual rather than Ecp, so
 * FUNCTION, APP_ID, TIME_STAMP and SIGN are not inherited.
 */
package com.bribetor.ioop.bcs.agreement.pojo.ehr;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;
import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @work 获取用户信息（含手机号等）
 */
public interface Ehr extends IMutual {
	
	public final static String SERVICE = "/nma/mbe/ehr";

	/**
	 * 请求响应参数
	 */
	public interface Response extends IResponseObject {
		 final static String GID = "GID";//用户GID
		 final static String USRENAME = "USRENAME";// 用户账号（手机号）
		 final static String GUID = "GUID";// 用户唯一标识
		 final static String PRIVILEGE = "PRIVILEGE";// 权限字段
		 /**
		  * Names a collection of numbers, while USRENAME holds the single account value.
		  */
		 final static String PHONES = "PHONES";// 用户手机号集合
	 }
	
	/**
	 * 请求必传与可选参数
	 */
	public interface Request extends IRequestObject {
		final static String LOGIN_NAME = "LOGIN_NAME";// 用户登录名
	}
}
