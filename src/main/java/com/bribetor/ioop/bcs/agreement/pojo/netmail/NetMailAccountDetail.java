/*
 * Describes the mail-account detail service. The request is keyed by one account ID, and the
 * response names the account's stored fields. Each key's string value is spelled exactly like its
 * constant name. MAIL_ACCOUNT_ID and several other strings also appear in the list and save
 * interfaces.
 */
package com.bribetor.ioop.bcs.agreement.pojo.netmail;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 互联网邮箱账号详情接口
 * 
 */
public interface NetMailAccountDetail extends NetMail {

	/**
	 * 服务名称
	 */
	public static final String SERVICE = "/nma/mbe/netMailAccount_detail";

	/**
	 * A single ID, where the delete request's key is plural.
	 */
	public static interface Request extends IRequestObject {

		/** 互联网邮箱账号ID */
		public static final String MAIL_ACCOUNT_ID = "MAIL_ACCOUNT_ID";

	}

	/**
	 * Eight keys; unlike the list response, this one includes USER_PASSWORD.
	 */
	public static interface Response extends IResponseObject {

		/** 添加时间 */
		public static final String CREATE_TIME = "CREATE_TIME";

		/** 互联网邮箱账号ID */
		public static final String MAIL_ACCOUNT_ID = "MAIL_ACCOUNT_ID";

		/** 邮箱名称 */
		public static final String MAIL_ACCOUNT_NAME = "MAIL_ACCOUNT_NAME";

		/** 邮箱网址 */
		public static final String MAIL_ACCOUNT_SITE = "MAIL_ACCOUNT_SITE";

		/** 邮箱状态类型 */
		public static final String MAIL_ACCOUNT_STATE = "MAIL_ACCOUNT_STATE";

		/** 邮箱短信提醒状态  */
		public static final String MAIL_SMS_STATE = "MAIL_SMS_STATE";

		/** 邮箱账号 */
		public static final String USER_ACCOUNT = "USER_ACCOUNT";

		/** 邮箱密码 */
		public static final String USER_PASSWORD = "USER_PASSWORD";

	}

}
