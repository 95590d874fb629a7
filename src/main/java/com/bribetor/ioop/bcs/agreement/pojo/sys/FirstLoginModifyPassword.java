/*
 * Declares the path and request keys for changing the password at first login: CODE, NEW_PASSWORD
 * and STEP. The response defines no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.sys;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * <p>
 * Title: 首次登陆修改密码
 * </p>
 */
public interface FirstLoginModifyPassword extends Sys {

	public static final String	SERVICE	= "/resources/sys/firstlogin_modfiy_password";

	// *******************************请求 KEY**********************************************/
	public interface Request extends IRequestObject {
		/**
		 * CODE has no doc comment; like the other keys, its value is its constant name.
		 */
		public static final String	CODE			= "CODE";

		/**
		 * 新密码
		 */
		public static final String	NEW_PASSWORD	= "NEW_PASSWORD";

		/**
		 * 步骤
		 */
		public static final String	STEP			= "STEP";
	}

	// ****************************返回结果KEY****************************************/
	public interface Response extends IResponseObject {

	}

}
