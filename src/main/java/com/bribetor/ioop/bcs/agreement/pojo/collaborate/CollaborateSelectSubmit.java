/*
 * Holds the SERVICE path, seventeen request keys and an empty Response. Its request keys match
 * CollaborateTransaction's in all but one place: this file has DOC_ACTIVITY where
 * CollaborateTransaction has JSON_FROM.
 */
package com.bribetor.ioop.bcs.agreement.pojo.collaborate;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 选择用户提交
 * 
 *
 */
public interface CollaborateSelectSubmit extends Collaborate {
	public static final String SERVICE = "/resources/collaborate/coll_select_sbumit";

	interface Request extends IRequestObject {
		/**
		 * The thirteen keys from DOC_ID to WO_ID all equal response keys of CollaborateAdd, so
		 * those strings need no renaming between the two interfaces.
		 */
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
		public static final String MODIFS = "MODIFS";		
		public static final String SIGN_IMAGE_STR = "SIGN_IMAGE_STR";		
		public static final String COLLABORATE_LEVEL = "COLLABORATE_LEVEL";		
		public static final String DOC_ACTIVITY = "DOC_ACTIVITY";
	}

	interface Response extends IResponseObject {
		
	}

}
