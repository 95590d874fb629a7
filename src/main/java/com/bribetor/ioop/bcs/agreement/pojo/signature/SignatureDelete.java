/*
 * Holds the path and the single request key, IDEAL_ID, for deleting one of the user's signatures;
 * the response defines no keys. IDEAL_ID has the same string value as
 * SignatureSave.Request.IDEAL_ID.
 */
package com.bribetor.ioop.bcs.agreement.pojo.signature;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;
import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * <p>
 * 删除我的签名档
 * </p>
 */
public interface SignatureDelete extends IMutual {

	/**
	 * Path paired with the keys below; the list and save interfaces use sibling paths under
	 * /resources/signature.
	 */
	public static final String	SERVICE	= "/resources/signature/delete";

	// *******************************请求
	// KEY*********************************************/
	public interface Request extends IRequestObject {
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
