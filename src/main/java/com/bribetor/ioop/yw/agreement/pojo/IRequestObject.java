/*
 * Request-side protocol keys, adding the SID parameter name and client exception-message key.
 */
package com.bribetor.ioop.yw.agreement.pojo;

public interface IRequestObject extends IMutual{
	
	/**
	 * 客户端的协议约定参数名称
	 */
	String SID = "SID";
	
	
	/**
	 * 发生异常时，在客户端显示的异常信息
	 */
	String CLIENT_EXCEPTION_MSG = "CLIENT_EXCEPTION_MSG";

}
