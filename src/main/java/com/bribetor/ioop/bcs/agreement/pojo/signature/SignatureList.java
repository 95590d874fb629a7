/*
 * Declares the path and response keys for listing the user's signatures; the request has no keys.
 * SIGNATURE_LIST names the list, and SIGNATURE_ID and IMG_URL are flat constants beside it.
 */
package com.bribetor.ioop.bcs.agreement.pojo.signature;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;
import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * <p>
 * 获取我的签名档列表
 * </p>
 */
public interface SignatureList extends IMutual {

	/**
	 * Keys are plain strings equal to their constant names, so renaming a constant keeps the same
	 * wire string unless its value is changed too.
	 */
	public static final String	SERVICE	= "/resources/signature/list";

	// *******************************请求
	// KEY*********************************************/
	public interface Request extends IRequestObject {

	}

	// ****************************返回结果
	// KEY****************************************/
	public interface Response extends IResponseObject {
		/**
		 * 签名档列表
		 */
		public static final String	SIGNATURE_LIST	= "SIGNATURE_LIST";

		/**
		 * 签名档列表ID
		 */
		public static final String	SIGNATURE_ID	= "SIGNATURE_ID";

		/**
		 * 图片URL
		 */
		public static final String	IMG_URL			= "IMG_URL";
	}
}
