/*
 * Describes the mail-account list service. The request filters by exact account fields and by
 * ACCOUNT_FUZZY_KEY. The response names the list itself plus the keys for an account's fields. The
 * filter and response keys share strings, so one name means the same field on both sides.
 */
package com.bribetor.ioop.bcs.agreement.pojo.netmail;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 互联网邮箱账号列表接口
 * 
 */
public interface NetMailAccountList extends NetMail {

	/**
	 * 服务名称
	 */
	public static final String SERVICE = "/nma/mbe/netMailAccount_list";

	/**
	 * Every key here except ACCOUNT_FUZZY_KEY also appears, with the same string value, in the
	 * list response.
	 */
	public static interface Request extends IRequestObject {

		/** 互联网邮箱名称 */
		public static final String MAIL_ACCOUNT_NAME = "MAIL_ACCOUNT_NAME";

		/** 互联网邮箱网址 */
		public static final String MAIL_ACCOUNT_SITE = "MAIL_ACCOUNT_SITE";

		/** 互联网邮箱状态类型 */
		public static final String MAIL_ACCOUNT_STATE = "MAIL_ACCOUNT_STATE";

		/** 互联网邮箱账号 */
		public static final String USER_ACCOUNT = "USER_ACCOUNT";
		
		/** 账号查询模糊匹配 */
		public static final String ACCOUNT_FUZZY_KEY = "ACCOUNT_FUZZY_KEY";

	}

	/**
	 * MAIL_ACCOUNT_LIST names the collection, and the other seven keys name account fields. These
	 * leave out the USER_PASSWORD key that the detail response carries.
	 */
	public static interface Response extends IResponseObject {

		/** 返回互联网邮箱账号列表 */
		public static final String MAIL_ACCOUNT_LIST = "MAIL_ACCOUNT_LIST";

		/** 添加时间 */
		public static final String CREATE_TIME = "CREATE_TIME";

		/** 互联网邮箱账号ID */
		public static final String MAIL_ACCOUNT_ID = "MAIL_ACCOUNT_ID";

		/** 互联网邮箱名称 */
		public static final String MAIL_ACCOUNT_NAME = "MAIL_ACCOUNT_NAME";

		/** 互联网邮箱网址 */
		public static final String MAIL_ACCOUNT_SITE = "MAIL_ACCOUNT_SITE";

		/** 互联网邮箱状态类型 */
		public static final String MAIL_ACCOUNT_STATE = "MAIL_ACCOUNT_STATE";

		/** 互联网邮箱短信提醒状态 */
		public static final String MAIL_SMS_STATE = "MAIL_SMS_STATE";

		/** 互联网邮箱账号 */
		public static final String USER_ACCOUNT = "USER_ACCOUNT";

	}

}
