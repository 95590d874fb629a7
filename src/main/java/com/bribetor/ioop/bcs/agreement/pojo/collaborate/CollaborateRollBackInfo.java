/*
 * Holds the SERVICE path, request keys TASK_ID and WORKFLOW_ID, and three response keys, each
 * string equal to its constant name.
 */
package com.bribetor.ioop.bcs.agreement.pojo.collaborate;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 立即回退可以回退的人员
 * 
 *
 */
public interface CollaborateRollBackInfo extends Collaborate {
	public static final String SERVICE = "/resources/collaborate/coll_rollback_info";

	/**
	 * These two request keys are the same strings as the request keys of
	 * CollaborateBackSelectUsers and CollaborateHandleOpinion.
	 */
	interface Request extends IRequestObject {
		public static final String TASK_ID = "TASK_ID";		
		public static final String WORKFLOW_ID = "WORKFLOW_ID";
	}

	interface Response extends IResponseObject {
		public static final String CURRENT_ACTIVITY_NAME= "CURRENT_ACTIVITY_NAME";		
		public static final String DEF_NEXT_ACTIVITY= "DEF_NEXT_ACTIVITY";		
		public static final String HAS_00G = "HAS_00G";
	}

}
