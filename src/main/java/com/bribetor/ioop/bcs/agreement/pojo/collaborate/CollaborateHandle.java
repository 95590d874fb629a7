/*
 * Holds the SERVICE path, three request keys and one response key, VIEW_HAND_WEB, which
 * CollaborateDetail.Response also declares with the same value.
 */
package com.bribetor.ioop.bcs.agreement.pojo.collaborate;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 处理协同事项
 * 
 *
 */
public interface CollaborateHandle extends Collaborate {
	public static final String SERVICE = "/resources/collaborate/collaborate_handle";

	interface Request extends IRequestObject {
		public static final String DOC_ID= "DOC_ID";		
		/**
		 * MODIF_NAME equals the response key of the same name in CollaborateHandleOpinion.
		 */
		public static final String MODIF_NAME= "MODIF_NAME";				
		public static final String TASK_ID= "TASK_ID";
	}

	interface Response extends IResponseObject {
		public static final String VIEW_HAND_WEB = "VIEW_HAND_WEB";
	}

}
