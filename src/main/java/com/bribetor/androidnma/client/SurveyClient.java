package com.bribetor.androidnma.client;

import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.loopj.android.http.RequestParams;

/**
 * Survey client; all but delVote only build request parameters.
 */
public class SurveyClient extends BaseClient{

	/**
	 * 问卷调查列表
	 * @param surveyType
	 * @param serachTilte
	 * @param pageNum
	 * @return
	 */
	public RequestParams getListSurvey(String surveyType, String serachTilte, String pageNum){
		RequestParams params = commonParams();
		params.add("PAGE_NO", pageNum);
		params.add("SURVEY_TYPE", surveyType);
		params.add("SURVEY_TITLE", serachTilte);
		// pageSize comes from the base client, so callers cannot choose the page length here.
		params.add("PAGE_SIZE", pageSize);
		return params;
	}
	
	/**
	 * 问卷视图
	 * @param surveyId
	 * @param type
	 * @return
	 */
	public RequestParams getSurveyView(String surveyId,String type){
		RequestParams params = commonParams();
		params.add("SURVEY_ID", surveyId);
		params.add("TYPE", type);
		return params;
	}
	
	/**
	 * 提交问卷
	 * @param surveyId
	 * @param resultIds
	 * @return
	 */
	public RequestParams surveySubmit(String surveyId,String resultIds){
		RequestParams params = commonParams();
		params.add("SURVEY_ID", surveyId);
		params.add("QUESTION_RESULTS_IDS", resultIds);
		return params;
	}
	
	/**
	 * 删除（不发送请求，返回上一次的结果）
	 * @param voteId
	 * @return
	 * @throws Exception
	 */
	public ResponseObject delVote(String voteId) throws Exception{
		// No request is sent here: voteId is ignored and whatever resultJSON holds from the last
		// call is parsed again, so the result depends on call order.
		createReqParam();
		return getResult(resultJSON);
				
	}
}
