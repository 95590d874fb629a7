/*
 * Holds the SERVICE path, request keys DOC_ID and DOC_TYPE, and six response keys, each string
 * equal to its constant name.
 */
package com.bribetor.ioop.bcs.agreement.pojo.collaborate;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 发文签署意见列表
 * 
 *
 */
public interface CollaborateOpinionList extends Collaborate {
	public static final String SERVICE = "/resources/collaborate/coll_opinion_list";

	interface Request extends IRequestObject {
		/**
		 * CollaborateDetail also takes DOC_ID and DOC_TYPE as request keys, adding TASK_ID and
		 * ORG_FULL_NAME.
		 */
		public static final String DOC_ID= "DOC_ID";		
		public static final String DOC_TYPE= "DOC_TYPE";
	}

	interface Response extends IResponseObject {
		public static final String SIGNS= "SIGNS";		
		public static final String SIGN_OPIONION = "SIGN_OPIONION";		
		public static final String SIGN_TASK_NAME= "SIGN_TASK_NAME";		
		public static final String SIGN_TIME= "SIGN_TIME";		
		public static final String SIGN_TYPE= "SIGN_TYPE";		
		public static final String SIGN_USER_NAME= "SIGN_USER_NAME";
	}

}
