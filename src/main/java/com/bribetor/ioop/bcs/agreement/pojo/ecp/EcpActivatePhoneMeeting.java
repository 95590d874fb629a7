/*
 * Holds the service path and map keys for activating a phone-meeting token. A Request carries
 * CODE, and a Response carries MOBILE and TOKEN. The inherited Ecp keys such as SIGN stay visible
 * here.
 */
package com.bribetor.ioop.bcs.agreement.pojo.ecp;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @work 激活手机会议token
 */
public interface EcpActivatePhoneMeeting extends Ecp {
	
	final static String SERVICE = "/resources/ecp/ecp_activate";

	/**
	 * 请求响应参数
	 */
	public interface Response extends IResponseObject {
		 final static String MOBILE = "MOBILE";// mobile
		 final static String TOKEN = "TOKEN";// token
	 }
	
	/**
	 * 请求必传与可选参数
	 */
	public interface Request extends IRequestObject {
		final static String CODE = "CODE";// 验证码
	}
}
