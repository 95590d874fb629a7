/*
 * Holds the SERVICE path, four request keys and fifteen response keys. The response contains every
 * key of CollaborateBackSelectUsers.Response and adds DOC_ID, IS_SERIAL, TASK_ID and WORK_FLOW_ID.
 */
package com.bribetor.ioop.bcs.agreement.pojo.collaborate;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 提交选择用户的列表
 * 
 *
 */
public interface CollaborateSelectUsers extends Collaborate {
	public static final String SERVICE = "/resources/collaborate/coll_select_users";

	interface Request extends IRequestObject {
		/**
		 * The request uses WORKFLOW_ID but the response declares WORK_FLOW_ID; the two values
		 * differ, so each side must use its own constant.
		 */
		public static final String DOC_ID= "DOC_ID";		
		public static final String JSON_FROM= "JSON_FROM";		
		public static final String TASK_ID= "TASK_ID";		
		public static final String WORKFLOW_ID= "WORKFLOW_ID";
	}

	/**
	 * DOC_ID and TASK_ID occur in both Request and Response with equal values, so a type
	 * implementing both must qualify them.
	 */
	interface Response extends IResponseObject {
		public static final String ACTIVITY_CODE= "ACTIVITY_CODE";		
		public static final String ACTIVITY_NAME= "ACTIVITY_NAME";		
		public static final String DOC_ACTIVITY= "DOC_ACTIVITY";		
		public static final String DOC_ID= "DOC_ID";		
		public static final String IS_EXIST_DOC= "IS_EXIST_DOC";		
		public static final String IS_SERIAL= "IS_SERIAL";		
		public static final String ORG_ID= "ORG_ID";		
		public static final String ORG_LIST= "ORG_LIST";		
		public static final String ORG_NAME= "ORG_NAME";		
		public static final String ORG_TYPE= "ORG_TYPE";		
		public static final String TASK_ID= "TASK_ID";		
		public static final String USER_ID= "USER_ID";		
		public static final String USER_LIST= "USER_LIST";		
		public static final String USER_NAME= "USER_NAME";		
		public static final String WORK_FLOW_ID ="WORK_FLOW_ID";
	}

}
