/*
 * Holds the path and keys for listing experience applications. The Request filters by acceptance,
 * creator and a fuzzy term. The Response returns EXPERINCE_APPLAY_LIST, whose entries carry the
 * ID, organisation, creation time, reviewer phone, state and responsible person.
 */
package com.bribetor.ioop.bcs.agreement.pojo.experience;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @work 查询申请列表
 */
public interface ExperinceApplayInfoList extends Experince {
	
	final static String SERVICE = "/resources/experience/list";

	/**
	 * 请求必传与可选参数
	 */
	public interface Request extends IRequestObject {
		/**
		 * Filters on whether the application was accepted.
		 */
		final static String IS_ACCEPT = "IS_ACCEPT";// 是否接受
		final static String CREATE_USRE_ID = "CREATE_USRE_ID";// 用户ID
		/**
		 * One free-text term matched loosely, unlike the exact CREATE_USRE_ID filter.
		 */
		final static String FUZZY = "FUZZY";// 模糊查询
	}
	
	/**
	 * 请求响应参数
	 */
	public interface Response extends IResponseObject {
		final static String EXPERINCE_APPLAY_LIST = "EXPERINCE_APPLAY_LIST";// 体验区申请列表
		/**
		 * Each entry's ID is the value that ExperinceApplayInfoDetail and ExperinceApplayInfoSave
		 * take under this same key text.
		 */
		final static String EXPERINCE_APPLAY_ID = "EXPERINCE_APPLAY_ID";// 体验区申请表ID
		final static String ORG_NAME = "ORG_NAME";// 单位名字
		final static String CREATE_TIME = "CREATE_TIME";// 创建时间
		final static String ACCEPT_USER_PHON = "ACCEPT_USER_PHON";// 审核人手机号
		final static String STATE = "STATE";// 状态
		final static String RESPONSIBLE_USER_NAME = "RESPONSIBLE_USER_NAME";// 责任人姓名
		final static String RESPONSIBLE_USER_PHONE = "RESPONSIBLE_USER_PHONE";// 责任人手机号
	}
}
