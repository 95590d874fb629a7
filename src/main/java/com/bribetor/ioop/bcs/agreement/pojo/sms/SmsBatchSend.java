/*
 * Declares the path and request keys for batch SMS sending: MOBILES, CONTENT and ACCNAMES; the
 * response defines no keys. It extends SmsSend, which adds no members, so all of the batch keys
 * live here.
 */
package com.bribetor.ioop.bcs.agreement.pojo.sms;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * <p>
 * 短信批量发送
 * </p>
 */
public interface SmsBatchSend extends SmsSend {

	/**
	 * Referenced as SmsBatchSend.SERVICE; SmsSend itself declares no path.
	 */
	public static final String	SERVICE	= "/resources/sms/sms_batch_send";

	// *******************************请求 KEY*********************************************/
	public interface Request extends IRequestObject {
		/**
		 * 手机号码
		 */
		public static final String	MOBILES		= "MOBILES";

		/**
		 * 内容
		 */
		public static final String	CONTENT		= "CONTENT";

		/**
		 * 帐号名称
		 */
		public static final String	ACCNAMES	= "ACCNAMES";
	}

	// ****************************返回结果KEY****************************************/
	public interface Response extends IResponseObject {

	}

}
