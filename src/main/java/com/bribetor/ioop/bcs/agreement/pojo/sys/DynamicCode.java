/*
 * Declares the path and the single request key, LOGIN_NAME, for requesting a dynamic password; the
 * response defines no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.sys;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * <p>
 * Title: 获取动态密码
 * </p>
 */
public interface DynamicCode extends Sys {

	public static final String	SERVICE	= "/resources/sys/dynamic_code";

	// *******************************请求 KEY*********************************************/
	public interface Request extends IRequestObject {
		/**
		 * This key has no doc comment; its string value is LOGIN_NAME, the same as its constant
		 * name.
		 */
		public static final String	LOGIN_NAME	= "LOGIN_NAME";
	}

	// ****************************返回结果KEY****************************************/
	public interface Response extends IResponseObject {

	}

}
