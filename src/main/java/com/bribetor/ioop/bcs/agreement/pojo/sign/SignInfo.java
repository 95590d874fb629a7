/*
 * Base contract for the sign-in interfaces: it declares SERVICE and empty nested Request and
 * Response types, which SignInfoList and SignInfoSave redeclare with their own keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.sign;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;
import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * <p>
 * 签到信息接口
 * </p>
 */
public interface SignInfo extends IMutual {

	/**
	 * A sub-interface that declares its own SERVICE hides this field, so SignInfoList.SERVICE
	 * gives the sub-interface's path while SignInfo.SERVICE still gives this value.
	 */
	public static final String	SERVICE	= "";

	// *******************************请求
	// KEY*********************************************/
	public interface Request extends IRequestObject {

	}

	// ****************************返回结果
	// KEY****************************************/
	public interface Response extends IResponseObject {}

}
