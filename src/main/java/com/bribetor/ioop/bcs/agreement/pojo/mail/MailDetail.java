/*
 * Declares the mail-detail path, two request keys that pick a message and say whether it was sent
 * or received, and many response keys describing that message. The response pairs ID keys with
 * display-text keys, such as ADDRESSEE with ADDR_TEXT and COPY_PERSON with COPY_TEXT, and places
 * attachment field keys beside the MAIL_FILE_LIST key.
 */
package com.bribetor.ioop.bcs.agreement.pojo.mail;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface MailDetail extends Mail {
	public static final String SERVICE = "/resources/mail/detail";
	
	/**
	 * MAIL_ID here and MAIL_ID in Response are separate constants with the same value, so either
	 * one yields the same string.
	 */
	public interface Request extends IRequestObject {
		/**
		 * 	邮件ID
		 */
		static final String MAIL_ID = "MAIL_ID";
		/**
		 * 	邮件类型（1-我发的 2-我收的）
		 */
		static final String MAIL_TYPE = "MAIL_TYPE";
	}
	/**
	 * Keys shared with MailAdd.Request, such as MAIL_TITLE, MAIL_CONTENT, OBJECT_ID and
	 * IS_RECEIPT, hold identical strings, so the same string serves both calls. Attachments use
	 * MAIL_FILE_ID here, not MailAdd's FILES_ID.
	 */
	public interface Response extends IResponseObject {
		/**
		 * 	邮件ID
		 */
		static final String MAIL_ID = "MAIL_ID";
		/**
		 * 	邮件步骤
		 */
		static final String MAIL_STEP = "MAIL_STEP";
		/**
		 * 	发文单位
		 */
		static final String SEND_USER_NAME = "SEND_USER_NAME";
		/**
		 * 	流程实体ID
		 */
		static final String OBJECT_ID = "OBJECT_ID";
		/**
		 * 	邮件标题
		 */
		static final String MAIL_TITLE = "MAIL_TITLE";
		/**
		 * 	邮件内容
		 */
		static final String MAIL_CONTENT = "MAIL_CONTENT";
		/**
		 * 	收件人ID
		 */
		static final String ADDRESSEE = "ADDRESSEE";
		/**
		 * 	收件人
		 */
		static final String ADDR_TEXT = "ADDR_TEXT";
		/**
		 * 	发件人
		 */
		static final String ADDRESSER = "ADDRESSER";
		/**
		 * 	抄送ID
		 */
		static final String COPY_PERSON = "COPY_PERSON";
		/**
		 * 	抄送人
		 */
		static final String COPY_TEXT = "COPY_TEXT";
		/**
		 * 	发送时间
		 */
		static final String SEND_TIME = "SEND_TIME";
		/**
		 * 	是否推送消息
		 */
		static final String IS_PUSH_MESSAGE = "IS_PUSH_MESSAGE";
		/**
		 * 	是否发送短信
		 */
		static final String IS_SMS_SEND = "IS_SMS_SEND";
		/**
		 * 	是否获取阅读回执
		 */
		static final String IS_RECEIPT = "IS_RECEIPT";
		/**
		 * 	准备读邮件的人员
		 */
		static final String NO_READ_USERS = "NO_READ_USERS";
		/**
		 * 	已读邮件的人员
		 */
		static final String READ_USERS = "READ_USERS";
		/**
		 * 	附件列表
		 */
		static final String MAIL_FILE_LIST = "MAIL_FILE_LIST";
		/**
		 * 	附件的ID
		 */
		static final String MAIL_FILE_ID = "MAIL_FILE_ID";
		/**
		 * 	附件的标题
		 */
		static final String MAIL_FILE_TITLE = "MAIL_FILE_TITLE";
		/**
		 * 	附件的URL
		 */
		static final String MAIL_FILE_URL = "MAIL_FILE_URL";
		/**
		 * 	附件的大小
		 */
		static final String MAIL_FILE_SIZE = "MAIL_FILE_SIZE";
		/**
		 * 	附件的类型
		 */
		static final String MAIL_FILE_TYPE = "MAIL_FILE_TYPE";
	}
}
