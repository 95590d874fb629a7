/*
 * Declares the path and request keys for sending a text message to account names and mobile
 * numbers. The response defines no keys. The abstract modifier changes nothing, because interfaces
 * are already abstract.
 */
package com.bribetor.ioop.bcs.agreement.pojo.message;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 功能说明                 ：发送消息流程<br>
 */
public abstract interface MessageSend extends Message {
	final static String SERVICE = "/nma/mbe/message";
	
	public interface Request extends IRequestObject{
		
		public static final String ACCNAMES = "ACCNAMES"; //用户帐号数组
		public static final String MOBILES = "MOBILES"; //接收短信号码数组
		public static final String CONTENT = "CONTENT"; //短信内容
	}
	
	public interface Response extends IResponseObject{
		
	}
}
