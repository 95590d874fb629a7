/*
 * Holds the SERVICE path, five request keys and an empty Response, each string equal to its
 * constant name.
 */
package com.bribetor.ioop.bcs.agreement.pojo.collaborate;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 立即回退
 * 
 *
 */
public interface CollaborateRollBack extends Collaborate {
	public static final String SERVICE = "/resources/collaborate/coll_roll_back";

	interface Request extends IRequestObject {
		public static final String ACTIVITY_CODE = "ACTIVITY_CODE";		
		public static final String ROLL_BACK_MES = "ROLL_BACK_MES";		
		public static final String TASK_ID = "TASK_ID";		
		public static final String USER_IDS = "USER_IDS";		
		/**
		 * The value is WORK_FLOW_ID, with an underscore between WORK and FLOW, a different string
		 * from the WORKFLOW_ID key taken by CollaborateRollBackInfo and
		 * CollaborateBackSelectUsers.
		 */
		public static final String WORK_FLOW_ID = "WORK_FLOW_ID";
	}

	interface Response extends IResponseObject {
		
	}

}
