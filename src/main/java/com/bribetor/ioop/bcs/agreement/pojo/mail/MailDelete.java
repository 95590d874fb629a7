/*
 * Declares the delete-mail path, the request key carrying the mail IDs, and the response key for
 * the IDs reported as deleted.
 */
package com.bribetor.ioop.bcs.agreement.pojo.mail;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface MailDelete extends Mail {
	public static final String SERVICE = "/resources/mail/delete";
	
	public interface Request extends IRequestObject {
		/**
		 * 	邮件ID
		 */
		static final String MAIL_IDS = "MAIL_IDS";
	}
	public interface Response extends IResponseObject {
		/**
		 * 	删除成功的邮件ID
		 */
		static final String MAIL_DEL_OK_IDS = "MAIL_DEL_OK_IDS";
	}
}
