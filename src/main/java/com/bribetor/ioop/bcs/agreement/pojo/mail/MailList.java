/*
 * Declares the mail-list path, the request keys for filtering by box or state and by title, and
 * the response keys for the list and its entries. MAIL_TYPE here is described with a different set
 * of values from MailDetail's MAIL_TYPE, even though the key string is the same.
 */
package com.bribetor.ioop.bcs.agreement.pojo.mail;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface MailList extends Mail {
	public static final String SERVICE = "/resources/mail/list";
	
	public interface Request extends IRequestObject {
		/**
		 * 	邮件状态（保存:0/发送:1/退回:2/撤回:3/阅件箱:4/发件箱:5）
		 */
		static final String MAIL_TYPE = "MAIL_TYPE";
		/**
		 * 	邮件标题
		 */
		static final String MAIL_TITLE = "MAIL_TITLE";
	}
	public interface Response extends IResponseObject {
		/**
		 * 	附件ID
		 */
		static final String ATTACHS = "ATTACHS";
		/**
		 * 	邮件ID
		 */
		static final String MAIL_ID = "MAIL_ID";
		/**
		 * 	邮件标题
		 */
		static final String MAIL_TITLE = "MAIL_TITLE";
		/**
		 * 	发送时间
		 */
		static final String SEND_TIME = "SEND_TIME";
		/**
		 * 	文件UIDS
		 */
		static final String UIDS = "UIDS";
		/**
		 * 	文件UNAMES
		 */
		static final String UNAMES = "UNAMES";
		/**
		 * 	摘要
		 */
		static final String SUMMARY = "SUMMARY";
		/**
		 * 	邮件步骤
		 */
		static final String MAIL_STEP = "MAIL_STEP";
		/**
		 * 	邮件状态
		 */
		static final String MAIL_SEND = "MAIL_SEND";
		
		/**
		 * MAIL_LIST and READ_FLAG carry no description; like every other key here, each value
		 * equals its constant name.
		 */
		static final String MAIL_LIST = "MAIL_LIST";


		static final String READ_FLAG = "READ_FLAG";
	}
}
