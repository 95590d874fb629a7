/*
 * Holds the path for the add call of an experience application. The Request declares no keys, and
 * the Response returns the creating user's ID, name, email and phone.
 */
package com.bribetor.ioop.bcs.agreement.pojo.experience;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @work 获取用户信息
 */
public interface ExperinceApplayInfoAdd extends Experince {
	
	final static String SERVICE = "/resources/experience/add";

	/**
	 * 请求必传与可选参数
	 */
	public interface Request extends IRequestObject {}
	
	/**
	 * 请求响应参数
	 */
	public interface Response extends IResponseObject {
		/**
		 * These four key texts equal those in ExperinceApplayInfoSave.Request, so returned values
		 * can be sent to the save call unchanged.
		 */
		final static String CREATE_USRE_ID = "CREATE_USRE_ID";// 用户ID
		final static String CREATE_USRE_NAME = "CREATE_USRE_NAME";// 用户名字
		final static String CREATE_USRE_EMAIL = "CREATE_USRE_EMAIL";// 用户邮箱
		final static String CREATE_USRE_PHONE = "CREATE_USRE_PHONE";// 用户电话
	}
}
