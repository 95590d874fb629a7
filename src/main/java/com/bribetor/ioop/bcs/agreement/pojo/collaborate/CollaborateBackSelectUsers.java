/*
 * Holds the SERVICE path, request keys TASK_ID and WORKFLOW_ID, and eleven response keys, each
 * string equal to its constant name.
 */
package com.bribetor.ioop.bcs.agreement.pojo.collaborate;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 立即回退选择用户
 * 
 *
 */
public interface CollaborateBackSelectUsers extends Collaborate {
	public static final String SERVICE = "/resources/collaborate/coll_back_select_users";

	interface Request extends IRequestObject {
		public static final String TASK_ID= "TASK_ID";		
		public static final String WORKFLOW_ID= "WORKFLOW_ID";
		
	}

	/**
	 * All eleven response keys equal keys in CollaborateSelectUsers.Response, which has four more:
	 * DOC_ID, IS_SERIAL, TASK_ID and WORK_FLOW_ID.
	 */
	interface Response extends IResponseObject {
		public static final String ACTIVITY_CODE = "ACTIVITY_CODE";		
		public static final String ACTIVITY_NAME = "ACTIVITY_NAME";		
		public static final String DOC_ACTIVITY = "DOC_ACTIVITY";		
		public static final String IS_EXIST_DOC = "IS_EXIST_DOC";		
		public static final String ORG_ID = "ORG_ID";		
		public static final String ORG_LIST = "ORG_LIST";		
		public static final String ORG_NAME = "ORG_NAME";		
		public static final String ORG_TYPE = "ORG_TYPE";		
		public static final String USER_ID = "USER_ID";		
		public static final String USER_LIST = "USER_LIST";		
		public static final String USER_NAME = "USER_NAME";
	}

}
