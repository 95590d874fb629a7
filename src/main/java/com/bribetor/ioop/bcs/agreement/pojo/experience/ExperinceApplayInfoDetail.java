/*
 * Holds the path and keys for fetching one experience application by its ID. The Response covers
 * the organisation, the creator, the responsible person, the reviewer and the state. It omits the
 * application ID, so the caller must keep the ID it sent.
 */
package com.bribetor.ioop.bcs.agreement.pojo.experience;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @work 查询申请详情
 */
public interface ExperinceApplayInfoDetail extends Experince {
	
	final static String SERVICE = "/resources/experience/detail";

	/**
	 * 请求必传与可选参数
	 */
	public interface Request extends IRequestObject {
		/**
		 * Has the same text as ExperinceApplayInfoList.Response.EXPERINCE_APPLAY_ID, so an ID from
		 * a list entry selects the record here.
		 */
		final static String EXPERINCE_APPLAY_ID = "EXPERINCE_APPLAY_ID";// 申请列表ID
	}
	
	/**
	 * 请求响应参数
	 */
	public interface Response extends IResponseObject {
		/**体验区申请表*/
		final static String ORG_NAME = "ORG_NAME";// 单位名字
		final static String ORG_DES = "ORG_DES";// 单位描述
		final static String CREATE_USRE_ID = "CREATE_USRE_ID";// 创建人ID
		final static String CREATE_USRE_NAME = "CREATE_USRE_NAME";// 创建人姓名
		final static String CREATE_USRE_PHONE = "CREATE_USRE_PHONE";// 创建人手机号
		final static String CREATE_USRE_EMAIL = "CREATE_USRE_EMAIL";// 创建人邮件
		/**
		 * CREATE_TIME and ACCEPT_TIME are separate keys; the first marks creation and the second
		 * the review.
		 */
		final static String CREATE_TIME = "CREATE_TIME";// 创建时间
		/**
		 * A lookup must use this exact text, which also appears in
		 * ExperinceApplayInfoList.Response.
		 */
		final static String ACCEPT_USER_PHON = "ACCEPT_USER_PHON";// 审核人手机号
		final static String STATE = "STATE";// 状态
		final static String RESPONSIBLE_USER_NAME = "RESPONSIBLE_USER_NAME";// 责任人姓名
		final static String RESPONSIBLE_USER_PHONE = "RESPONSIBLE_USER_PHONE";// 责任人手机号
		final static String RESPONSIBLE_USER_EMAIL = "RESPONSIBLE_USER_EMAIL";// 责任人邮件
		/**
		 * Holds an ID pointing to user detail, not the detail itself.
		 */
		final static String EXPERINCE_USER_DETAIL = "EXPERINCE_USER_DETAIL";// 体验区用户详判ID
		final static String ACCEPT_USER_NAME = "ACCEPT_USER_NAME";// 审核人姓名
		final static String ACCEPT_TIME = "ACCEPT_TIME";// 审核时间
		
	}
}
