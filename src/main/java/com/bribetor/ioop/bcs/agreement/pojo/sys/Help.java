/*
 * Declares SERVICE and a single response key, PAGE_URL, for help; the request defines no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.sys;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * <p>
 * Title: 帮助
 * </p>
 */
public interface Help extends Sys {

	public static final String	SERVICE	= "";

	// *******************************请求 KEY*********************************************/
	public interface Request extends IRequestObject {

	}

	// ****************************返回结果KEY****************************************/
	public interface Response extends IResponseObject {
		/**
		 * PAGE_URL is the only key in this file, and it sits in Response.
		 */
		public static final String	PAGE_URL	= "PAGE_URL";
	}

}
