/*
 * A class rather than a Collaborate sub-interface, holding a SERVICE path, request keys DOC_USERS,
 * TASK_ID and WORKFLOW_ID, and an empty Response; DOC_USERS occurs in no other file here.
 */
package com.bribetor.ioop.bcs.agreement.pojo.collaborate;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 
 * <p>协同事项</p>
 */
public class CollaborateNotice {
	/**
	 * 系统的结束处理 之后的通知
	 */
	public static final String SERVICE = "/resources/collaborate/notice";
	
	
	public static interface Request extends IRequestObject {
		public static final String DOC_USERS= "DOC_USERS";		
		public static final String TASK_ID= "TASK_ID";		
		public static final String WORKFLOW_ID= "WORKFLOW_ID";
	}

	public static interface Response extends IResponseObject {
		
	}
}
