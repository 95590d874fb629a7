/*
 * Declares the revoke path and a single MAIL_ID request key. Unlike MailDelete and MailRead, it
 * takes one ID instead of a MAIL_IDS key, and its response declares no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.mail;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 	邮件撤回
 */
public interface MailRevoke extends Mail {
	public static final String SERVICE = "/resources/mail/revoke";
	
	public interface Request extends IRequestObject {
		/**
		 * 	邮件ID
		 */
		static final String MAIL_ID = "MAIL_ID";
	}
	public interface Response extends IResponseObject {
	}
}
