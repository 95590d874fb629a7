/*
 * Declares the path and request keys for submitting a filled-in survey, SURVEY_ID and
 * QUESTION_RESULTS_IDS; the response defines no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.survey;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * <p>
 * Title: 问卷填写
 * </p>
 */
public interface SurveySurvey extends Survey {
	/**
	 * SURVEY_ID has the same value here as in SurveyDetail and SurveyList, so one identifier
	 * string is shared across the survey interfaces.
	 */
	public static final String	SERVICE	= "/resources/survey/survey";

	// *******************************请求KEY*********************************************/
	public interface Request extends IRequestObject {
		/**
		 * 问卷ID
		 */
		public static final String	SURVEY_ID			= "SURVEY_ID";

		/**
		 * 问卷结果IDs
		 */
		public static final String	QUESTION_RESULTS_IDS= "QUESTION_RESULTS_IDS";
	}

	// ****************************返回结果KEY****************************************/
	public interface Response extends IResponseObject {

	}
}
