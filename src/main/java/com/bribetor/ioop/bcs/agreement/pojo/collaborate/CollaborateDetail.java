/*
 * Holds the SERVICE path, four request keys and the largest response key set in this package, each
 * value equal to its constant name. The response repeats every CollaborateAdd response key except
 * TEMPLATE_ID, TEM_TYPE and WO_ID. It adds keys such as COLLABORATE_LEVEL, the DOC_FILE group,
 * IS_EXIST_DOC, IS_NOTICE, IS_START, IS_TURNTODO, SIGN_PWD and VIEW_HAND_WEB.
 */
package com.bribetor.ioop.bcs.agreement.pojo.collaborate;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 发文信息
 * 
 *
 */
public interface CollaborateDetail extends Collaborate {
	public static final String SERVICE = "/resources/collaborate/coll_detail";

	/**
	 * Both Request and Response declare DOC_ID and TASK_ID with equal values, so either constant
	 * yields the same string, but a type implementing both interfaces must qualify them.
	 */
	interface Request extends IRequestObject {
		public static final String DOC_ID= "DOC_ID";		
		public static final String TASK_ID= "TASK_ID";		
		public static final String ORG_FULL_NAME= "ORG_FULL_NAME";		
		public static final String DOC_TYPE= "DOC_TYPE";
	}

	interface Response extends IResponseObject {
		public static final String COLLABORATE_LEVEL = "COLLABORATE_LEVEL";		
		public static final String DOCUMENT_STATE = "DOCUMENT_STATE";		
		public static final String DOC_ACTIVITY = "DOC_ACTIVITY";				
		/**
		 * DOC_FILE and the five DOC_FILE_ keys after it are separate constants; nothing here links
		 * them beyond the shared prefix.
		 */
		public static final String DOC_FILE = "DOC_FILE";  
		public static final String DOC_FILE_ID = "DOC_FILE_ID";		
		public static final String DOC_FILE_NAME = "DOC_FILE_NAME";		
		public static final String DOC_FILE_SIZE = "DOC_FILE_SIZE";		
		public static final String DOC_FILE_TYPE = "DOC_FILE_TYPE";		
		public static final String DOC_FILE_URL = "DOC_FILE_URL";		
		public static final String DOC_ID = "DOC_ID";		
		public static final String DOC_IDEALS = "DOC_IDEALS";		
		public static final String DOC_IDEAL_ID = "DOC_IDEAL_ID";		
		public static final String DOC_IDEAL_NAME = "DOC_IDEAL_NAME";		
		public static final String DOC_JSON = "DOC_JSON";		
		public static final String DOC_MODIFY = "DOC_MODIFY";		
		public static final String DOC_DETAIL = "DOC_DETAIL";
		public static final String DOC_TITLE = "DOC_TITLE";
		public static final String EXPRESSIONS = "EXPRESSIONS";		
		public static final String FORM_ID = "FORM_ID";		
		public static final String IS_BEBACK = "IS_BEBACK";		
		public static final String IS_EMPTY_PARTI = "IS_EMPTY_PARTI";		
		public static final String IS_EXIST_DOC = "IS_EXIST_DOC";		
		public static final String IS_GETING = "IS_GETING";		
		public static final String IS_MULTI = "IS_MULTI";		
		public static final String IS_NOTICE = "IS_NOTICE";		
		public static final String IS_ROLL_BACK = "IS_ROLL_BACK";		
		public static final String IS_SELECT = "IS_SELECT";		
		public static final String IS_START = "IS_START";		
		public static final String IS_TURNTODO = "IS_TURNTODO";		
		public static final String OBJECT_ID = "OBJECT_ID";		
		public static final String RELATION_STATE = "RELATION_STATE";		
		public static final String SIGN_PWD = "SIGN_PWD";		
		public static final String SPLIT_TYPE = "SPLIT_TYPE";		
		public static final String STEP_ID = "STEP_ID";		
		public static final String TASK_ID = "TASK_ID";		
		public static final String TASK_NAME = "TASK_NAME";		
		/**
		 * VIEW_HAND_WEB has the same value as the only response key of CollaborateHandle.
		 */
		public static final String VIEW_HAND_WEB = "VIEW_HAND_WEB";		
		public static final String WORKFLOW_ID = "WORKFLOW_ID";
	}

}
