/*
 * Declares the path, request keys and response keys for fetching one survey's details. The request
 * names the survey by SURVEY_ID plus a TYPE. Response keys fall into prefix groups: survey-level
 * fields (SID, SENDER, SURVEY_SUBJECT, SURVEY_DESC, EXPIRATION_TIME, SURVEY_USER_NAME, SURVEY_ID,
 * ANSWER_STATE, EXPIRATION_STATE), QUESTION_ keys including QUESTION_LIST, QUESTION_ITEM_ keys
 * including QUESTION_ITEM_LIST, and QUESTION_ITEM_RESULT_ keys including
 * QUESTION_ITEM_RESULT_LIST. Request.SURVEY_ID and Response.SURVEY_ID share one string value.
 */
package com.bribetor.ioop.bcs.agreement.pojo.survey;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * <p>
 * Title: 问卷调查详情
 * </p>
 */
public interface SurveyDetail extends Survey {
	/**
	 * Each key's string equals its constant name, including QUESTION_ITEM_ANWDER, so changing a
	 * value changes the string the constant supplies; the Request and Response SURVEY_ID values
	 * would have to change together to stay equal. SURVEY_SUBJECT, EXPIRATION_TIME,
	 * SURVEY_USER_NAME and SURVEY_ID also appear in SurveyList.Response with equal values.
	 */
	public static final String	SERVICE	= "/resources/survey/detail";

	// *******************************请求KEY*********************************************/
	public interface Request extends IRequestObject {
		/**
		 * 问卷ID
		 */
		public static final String	SURVEY_ID	= "SURVEY_ID";

		/**
		 * 类型
		 */
		public static final String	TYPE		= "TYPE";
	}

	// ****************************返回结果KEY****************************************/
	public interface Response extends IResponseObject {

		/**
		 * ID
		 */
		public static final String	SID							= "SID";
		/**
		 * 发送人姓名
		 */
		public static final String	SENDER						= "SENDER";
		/**
		 * 调查主题
		 */
		public static final String	SURVEY_SUBJECT				= "SURVEY_SUBJECT";
		/**
		 * 调查说明
		 */
		public static final String	SURVEY_DESC					= "SURVEY_DESC";
		/**
		 * 截止时间
		 */
		public static final String	EXPIRATION_TIME				= "EXPIRATION_TIME";
		/**
		 * 调查人姓名
		 */
		public static final String	SURVEY_USER_NAME			= "SURVEY_USER_NAME";
		/**
		 * 调查ID
		 */
		public static final String	SURVEY_ID					= "SURVEY_ID";
		/**
		 * 回答状态
		 */
		public static final String	ANSWER_STATE				= "ANSWER_STATE";
		/**
		 * 过期状态
		 */
		public static final String	EXPIRATION_STATE			= "EXPIRATION_STATE";
		/**
		 * 问题列表
		 */
		public static final String	QUESTION_LIST				= "QUESTION_LIST";
		/**
		 * 问题阶次
		 */
		public static final String	QUESTION_ORDER				= "QUESTION_ORDER";
		/**
		 * 问题ID
		 */
		public static final String	QUESTION_ID					= "QUESTION_ID";
		/**
		 * 问题标题
		 */
		public static final String	QUESTION_TITLE				= "QUESTION_TITLE";
		/**
		 * 问题类型
		 */
		public static final String	QUESTION_TYPE				= "QUESTION_TYPE";
		/**
		 * 问题选项列表
		 */
		public static final String	QUESTION_ITEM_LIST			= "QUESTION_ITEM_LIST";
		/**
		 * 问题选项内容
		 */
		public static final String	QUESTION_ITEM_CONTENT		= "QUESTION_ITEM_CONTENT";
		/**
		 * 问题选项ID
		 */
		public static final String	QUESTION_ITEM_ID			= "QUESTION_ITEM_ID";
		/**
		 * 问题选项顺序
		 */
		public static final String	QUESTION_ITEM_ORDER			= "QUESTION_ITEM_ORDER";
		/**
		 * 问题选项结果列表
		 */
		public static final String	QUESTION_ITEM_RESULT_LIST	= "QUESTION_ITEM_RESULT_LIST";
		/**
		 * 问题选项结果ID
		 */
		public static final String	QUESTION_ITEM_RESULT_ID		= "QUESTION_ITEM_RESULT_ID";
		/**
		 * 问题选项结果回答
		 */
		public static final String	QUESTION_ITEM_RESULT_ANSWER	= "QUESTION_ITEM_RESULT_ANSWER";
		/**
		 * 问题选项结果人ID
		 */
		public static final String	QUESTION_ITEM_RESULT_USERID	= "QUESTION_ITEM_RESULT_USERID";
		/**
		 * 问题选项结果人姓名
		 */
		public static final String	QUESTION_ITEM_RESULT_USERNAME	= "QUESTION_ITEM_RESULT_USERNAME";
		/**
		 * 问题选项答案
		 */
		public static final String	QUESTION_ITEM_ANWDER		= "QUESTION_ITEM_ANWDER";

	}
}
