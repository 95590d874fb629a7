/*
 * Holds the SERVICE path and one request key, IDEALID, written without an underscore, so it is a
 * different string from the DOC_IDEAL_ID key declared by CollaborateCommonIdealList.
 */
package com.bribetor.ioop.bcs.agreement.pojo.collaborate;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 删除常用文号
 * 
 *
 */
public interface CollaborateCommonIdealDelete extends Collaborate {
	public static final String SERVICE = "/resources/collaborate/coll_common_ideal_delete";
	interface Request extends IRequestObject {
		public static final String IDEALID="IDEALID";
	}

	interface Response extends IResponseObject {
	}

}
