/*
 * Names the path and response keys for fetching the list of users who signed in today; the request
 * carries no keys. Its nested Request and Response hide the ones in SignInfo.
 */
package com.bribetor.ioop.bcs.agreement.pojo.sign;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * <p>
 * 获取当天签到的用户列表
 * </p>
 */
public interface SignInfoList extends SignInfo {

	/**
	 * Referenced as SignInfoList.SERVICE, this path is used in place of SignInfo.SERVICE, which it
	 * hides.
	 */
	public static final String	SERVICE	= "/resources/sign/today_list";

	// *******************************请求
	// KEY*********************************************/
	public interface Request extends IRequestObject {

	}

	// ****************************返回结果
	// KEY****************************************/
	public interface Response extends IResponseObject {
		/**
		 * 签到列表
		 */
		public static final String	SIGN_INFO_LIST		= "SIGN_INFO_LIST";

		/**
		 * 用户ID
		 */
		public static final String	SIGN_USER_ID		= "SIGN_USER_ID";

		/**
		 * 用户名
		 */
		public static final String	SIGN_USER_NAME		= "SIGN_USER_NAME";
	}

}
