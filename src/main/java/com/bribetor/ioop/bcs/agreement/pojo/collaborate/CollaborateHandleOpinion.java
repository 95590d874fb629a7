/*
 * Holds a SERVICE constant plus request keys TASK_ID and WORKFLOW_ID and response keys
 * DOC_MODIFY_LIST and MODIF_NAME, each string equal to its constant name.
 */
package com.bribetor.ioop.bcs.agreement.pojo.collaborate;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 处理意见
 * 
 *
 */
public interface CollaborateHandleOpinion extends Collaborate {
	public static final String SERVICE = "";

	interface Request extends IRequestObject {
		public static final String TASK_ID= "TASK_ID";		
		public static final String WORKFLOW_ID= "WORKFLOW_ID";
	}

	interface Response extends IResponseObject {
		public static final String DOC_MODIFY_LIST= "DOC_MODIFY_LIST";		
		public static final String MODIF_NAME= "MODIF_NAME";
	}

}
