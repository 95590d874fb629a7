/*
 * Holds the SERVICE path, seventeen request keys and one response key, SUBMIT_MESSAGE, each string
 * equal to its constant name. Sixteen request keys are shared with CollaborateSelectSubmit;
 * JSON_FROM takes the place of its DOC_ACTIVITY.
 */
package com.bribetor.ioop.bcs.agreement.pojo.collaborate;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 发文提交
 * 
 *
 */
public interface CollaborateTransaction extends Collaborate {
	public static final String SERVICE = "/resources/collaborate/coll_transaction";

	interface Request extends IRequestObject {
		public static final String DOC_ID= "DOC_ID";		
		public static final String DOC_JSON = "DOC_JSON";		
		public static final String DOC_TITLE = "DOC_TITLE";		
		public static final String FORM_ID= "FORM_ID";		
		public static final String IS_BEBACK= "IS_BEBACK";		
		public static final String IS_EMPTY_PARTI= "IS_EMPTY_PARTI";		
		public static final String OBJECT_ID= "OBJECT_ID";		
		public static final String STEP_ID= "STEP_ID";		
		public static final String TASK_ID= "TASK_ID";		
		public static final String TEMPLATE_ID= "TEMPLATE_ID";		
		public static final String TEM_TYPE= "TEM_TYPE";		
		public static final String WORKFLOW_ID= "WORKFLOW_ID";		
		public static final String WO_ID= "WO_ID";		
		/**
		 * COLLABORATE_LEVEL has the same value as the response keys of that name in
		 * CollaborateDetail and CollaborateList.
		 */
		public static final String COLLABORATE_LEVEL = "COLLABORATE_LEVEL";		
		public static final String MODIFS = "MODIFS";
		public static final String SIGN_IMAGE_STR = "SIGN_IMAGE_STR";
		/**
		 * JSON_FROM is also a request key of CollaborateSelectUsers.
		 */
		public static final String JSON_FROM= "JSON_FROM";
	}

	interface Response extends IResponseObject {
		public static final String SUBMIT_MESSAGE= "SUBMIT_MESSAGE";
	}

}
