/*
 * Holds the SERVICE path, request keys DOCUMENT_STATE and WORKFLOW_ID, and eight response keys,
 * each string equal to its constant name.
 */
package com.bribetor.ioop.bcs.agreement.pojo.collaborate;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 获取发文的流程列表
 * 
 *
 */
public interface CollaborateFlowList extends Collaborate {
	public static final String SERVICE = "/resources/collaborate/coll_flow_list";

	interface Request extends IRequestObject {
		/**
		 * DOCUMENT_STATE here is the same string as the DOCUMENT_STATE response key of
		 * CollaborateAdd and CollaborateDetail, so one spelling serves both places.
		 */
		public static final String DOCUMENT_STATE= "DOCUMENT_STATE";		
		public static final String WORKFLOW_ID= "WORKFLOW_ID";
		
	}

	interface Response extends IResponseObject {
		public static final String DEAL_STATE = "DEAL_STATE";		
		public static final String DEAL_TIME = "DEAL_TIME";		
		public static final String FLOWS = "FLOWS";		
		public static final String FLOW_NAME = "FLOW_NAME";		
		public static final String FLOW_SPLIT_TYPE = "FLOW_SPLIT_TYPE";		
		public static final String FLOW_STATE = "FLOW_STATE";		
		public static final String FLOW_VO = "FLOW_VO";		
		public static final String USER_NAME ="USER_NAME";
	}

}
