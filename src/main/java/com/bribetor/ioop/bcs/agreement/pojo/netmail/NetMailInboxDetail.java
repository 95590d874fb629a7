/*
 * Describes the inbox mail detail service. The request is keyed by one inbox ID, and the response
 * names the stored message fields. The response repeats every inbox list response key except
 * MAIL_INBOX_LIST. It adds the UID, message ID, content, size, creation time, and the attachment
 * and reply flags.
 */
package com.bribetor.ioop.bcs.agreement.pojo.netmail;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 邮箱收件箱邮件详情接口
 * 
 */
public interface NetMailInboxDetail extends NetMail {
	
	/**
	 * 服务名称
	 */
	public static final String SERVICE = "/nma/mbe/netMailInbox_detail";
	

	/**
	 * MAIL_INBOX_ID holds a single ID, whereas the delete request's key takes several.
	 */
	public static interface Request extends IRequestObject {
		
		/** 收件箱ID */
		public static final String MAIL_INBOX_ID = "MAIL_INBOX_ID";
		
	}
	
	/**
	 * MESSAGE_UID and MESSAGE_ID are separate keys, so both identifiers can be returned. The size
	 * key's string is MESAGE_SIZE, the same string used by the draft detail response.
	 */
	public static interface Response extends IResponseObject {

		/**
		 * 邮箱ID
		 */
		public static final String MAIL_ACCOUNT_ID = "MAIL_ACCOUNT_ID";
		
		/** 邮件UID */
		public static final String MESSAGE_UID = "MESSAGE_UID";
		
		/** 收件箱ID */
		public static final String MAIL_INBOX_ID = "MAIL_INBOX_ID";
		
		/** ID信息 */
		public static final String MESSAGE_ID = "MESSAGE_ID";
		
		/** 发送人，多个逗号分隔 */
		public static final String MESSAGE_FROM = "MESSAGE_FROM";
		
		/** 主题 */
		public static final String MESSAGE_SUBJECT = "MESSAGE_SUBJECT";
		
		/** 邮件内容 */
		public static final String MESSAGE_CONTENT= "MESSAGE_CONTENT";
		
		/** 发送时间 */
		public static final String MESSAGE_SEND_TIME = "MESSAGE_SEND_TIME";
		
		/** 附件数量 */
		public static final String ATTACHMENT_NUM = "ATTACHMENT_NUM";
		
		/** 优先级 */
		public static final String MESSAGE_PRIORITY = "MESSAGE_PRIORITY";
		
		/** 大小 */
		public static final String MESAGE_SIZE = "MESAGE_SIZE";
		
		/** 是否有附件：true(有），false(否) */
		public static final String IS_ATTACHS= "IS_ATTACHS";
		
		/** 邮件是否已读：  true(已），false(没) */
		public static final String MESSAGE_IS_SEEN= "MESSAGE_IS_SEEN";
		
		/** 邮件是否回复： true(是），false(没) */
		public static final String MESSAGE_IS_REPLY_SIGN= "MESSAGE_IS_REPLY_SIGN";
		
		/** 创建时间 */
		public static final String CREATE_TIME = "CREATE_TIME";
	}
	
}
