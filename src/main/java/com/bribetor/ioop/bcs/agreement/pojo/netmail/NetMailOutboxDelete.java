/*
 * Holds the service path for deleting drafts, one request key for the drafts to remove, and a
 * response with no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.netmail;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 草稿箱删除接口
 * 
 */
public interface NetMailOutboxDelete extends NetMail {
	
	/**
	 * 服务名称
	 */
	public static final String SERVICE = "/nma/mbe/netMailOutbox_delete";
	
	public static interface Request extends IRequestObject {
		
		/** 草稿箱ID（可多个，逗号分隔） */
		public static final String MAIL_OUTBOX_IDS = "MAIL_OUTBOX_IDS";
		
	}
	
	/**
	 * Declares no keys of its own.
	 */
	public static interface Response extends IResponseObject {
		
	}
	
}
