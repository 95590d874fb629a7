/*
 * Declares the path and request keys for adding a signature, OBJECT_ID and IDEAL_ID; the response
 * has no keys. IDEAL_ID has the same value as SignatureDelete.Request.IDEAL_ID.
 */
package com.bribetor.ioop.bcs.agreement.pojo.signature;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;
import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * <p>
 * 签名档
 * </p>
 */
public interface SignatureSave extends IMutual {

	/**
	 * Sibling of the delete and list paths under /resources/signature.
	 */
	public static final String	SERVICE	= "/resources/signature/save";

	// *******************************请求
	// KEY*********************************************/
	public interface Request extends IRequestObject {
		/**
		 * 添加的签名档对象ID
		 */
		public static final String	OBJECT_ID	= "OBJECT_ID";

		/**
		 * 签名档ID
		 */
		public static final String	IDEAL_ID	= "IDEAL_ID";
	}

	// ****************************返回结果
	// KEY****************************************/
	public interface Response extends IResponseObject {

	}
}
