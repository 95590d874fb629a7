/*
 * Holds the SERVICE path and a single request key, CONTENT; the Response interface adds no keys of
 * its own, so only members inherited from IResponseObject are reachable through it.
 */
package com.bribetor.ioop.bcs.agreement.pojo.collaborate;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 添加常用文号
 * 
 *
 */
public interface CollaborateCommonIdealAdd extends Collaborate {
	public static final String SERVICE = "/resources/collaborate/coll_common_ideal_add";
	
	interface Request extends IRequestObject {
		public static final String CONTENT="CONTENT";
		
	}

	interface Response extends IResponseObject {
	}

}
