/*
 * Describes the inbox mail list service. The request filters by account, subject, send time and a
 * fuzzy key. The response names the list plus the fields shown for each mail. Those fields are a
 * subset of the detail response, leaving out content, UID, size and all flags except
 * MESSAGE_IS_SEEN.
 */
package com.bribetor.ioop.bcs.agreement.pojo.netmail;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 邮箱收件箱邮件列表接口
 * 
 */
public interface NetMailInboxList extends NetMail {
	
	/**
	 * 服务名称
	 */
	public static final String SERVICE = "/nma/mbe/netMailInbox_list";
	/**
	 * MAIL_ACCOUNT_ID, MESSAGE_SUBJECT and MESSAGE_SEND_TIME use the same strings as the response
	 * keys of the same names.
	 */
	public static interface Request extends IRequestObject {
		
		/** 邮箱ID */
		public static final String MAIL_ACCOUNT_ID = "MAIL_ACCOUNT_ID";
		/**
		 * 邮件主题
		 */
		public static final String MESSAGE_SUBJECT = "MESSAGE_SUBJECT";
		
		/**
		 * 邮件时间
		 */
		public static final String MESSAGE_SEND_TIME = "MESSAGE_SEND_TIME";
		
		/**
		 * 模糊查询
		 */
		public static final String MAIL_FUZZY_KEY = "MAIL_FUZZY_KEY";
		
	}
	
	/**
	 * MESSAGE_IS_SEEN is the only true/false flag in this response.
	 */
	public static interface Response extends IResponseObject {

		/** 邮件信息列表 */
		public static final String MAIL_INBOX_LIST = "MAIL_INBOX_LIST";
		
		/**
		 * 邮箱ID
		 */
		public static final String MAIL_ACCOUNT_ID = "MAIL_ACCOUNT_ID";
		
		/** 收件箱ID */
		public static final String MAIL_INBOX_ID = "MAIL_INBOX_ID";
		
		/** 发送人，多个逗号分隔 */
		public static final String MESSAGE_FROM = "MESSAGE_FROM";
		
		/** 主题 */
		public static final String MESSAGE_SUBJECT = "MESSAGE_SUBJECT";
		
		/** 发送时间 */
		public static final String MESSAGE_SEND_TIME = "MESSAGE_SEND_TIME";
		
		/** 附件数量 */
		public static final String ATTACHMENT_NUM = "ATTACHMENT_NUM";
		
		/** 优先级 */
		public static final String MESSAGE_PRIORITY = "MESSAGE_PRIORITY";
		
		/** 邮件是否已读：  true(已），false(没) */
		public static final String MESSAGE_IS_SEEN= "MESSAGE_IS_SEEN";
		
	}
	
}
