/*
 * Holds the service path and the single request key for switching to another user. The Response
 * adds no keys of its own.
 */
package com.bribetor.ioop.bcs.agreement.pojo.ecp;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface EcpSwitchingUser extends Ecp {
	
	final static String SERVICE = "/resources/ecp/ecp_switching_user";

	/**
	 * 请求必传与可选参数
	 */
	public interface Request extends IRequestObject {
		/**
		 * Holds the account to switch to, not the current one.
		 */
		final static String ACCOUNT = "ACCOUNT";// 需要切换为的用户
	}
	
	/**
	 * 请求响应参数
	 */
	public interface Response extends IResponseObject {}
}
