/*
 * Names the path and keys for submitting a sign-in: the request carries SIGN_CONTENT and
 * SIGN_IMAG_NO, and the response carries ACTIVITY_URL and ACTIVITY_ISALLOW. Each key's string
 * value is identical to its constant name.
 */
package com.bribetor.ioop.bcs.agreement.pojo.sign;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * <p>
 * 签到
 * </p>
 */
public interface SignInfoSave extends SignInfo {

	/**
	 * Hides SignInfo.SERVICE when referenced through SignInfoSave.
	 */
	public static final String	SERVICE	= "/resources/sign/save";

	// *******************************请求
	// KEY*********************************************/
	public interface Request extends IRequestObject {
		/**
		 * 签到的内容
		 */
		public static final String	SIGN_CONTENT	= "SIGN_CONTENT";

		/**
		 * 图片编号
		 */
		public static final String	SIGN_IMAG_NO	= "SIGN_IMAG_NO";
	}

	// ****************************返回结果
	// KEY****************************************/
	public interface Response extends IResponseObject {
		/**
		 * 活动页面地址
		 */
		public static final String	ACTIVITY_URL		= "ACTIVITY_URL";

		/**
		 * 是否允许进入活动页面
		 */
		public static final String	ACTIVITY_ISALLOW	= "ACTIVITY_ISALLOW";
	}

}
