/*
 * Builds requests for the document workflow server: listing, detail, flow and opinion history,
 * common opinions, choosing users, rolling back and submitting. Many operations come in two forms
 * that send the same keys: a method that starts from createReqParam, posts the pairs to a fixed
 * path with HttpClient.post, keeps the reply in the inherited resultJSON and returns getResult's
 * ResponseObject, and a *Params method that starts from commonParams and returns loopj
 * RequestParams unsent, for the caller to post. The only state touched is resultJSON, which each
 * posting call overwrites.
 */
package com.bribetor.androidnma.client;

import com.bribetor.http.HttpClient;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class DocClient extends BaseClient{
	/**
	 * type and type2 go out as DOC_KIND and DOC_TYPE; the page size comes from the inherited
	 * pageSize and page is the page number the caller asks for.
	 */
	public ResponseObject getList(String type,String type2,String SEARCH_TEXT,String page) throws Exception {
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("DOC_KIND", type));
		params.add(new BasicNameValuePair("DOC_TYPE", type2));
		params.add(new BasicNameValuePair("SEARCH_TEXT", SEARCH_TEXT));
		params.add(new BasicNameValuePair("PAGE_SIZE", pageSize));
		params.add(new BasicNameValuePair("PAGE_NO", page));
		resultJSON = HttpClient.post("/resources/doc/doc_list", params);
		return getResult(resultJSON);
	}
	
	/**
	 * Same keys as getList, built on commonParams instead of createReqParam.
	 */
	public RequestParams getListParams(String type,String type2,String SEARCH_TEXT,String page) {
		RequestParams params = commonParams();
		params.add("DOC_KIND", type);
		params.add("DOC_TYPE", type2);
		params.add("SEARCH_TEXT", SEARCH_TEXT);
		params.add("PAGE_SIZE", pageSize);
		params.add("PAGE_NO", page);
		return params;
	}
	
	
	/**
	 * All four ids go to doc_detail; getDetailParams below carries the same keys.
	 */
	public ResponseObject getDetail(String TASK_ID ,String DOC_ID, String DOC_KIND, String DOC_TYPE) throws Exception {
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("TASK_ID", TASK_ID));
		params.add(new BasicNameValuePair("DOC_ID", DOC_ID));
		params.add(new BasicNameValuePair("DOC_KIND", DOC_KIND));
		params.add(new BasicNameValuePair("DOC_TYPE", DOC_TYPE));
		resultJSON = HttpClient.post("/resources/doc/doc_detail", params);
		return getResult(resultJSON);
	}
	
	public RequestParams getDetailParams(String TASK_ID ,String DOC_ID, String DOC_KIND, String DOC_TYPE) {
		RequestParams params = commonParams();
		params.add("TASK_ID", TASK_ID);
		params.add("DOC_ID", DOC_ID);
		params.add("DOC_KIND", DOC_KIND);
		params.add("DOC_TYPE", DOC_TYPE);
		return params;
	}
	
	
	/**
	 * Adds one common opinion text; getOption posts to the matching list path.
	 */
	public ResponseObject saveOption(String CONTENT) throws Exception {
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("CONTENT", CONTENT));
		resultJSON = HttpClient.post("/resources/doc/doc_common_ideal_add", params);
		return getResult(resultJSON);
	}
	
	/*
	 * 公文流转信息
	 */
	public ResponseObject getFlowList(String DOC_ID ,String DOC_KIND, String DOC_TYPE) throws Exception {
		// Flow and opinion history take the same three keys and differ only in the path.
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("DOC_ID", DOC_ID));
		params.add(new BasicNameValuePair("DOC_KIND", DOC_KIND));
		params.add(new BasicNameValuePair("DOC_TYPE", DOC_TYPE));
		resultJSON = HttpClient.post("/resources/doc/flow_list", params);
		return getResult(resultJSON);
	}
	
	public RequestParams getFlowsParams(String DOC_ID ,String DOC_KIND, String DOC_TYPE) {
		RequestParams params = commonParams();
		params.add("DOC_ID", DOC_ID);
		params.add("DOC_KIND", DOC_KIND);
		params.add("DOC_TYPE", DOC_TYPE);
		return params;
	}
	
	/*
	 * 意见列表
	 */
	public ResponseObject getOpinionList(String DOC_ID ,String DOC_KIND, String DOC_TYPE) throws Exception {
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("DOC_ID", DOC_ID));
		params.add(new BasicNameValuePair("DOC_KIND", DOC_KIND));
		params.add(new BasicNameValuePair("DOC_TYPE", DOC_TYPE));
		resultJSON = HttpClient.post("/resources/doc/opinion_list", params);
		return getResult(resultJSON);
	}
	
	public RequestParams getOpinionParams(String DOC_ID ,String DOC_KIND, String DOC_TYPE) {
		RequestParams params = commonParams();
		params.add("DOC_ID", DOC_ID);
		params.add("DOC_KIND", DOC_KIND);
		params.add("DOC_TYPE", DOC_TYPE);
		return params;
	}
	
	
	/**
	 * 退回选人列表
	 * 
	 * @param TASK_ID
	 * @param WORKFLOW_ID
	 * @return
	 * @throws Exception
	 */
	public ResponseObject getBackUserList(String TASK_ID,
			String WORKFLOW_ID) throws Exception {
		// Sends only TASK_ID and WORKFLOW_ID; no DOC_ID is posted.
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("TASK_ID", TASK_ID));
		params.add(new BasicNameValuePair("WORKFLOW_ID", WORKFLOW_ID));
		resultJSON = HttpClient.post("/resources/doc/doc_rollback_info", params);
		return getResult(resultJSON);
	}

	/**
	 * 执行退回
	 * 
	 * @param DOC_ID
	 * @param WORKFLOW_ID
	 * @param TASK_ID
	 * @param USER_IDS
	 * @param ROLL_BACK_MES
	 * @param DEAL_MESSAGE
	 * @return
	 * @throws Exception
	 */
	public ResponseObject rollBack(String DOC_ID,String DOC_KIND, String WORKFLOW_ID,
			String TASK_ID, String ACTIVITY_CODE, String USER_IDS, String ROLL_BACK_MES,
			String DEAL_MESSAGE) throws Exception {
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("DOC_ID", DOC_ID));
		params.add(new BasicNameValuePair("DOC_KIND", DOC_KIND));
		// Here the workflow id goes out under WORK_FLOW_ID, while every other method in this class
		// uses WORKFLOW_ID.
		params.add(new BasicNameValuePair("WORK_FLOW_ID", WORKFLOW_ID));
		params.add(new BasicNameValuePair("TASK_ID", TASK_ID));
		params.add(new BasicNameValuePair("ACTIVITY_CODE", ACTIVITY_CODE));
		params.add(new BasicNameValuePair("USER_IDS", USER_IDS));
		params.add(new BasicNameValuePair("ROLL_BACK_MES", ROLL_BACK_MES));
		params.add(new BasicNameValuePair("DEAL_MESSAGE", DEAL_MESSAGE));
		resultJSON = HttpClient.post("/resources/doc/doc_rollback", params);
		return getResult(resultJSON);
	}

	/**
	 * 选人
	 * 
	 * @param DOC_ID
	 * @param TASK_ID
	 * @param WORKFLOW_ID
	 * @return
	 * @throws Exception
	 */
	public ResponseObject getUserList(String DOC_ID, String TASK_ID,
			String WORKFLOW_ID,boolean nd) throws Exception {
		List<BasicNameValuePair> params = createReqParam();
		String url="";
		// nd picks the endpoint: true posts only TASK_ID and WORKFLOW_ID to doc_back_select_users,
		// false also sends DOC_ID and posts to doc_selectUser, so getUserList(d, t, w, true) never
		// sends d.
		if(nd){
			params.add(new BasicNameValuePair("TASK_ID", TASK_ID));
			params.add(new BasicNameValuePair("WORKFLOW_ID", WORKFLOW_ID));
			url = "/resources/doc/doc_back_select_users";
		}else {
			params.add(new BasicNameValuePair("DOC_ID", DOC_ID));
			params.add(new BasicNameValuePair("TASK_ID", TASK_ID));
			params.add(new BasicNameValuePair("WORKFLOW_ID", WORKFLOW_ID));
			url = "/resources/doc/doc_selectUser";
		}
		
		resultJSON = HttpClient.post(url, params);
		return getResult(resultJSON);
	}

	/**
	 * 直接提交
	 * 
	 * @param DOC_ID
	 * @param DOC_KIND
	 * @param WORKFLOW_ID
	 * @param TASK_ID
	 * @param IS_BEBACK
	 * @param IS_EMPTY_PARTI
	 * @param MODIFS
	 * @return
	 * @throws Exception
	 */
	public ResponseObject submitDirect(String DOC_ID,String DOC_KIND, String WORKFLOW_ID,
			String TASK_ID, String IS_BEBACK, String IS_EMPTY_PARTI,
			String MODIFS,String SIGN_IMAGE_STR) throws Exception {
		List<BasicNameValuePair> params = createReqParam();
		// Submits without choosing users; submitSelect differs by also sending DOC_ACTIVITY and
		// posting to doc_selectSubmit.
		String url="/resources/doc/doc_submit";
		params.add(new BasicNameValuePair("DOC_ID", DOC_ID));
		params.add(new BasicNameValuePair("DOC_KIND", DOC_KIND));
		params.add(new BasicNameValuePair("WORKFLOW_ID", WORKFLOW_ID));
		params.add(new BasicNameValuePair("TASK_ID", TASK_ID));
		params.add(new BasicNameValuePair("IS_BEBACK", IS_BEBACK));
		params.add(new BasicNameValuePair("IS_EMPTY_PARTI", IS_EMPTY_PARTI));
		params.add(new BasicNameValuePair("MODIFS", MODIFS));
		params.add(new BasicNameValuePair("SIGN_IMAGE_STR", SIGN_IMAGE_STR));
		resultJSON = HttpClient.post(url, params);
		return getResult(resultJSON);
	}
	
	/**
	 * Same eight keys as submitDirect, returned as RequestParams.
	 */
	public RequestParams submitDirectparams(String DOC_ID,String DOC_KIND, String WORKFLOW_ID,
			String TASK_ID, String IS_BEBACK, String IS_EMPTY_PARTI,
			String MODIFS,String SIGN_IMAGE_STR) {
		RequestParams params  = commonParams();
		params.add("DOC_ID", DOC_ID);
		params.add("DOC_KIND", DOC_KIND);
		params.add("WORKFLOW_ID", WORKFLOW_ID);
		params.add("TASK_ID", TASK_ID);
		params.add("IS_BEBACK", IS_BEBACK);
		params.add("IS_EMPTY_PARTI", IS_EMPTY_PARTI);
		params.add("MODIFS", MODIFS);
		params.add("SIGN_IMAGE_STR", SIGN_IMAGE_STR);
		return params;
	}
	
	/**
	 * Same nine keys as submitSelect, with DOC_ACTIVITY and SIGN_IMAGE_STR last.
	 */
	public RequestParams submitSelectparams(String DOC_ID,String DOC_KIND, String WORKFLOW_ID,
			String TASK_ID, String IS_BEBACK, String IS_EMPTY_PARTI,
			String MODIFS, String docActivity,String SignImage){
		RequestParams params  = commonParams();
		params.add("DOC_ID", DOC_ID);
		params.add("DOC_KIND", DOC_KIND);
		params.add("WORKFLOW_ID", WORKFLOW_ID);
		params.add("TASK_ID", TASK_ID);
		params.add("IS_BEBACK", IS_BEBACK);
		params.add("IS_EMPTY_PARTI", IS_EMPTY_PARTI);
		params.add("MODIFS", MODIFS);
		params.add("DOC_ACTIVITY", docActivity);
		params.add("SIGN_IMAGE_STR", SignImage);
		return params;
	}
	
	/**
	 * 选人提交
	 * 
	 * @param DOC_ID
	 * @param DOC_KIND
	 * @param WORKFLOW_ID
	 * @param TASK_ID
	 * @param IS_BEBACK
	 * @param IS_EMPTY_PARTI
	 * @param MODIFS
	 * @return
	 * @throws Exception
	 */
	public ResponseObject submitSelect(String DOC_ID,String DOC_KIND, String WORKFLOW_ID,
			String TASK_ID, String IS_BEBACK, String IS_EMPTY_PARTI,
			String MODIFS, String docActivity,String SignImage) throws Exception {
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("DOC_ID", DOC_ID));
		params.add(new BasicNameValuePair("DOC_KIND", DOC_KIND));
		params.add(new BasicNameValuePair("WORKFLOW_ID", WORKFLOW_ID));
		params.add(new BasicNameValuePair("TASK_ID", TASK_ID));
		params.add(new BasicNameValuePair("IS_BEBACK", IS_BEBACK));
		params.add(new BasicNameValuePair("IS_EMPTY_PARTI", IS_EMPTY_PARTI));
		params.add(new BasicNameValuePair("MODIFS", MODIFS));
		params.add(new BasicNameValuePair("DOC_ACTIVITY", docActivity));
		params.add(new BasicNameValuePair("SIGN_IMAGE_STR", SignImage));
		resultJSON = HttpClient.post("/resources/doc/doc_selectSubmit", params);
		return getResult(resultJSON);
	}
	
	/**
	 * @param DOC_ID
	 * @param TASK_ID
	 * @param MODIF_NAME
	 * @param DOC_KIND
	 * @param DOC_TYPE
	 * @return
	 * @throws Exception
	 */
	public ResponseObject getPreSign(String DOC_ID,String TASK_ID, String MODIF_NAME,
			String DOC_KIND, String DOC_TYPE) throws Exception {
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("DOC_ID", DOC_ID));
		params.add(new BasicNameValuePair("TASK_ID", TASK_ID));
		params.add(new BasicNameValuePair("MODIF_NAME", MODIF_NAME));
		params.add(new BasicNameValuePair("DOC_KIND", DOC_KIND));
		params.add(new BasicNameValuePair("DOC_TYPE", DOC_TYPE));
		resultJSON = HttpClient.post("/resources/doc/doc_handle", params);
		return getResult(resultJSON);
	}
	
	
	public ResponseObject getOption(String userId) throws Exception {
		List<BasicNameValuePair> params = createReqParam();
		// The user id is posted under the key USERID.
		params.add(new BasicNameValuePair("USERID", userId));
		resultJSON = HttpClient.post("/resources/doc/doc_common_ideal_list", params);
		return getResult(resultJSON);
	}
	
	/**
	 * The *Params methods from here on have no posting twin in this class; they only add their
	 * keys to commonParams.
	 */
	public RequestParams getVerifyUserSelect(String TASK_ID ,String USER_IDS){
		RequestParams params = commonParams();
		params.add("TASK_ID", TASK_ID);
		params.add("USER_IDS", USER_IDS);
		return params;
	}
	
	
	public RequestParams getSubmitTransmmit(String TASK_ID ,String USER_IDS,String MODIFS,String DOC_ID){
		RequestParams params = commonParams();
		params.add("TASK_ID", TASK_ID);
		params.add("USER_IDS", USER_IDS);
		params.add("MODIFS", MODIFS);
		params.add("DOC_ID", DOC_ID);
		return params;
	}
	
	public RequestParams getNotify(String TASK_ID ,String DOC_USERS,String WORKFLOW_ID){
		RequestParams params = commonParams();
		params.add("TASK_ID", TASK_ID);
		params.add("DOC_USERS", DOC_USERS);
		params.add("WORKFLOW_ID", WORKFLOW_ID);
		return params;
	}
	
	
	public RequestParams saveSign(String OBJECT_ID) {
		RequestParams params = commonParams();
		params.add("OBJECT_ID", OBJECT_ID);
		return params;
	}
	
	/**
	 * No extra keys: the common parameters alone make up this request.
	 */
	public RequestParams getSignImages() {
		return commonParams();
	}
	
	public RequestParams deleteSignImage(String id) {
		RequestParams params = commonParams();
		// Uses put, which sets IDEAL_ID as a single value, where the other builders use add.
		params.put("IDEAL_ID", id);
		return params;
	}


}
