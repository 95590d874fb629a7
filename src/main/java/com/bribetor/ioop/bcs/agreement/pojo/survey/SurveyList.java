/*
 * Declares the path and keys for listing surveys. The request filters by SURVEY_TITLE and
 * SURVEY_TYPE. The response names the list SURVEY_LIST and gives per-survey keys for subject, id,
 * creation and expiration time, user name, SURVEY_SEND and the sender's id and name.
 */
package com.bribetor.ioop.bcs.agreement.pojo.survey;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * <p>
 * Title: 问卷调查列表
 * </p>
 */
public interface SurveyList extends Survey {
	/**
	 * Request.SURVEY_TITLE and Response.SURVEY_SUBJECT are different strings, even though both are
	 * documented as the survey title, so the two keys do not match as strings.
	 */
	public static final String	SERVICE	= "/resources/survey/list";

	// *******************************请求KEY*********************************************/
	public interface Request extends IRequestObject {
		/**
		 * 问卷标题
		 */
		public static final String	SURVEY_TITLE	= "SURVEY_TITLE";

		/**
		 * 问卷类型
		 */
		public static final String	SURVEY_TYPE		= "SURVEY_TYPE";
	}

	// ****************************返回结果KEY****************************************/
	public interface Response extends IResponseObject {
		/**
		 * 问卷列表
		 */
		public static final String	SURVEY_LIST		= "SURVEY_LIST";
		/**
		 * 问卷标题
		 */
		public static final String	SURVEY_SUBJECT	= "SURVEY_SUBJECT";
		/**
		 * 问卷ID
		 */
		public static final String	SURVEY_ID		= "SURVEY_ID";
		/**
		 * 创建时间
		 */
		public static final String	CREATE_TIME		= "CREATE_TIME";
		/**
		 * 结束时间
		 */
		public static final String	EXPIRATION_TIME	= "EXPIRATION_TIME";
		/**
		 * 用户姓名
		 */
		public static final String	SURVEY_USER_NAME= "SURVEY_USER_NAME";

		/**
		 * 发送问卷
		 */
		public static final String	SURVEY_SEND		= "SURVEY_SEND";

		/**
		 * 发送人ID
		 */
		public static final String	SEND_USER_ID	= "SEND_USER_ID";
		/**
		 * 发送人名
		 */
		public static final String	SEND_USER_NAME	= "SEND_USER_NAME";

	}
}
