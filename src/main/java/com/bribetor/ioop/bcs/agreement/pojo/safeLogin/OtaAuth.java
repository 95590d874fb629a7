/*
 * Declares the keys for the one-time authentication call: the request sends the same MOBILE,
 * SEQ_ID, RANDOM and APP_ID keys as OmaLogin but no S_TOKEN, and the reply returns the phone
 * number with a message id and its send timestamp.
 */
package com.bribetor.ioop.bcs.agreement.pojo.safeLogin;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;
import com.bribetor.ioop.bcs.agreement.pojo.sys.Sys;

public interface OtaAuth extends Sys{
	
	public static final String SERVICE = "/resources/sys/ota_auth";
	
	public interface Request extends IRequestObject{
		/**
		 * 手机号码
		 */
		public static final String MOBILE = "MOBILE";
		
		/**
		 * URL请求序号
		 */
		public static final String SEQ_ID = "SEQ_ID";
		
		/**
		 * 用户生成的随机字符串
		 */
		public static final String RANDOM = "RANDOM";
		
		/**
		 * 取消息APP_ID，就是常量“COMMON_LOGIN”
		 */
		public static final String APP_ID = "APP_ID";
	}
	
	public interface Response extends IResponseObject{
		/**
		 * 手机号码
		 */
		public static final String MOBILE = "MOBILE";
		
		/**
		 * 消息ID
		 */
		public static final String MSGID = "MSGID";
		
		/**
		 * 消息发送时间戳
		 */
		public static final String TIMESTAMP = "TIMESTAMP";
	}
}
