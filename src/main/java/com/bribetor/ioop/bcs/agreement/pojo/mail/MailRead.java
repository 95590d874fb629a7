/*
 * Declares the read-receipt path, the request key for the mail IDs being marked, and the response
 * key for the IDs that were marked successfully.
 */
package com.bribetor.ioop.bcs.agreement.pojo.mail;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 	邮件阅读回执
 */
public interface MailRead extends Mail {
	public static final String SERVICE = "/resources/mail/read";
	
	public interface Request extends IRequestObject {
		/**
		 * 	邮件ID
		 */
		static final String MAIL_IDS = "MAIL_IDS";
	}
	public interface Response extends IResponseObject {
		/**
		 * 	成功邮件的ID
		 */
		static final String MAIL_READ_OK_IDS = "MAIL_READ_OK_IDS";
	}
}
