/*
 * Declares the path and keys for creating a token: the request carries appCode and the response
 * carries token. It extends IMutual directly rather than Sys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.sys;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;
import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * <p>
 * Title: 生成令牌
 * </p>
 */
public interface CommonCreateToken extends IMutual {

	public static final String	SERVICE	= "/resources/commons/createToken";

	// *******************************请求 KEY*********************************************/
	public interface Request extends IRequestObject {
		/**
		 * The constant names and values here are lower camel case, unlike the upper-case keys
		 * elsewhere in this package.
		 */
		public static final String appCode = "appCode";
	}

	// ****************************返回结果KEY****************************************/
	public interface Response extends IResponseObject {
		public static final String token = "token";
	}

}
