/*
 * Holds the service path for deleting mail accounts, one request key for the accounts to remove,
 * and a response with no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.netmail;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 互联网邮箱账号删除接口
 * 
 */
public interface NetMailAccountDelete extends NetMail {
	
	/**
	 * 服务名称
	 */
	public static final String SERVICE = "/nma/mbe/netMailAccount_delete";
	
	public static interface Request extends IRequestObject {
		
		/** 互联网邮箱账号（可多个）*/
		public static final String MAIL_ACCOUNT_IDS = "MAIL_ACCOUNT_IDS";
		
	}
	
	/**
	 * Declares no keys of its own.
	 */
	public static interface Response extends IResponseObject {
		
	}
	
}
