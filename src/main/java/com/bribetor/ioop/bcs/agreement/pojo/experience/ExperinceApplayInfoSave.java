/*
 * Holds the path and keys for saving an edited experience application. The Request carries the
 * application ID, organisation, creator, responsible person, state, apply type and referee
 * details. The Response declares no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.experience;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @work 保存申请编辑信息
 */
public interface ExperinceApplayInfoSave extends Experince {
	
	final static String SERVICE = "/resources/experience/save";

	/**
	 * 请求必传与可选参数
	 */
	public interface Request extends IRequestObject {
		/**体验区申请表*/
		final static String EXPERINCE_APPLAY_ID = "EXPERINCE_APPLAY_ID";// 体验区申请表ID
		/**
		 * These key texts match the detail Response, so fields read from a detail call can be sent
		 * back here under identical keys.
		 */
		final static String ORG_NAME = "ORG_NAME";// 单位名字
		final static String ORG_DES = "ORG_DES";// 单位描述
		final static String CREATE_USRE_ID = "CREATE_USRE_ID";// 创建人ID
		final static String CREATE_USRE_NAME = "CREATE_USRE_NAME";// 创建人姓名
		final static String CREATE_USRE_PHONE = "CREATE_USRE_PHONE";// 创建人手机号
		final static String CREATE_USRE_EMAIL = "CREATE_USRE_EMAIL";// 创建人邮件
		final static String CREATE_TIME = "CREATE_TIME";// 创建时间
		/**
		 * APPLY_TYPE is sent only in this request; no Response here returns it.
		 */
		final static String APPLY_TYPE = "APPLY_TYPE";// 申请类型
		final static String RESPONSIBLE_USER_NAME = "RESPONSIBLE_USER_NAME";// 责任人姓名
		final static String RESPONSIBLE_USER_PHONE = "RESPONSIBLE_USER_PHONE";// 责任人手机号
		final static String RESPONSIBLE_USER_EMAIL = "RESPONSIBLE_USER_EMAIL";// 责任人邮件
		/**
		 * Lets the save request set the state that the detail and list responses report under the
		 * same key.
		 */
		final static String STATE = "STATE";// 状态
		/**
		 * The two referee keys appear only in this request and are not returned by the detail
		 * Response.
		 */
		final static String EXPERINCE_REFEREE = "EXPERINCE_REFEREE";// 推荐人
		final static String EXPERINCE_REFEREE_PHONE = "EXPERINCE_REFEREE_PHONE";// 推荐人电话
		final static String EXPERINCE_USER_DETAIL = "EXPERINCE_USER_DETAIL";// 体验区用户详判ID
	}
	
	/**
	 * 请求响应参数
	 */
	public interface Response extends IResponseObject {
	}
}
