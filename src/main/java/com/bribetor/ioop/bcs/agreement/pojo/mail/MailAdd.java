/*
 * Describes the add-mail call: the path, the request keys a caller sets to create or send a
 * message, and an empty response. Its nested Request is a separate type from Mail.Request, because
 * it extends IRequestObject directly rather than the parent's nested interface.
 */
package com.bribetor.ioop.bcs.agreement.pojo.mail;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface MailAdd extends Mail {
	/**
	 * Hides Mail.SERVICE, so MailAdd.SERVICE yields this path while Mail.SERVICE still reads the
	 * parent's constant.
	 */
	public static final String SERVICE = "/resources/mail/add";
	
	public interface Request extends IRequestObject {
		/**
		 * 	邮件ID
		 */
		static final String MAIL_ID = "MAIL_ID";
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
		 * 	收件人
		 */
		static final String ADDRESSEE = "ADDRESSEE";
		/**
		 * 	抄送人
		 */
		static final String COPY_PERSON = "COPY_PERSON";
		/**
		 * 	邮件状态（保存:0/发送:1/退回:2/撤回:3）
		 */
		static final String MAIL_STATE = "MAIL_STATE";
		/**
		 * 	是否获取阅读回执
		 */
		static final String IS_RECEIPT = "IS_RECEIPT";
		/**
		 * 	是否保存至发件箱
		 */
		static final String MAIL_IS_SAVE = "MAIL_IS_SAVE";
		/**
		 * 	附件的ID
		 */
		static final String FILES_ID = "FILES_ID";
		/**
		 * 	是否推送消息
		 */
		static final String IS_PUSH_MESSAGE = "IS_PUSH_MESSAGE";
		/**
		 * 	是否发送短信
		 */
		static final String IS_SMS_SEND = "IS_SMS_SEND";
		/**
		 * 	邮件步骤（默认0）
		 */
		static final String MAIL_STEP = "MAIL_STEP";
	}
	public interface Response extends IResponseObject {
		
	}
}
