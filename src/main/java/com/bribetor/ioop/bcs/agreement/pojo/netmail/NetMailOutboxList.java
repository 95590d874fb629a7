/*
 * Describes the draft list service. The request takes account, MASSAGE_TYPE, subject, send time
 * and a fuzzy key. The response names the draft list plus a short set of keys for each draft.
 */
package com.bribetor.ioop.bcs.agreement.pojo.netmail;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 邮件草稿列表接口
 * 
 */
public interface NetMailOutboxList extends NetMail {
	
	/**
	 * 服务名称
	 */
	public static final String SERVICE = "/nma/mbe/netMailOutbox_list";

	public static interface Request extends IRequestObject {
		
		/**邮箱ID*/
		public static final String MAIL_ACCOUNT_ID = "MAIL_ACCOUNT_ID";
		
		/**
		 * Request key whose string value is MASSAGE_TYPE, spelled as the constant name.
		 */
		public static final String MASSAGE_TYPE="MASSAGE_TYPE";
		
		/**
		 * Subject key; shares its string with the response's subject key.
		 */
		public static final String MESSAGE_SUBJECT = "MESSAGE_SUBJECT";
		
		/**
		 * Send-time key; shares its string with the response's send-time key.
		 */
		public static final String MESSAGE_SEND_TIME = "MESSAGE_SEND_TIME";
		
		/**
		 * 模糊查询
		 */
		public static final String MAIL_FUZZY_KEY = "MAIL_FUZZY_KEY";
	
		
	}
	
	/**
	 * Apart from MAIL_OUTBOX_LIST, every key here also appears in the draft detail response. There
	 * are no body, recipient or attachment-entry keys.
	 */
	public static interface Response extends IResponseObject {
		
		/** 邮箱草稿箱列表*/
		public static final String  MAIL_OUTBOX_LIST = "MAIL_OUTBOX_LIST";
		
		/** 添加时间 */
		public static final String CREATE_TIME = "CREATE_TIME";
		
		/** 邮箱ID */
		public static final String MAIL_ACCOUNT_ID = "MAIL_ACCOUNT_ID";
		
		/** 邮件草稿ID */
		public static final String MAIL_OUTBOX_ID = "MAIL_OUTBOX_ID";
		
		/** 邮件发送状态	 */
		public static final String MESSAGE_SEND_STATE = "MESSAGE_SEND_STATE";
		
		/** 邮件发送时间	 */
		public static final String MESSAGE_SEND_TIME = "MESSAGE_SEND_TIME";
		
		/**
		 * Same string as the request key of that name.
		 */
		public static final String MESSAGE_SUBJECT = "MESSAGE_SUBJECT";
		
		/** 附件数量 */
		public static final String ATTACHMENT_NUM = "ATTACHMENT_NUM";
	}
	
	
	
}
