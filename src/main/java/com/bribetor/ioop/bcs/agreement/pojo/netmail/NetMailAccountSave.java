/*
 * Describes the mail-account save service, whose response declares no keys. The request's eight
 * keys match the detail response's eight key strings one for one, so an account's fields are named
 * the same whether read or written.
 */
package com.bribetor.ioop.bcs.agreement.pojo.netmail;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 互联网邮箱账号保存接口
 * 
 */
public interface NetMailAccountSave extends NetMail {
	
	/**
	 * 服务名称
	 */
	public static final String SERVICE = "/nma/mbe/netMailAccount_save";
	
	/**
	 * All eight keys are marked optional.
	 */
	public static interface Request extends IRequestObject {
		
		/** （可选）互联网邮箱账号ID（如果为空，则为添加互联网邮箱账号） */
		public static final String MAIL_ACCOUNT_ID = "MAIL_ACCOUNT_ID";
		
		/** （可选）邮箱名称 */
		public static final String MAIL_ACCOUNT_NAME = "MAIL_ACCOUNT_NAME";
		
		/** （可选）邮箱网址 */
		public static final String MAIL_ACCOUNT_SITE = "MAIL_ACCOUNT_SITE";
		
		/** （可选）邮箱状态类型 */
		public static final String MAIL_ACCOUNT_STATE = "MAIL_ACCOUNT_STATE";
		
		/** （可选）邮箱短信提醒状态 */
		public static final String MAIL_SMS_STATE = "MAIL_SMS_STATE";
		
		/** （可选）邮箱账号 */
		public static final String USER_ACCOUNT = "USER_ACCOUNT";
		
		/** （可选）邮箱密码 */
		public static final String USER_PASSWORD = "USER_PASSWORD";
		
		/** （可选）添加时间 */
		public static final String CREATE_TIME = "CREATE_TIME";
		
	}
	
	/**
	 * Declares no keys of its own.
	 */
	public static interface Response extends IResponseObject {
		
	}
	
}
