/*
 * Holds the service path for deleting received mails, one request key listing the inbox entries,
 * and a response with no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.netmail;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 邮箱收件箱邮件删除接口
 * 
 */
public interface NetMailInboxDelete extends NetMail {
	
	/**
	 * 服务名称
	 */
	public static final String SERVICE = "/nma/mbe/netMailInbox_delete";
	
	public static interface Request extends IRequestObject {
		
		/** 收件箱IDS（多值逗号分隔） */
		public static final String MAIL_INBOX_IDS = "MAIL_INBOX_IDS";
		
	}
	
	/**
	 * Declares no keys of its own.
	 */
	public static interface Response extends IResponseObject {
		
	}
	
}
