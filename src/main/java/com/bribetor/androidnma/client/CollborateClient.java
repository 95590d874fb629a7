/*
 * Prepares requests for a collaborative document workflow: template and document lists, flow and
 * opinion history, choosing next or rollback users, submitting or rolling back a task, and
 * managing common opinions. Two styles sit side by side. Methods returning ResponseObject start
 * from createReqParam() and post synchronously through HttpClient.post to a fixed path. They store
 * the raw reply in the inherited resultJSON field and hand it to getResult for parsing. Methods
 * returning RequestParams only start from commonParams() and add fields for the caller to send.
 * Several operations exist in both styles with identical keys.
 */
package com.bribetor.androidnma.client;

import com.bribetor.http.HttpClient;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class CollborateClient extends BaseClient {
	
	/**
	 * Maps the caller's filters onto server keys: kind to DOCUMENT_TEM_TYPE, type to DOC_TYPE and
	 * searchkey to DOC_TITLE. PAGE_SIZE is the inherited pageSize, so only the page number varies
	 * per call.
	 */
	public RequestParams getListParams(String kind,String type,String searchkey,String pageNo) throws Exception
	{
		RequestParams params = commonParams();
		params.add("DOCUMENT_TEM_TYPE", kind);
		params.add("DOC_TYPE", type);
		params.add("DOC_TITLE",searchkey);
		params.add("PAGE_SIZE", pageSize);
		params.add("PAGE_NO", pageNo);
		return params;
	}
	
	/**
	 * The only post here outside the /resources/collaborate prefix. It sends nothing beyond the
	 * createReqParam() base list.
	 */
	public ResponseObject getCollborateTemList() throws Exception{
		List<BasicNameValuePair> params = createReqParam();
		// Each post overwrites the shared resultJSON field, and getResult on the next line parses
		// that field's current value.
		resultJSON = HttpClient.post("/nma/mbe/collaborate_tems", params);
		return getResult(resultJSON);
	}
	
	public ResponseObject getFlowList(String workFlowId,String documentState) throws Exception{
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("WORKFLOW_ID", workFlowId));
		params.add(new BasicNameValuePair("DOCUMENT_STATE", documentState));
		resultJSON = HttpClient.post("/resources/collaborate/coll_flow_list", params);
		return getResult(resultJSON);
	}
	
	
	
	public ResponseObject getOpinionList(String docId,String docType) throws Exception{
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("DOC_ID", docId));
		params.add(new BasicNameValuePair("DOC_TYPE", docType));
		resultJSON = HttpClient.post("/resources/collaborate/coll_opinion_list", params);
		return getResult(resultJSON);
	}
	
	public ResponseObject getBackUserList(String taskId,String workflowId) throws Exception{
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("TASK_ID", taskId));
		params.add(new BasicNameValuePair("WORKFLOW_ID", workflowId));
		resultJSON = HttpClient.post("/resources/collaborate/coll_rollback_info", params);
		return getResult(resultJSON);
		
	}
	/**
	 * 协同单据回退
	 * @return
	 * @throws Exception
	 */
	public ResponseObject rollBack(String docId,String workflowId,String taskId,String activityCode,String userIds,String rollBackOption,String signOption) throws Exception{
		List<BasicNameValuePair> params = createReqParam();
		
		// rollBack sends the workflow id under WORK_FLOW_ID, while every other call here uses
		// WORKFLOW_ID. The rollback text goes out as ROLL_BACK_MES.
		params.add(new BasicNameValuePair("WORK_FLOW_ID", workflowId));
		params.add(new BasicNameValuePair("TASK_ID", taskId));
		params.add(new BasicNameValuePair("ACTIVITY_CODE", activityCode));
		params.add(new BasicNameValuePair("USER_IDS", userIds));
		params.add(new BasicNameValuePair("ROLL_BACK_MES", rollBackOption));
		resultJSON = HttpClient.post("/resources/collaborate/coll_roll_back", params);
		return getResult(resultJSON);
	}
	
	
	/**
	 * isBack picks both the endpoint and the field set. When true, only TASK_ID and WORKFLOW_ID go
	 * to coll_back_select_users, leaving docId and jsonForm out. When false, DOC_ID and JSON_FROM
	 * are added and the request goes to coll_select_users.
	 */
	public ResponseObject getUserList(String docId,String taskId,String workflowId,boolean isBack,String jsonForm) throws Exception{
		List<BasicNameValuePair> params = createReqParam();
		String url = "";
		if(isBack)
		{
			params.add(new BasicNameValuePair("TASK_ID", taskId));
			params.add(new BasicNameValuePair("WORKFLOW_ID", workflowId));
			url = "/resources/collaborate/coll_back_select_users";
		}
		else
		{
			params.add(new BasicNameValuePair("DOC_ID", docId));
			params.add(new BasicNameValuePair("TASK_ID", taskId));
			params.add(new BasicNameValuePair("WORKFLOW_ID", workflowId));
			params.add(new BasicNameValuePair("JSON_FROM", jsonForm));
			url="/resources/collaborate/coll_select_users";
		}
		
		resultJSON = HttpClient.post(url, params);
		return getResult(resultJSON);
	}
	
	
	
	/**
	 * Mirrors getUserList's branching key for key but carries no URL. The caller must pair it with
	 * the select or back-select endpoint that matches the same isBack value.
	 */
	public RequestParams getUserListParams(String docId,String taskId,String workflowId,boolean isBack,String jsonForm)
	{
		RequestParams params = commonParams();
		if(isBack)
		{
			params.add("TASK_ID", taskId);
			params.add("WORKFLOW_ID", workflowId);
		}
		else
		{
			params.add("DOC_ID", docId);
			params.add("TASK_ID", taskId);
			params.add("WORKFLOW_ID", workflowId);
			params.add("JSON_FROM", jsonForm);
		}
		return params;
	}
	
	/**
	 * 协同单据提交下一环节
	 * @return
	 * @throws Exception
	 */
	public ResponseObject submitDirect(String docId,String workflowId,String taskId,String isBeBack,String isEmptyParti,String dealMsg,
			String json,String templateId,String woId,String temType,String formId,String docTitle,
			 String objectId,String signImage,String level,String stepId,String jsonForm) throws Exception
	{
		// The handling note goes out as MODIFS, the form data as DOC_JSON and jsonForm as
		// JSON_FROM, with COLLABORATE_LEVEL added last.
		List<BasicNameValuePair> params = createReqParam();
		
		params.add(new BasicNameValuePair("DOC_ID", docId));
		params.add(new BasicNameValuePair("WORKFLOW_ID", workflowId));
		params.add(new BasicNameValuePair("TASK_ID", taskId));
		params.add(new BasicNameValuePair("IS_BEBACK", isBeBack));
		params.add(new BasicNameValuePair("IS_EMPTY_PARTI", isEmptyParti));
		params.add(new BasicNameValuePair("MODIFS", dealMsg));
		
		params.add(new BasicNameValuePair("DOC_JSON", json));
		params.add(new BasicNameValuePair("TEMPLATE_ID", templateId));
		params.add(new BasicNameValuePair("WO_ID",woId));
		params.add(new BasicNameValuePair("TEM_TYPE",temType));
		params.add(new BasicNameValuePair("FORM_ID", formId));
		params.add(new BasicNameValuePair("DOC_TITLE", docTitle));
		params.add(new BasicNameValuePair("STEP_ID", stepId));
		params.add(new BasicNameValuePair("JSON_FROM", jsonForm));
		params.add(new BasicNameValuePair("SIGN_IMAGE_STR", signImage));
		
		params.add(new BasicNameValuePair("COLLABORATE_LEVEL", level));
		resultJSON = HttpClient.post("/resources/collaborate/coll_transaction",params);
		return getResult(resultJSON);
	}
	
	/**
	 * Takes the same arguments and adds the same keys as submitDirect, for callers that send the
	 * request themselves.
	 */
	public RequestParams submitDirectParams(String docId,String workflowId,String taskId,String isBeBack,String isEmptyParti,String dealMsg,
			String json,String templateId,String woId,String temType,String formId,String docTitle,
			 String objectId,String signImage,String level,String stepId,String jsonForm) throws Exception
	{
		RequestParams params = commonParams();
		
		params.add("DOC_ID", docId);
		params.add("WORKFLOW_ID", workflowId);
		params.add("TASK_ID", taskId);
		params.add("IS_BEBACK", isBeBack);
		params.add("IS_EMPTY_PARTI", isEmptyParti);
		params.add("MODIFS", dealMsg);
		
		params.add("DOC_JSON", json);
		params.add("TEMPLATE_ID", templateId);
		params.add("WO_ID",woId);
		params.add("TEM_TYPE",temType);
		params.add("FORM_ID", formId);
		params.add("DOC_TITLE", docTitle);
		params.add("STEP_ID", stepId);
		params.add("JSON_FROM", jsonForm);
		params.add("SIGN_IMAGE_STR", signImage);

		params.add("COLLABORATE_LEVEL", level);
		
		return params;
	}
	
	
	public ResponseObject submitSelect(String docId,String workflowId,String taskId,String isBeBack,String isEmptyParti,String dealMsg,
			String docActivity,String json,String templateId,String woId,String temType,String formId,
			 String docTitle,String objectId,String signImage,String level,String stepId) throws Exception
	{
		// Differs from submitDirect by adding DOC_ACTIVITY and leaving out JSON_FROM, and it posts
		// to coll_select_sbumit.
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("DOC_ID", docId));
		params.add(new BasicNameValuePair("WORKFLOW_ID", workflowId));
		params.add(new BasicNameValuePair("TASK_ID", taskId));
		params.add(new BasicNameValuePair("IS_BEBACK", isBeBack));
		params.add(new BasicNameValuePair("IS_EMPTY_PARTI", isEmptyParti));
		params.add(new BasicNameValuePair("MODIFS", dealMsg));
		params.add(new BasicNameValuePair("DOC_ACTIVITY", docActivity));
		params.add(new BasicNameValuePair("DOC_JSON", json));
		
		params.add(new BasicNameValuePair("TEMPLATE_ID", templateId));
		params.add(new BasicNameValuePair("WO_ID",woId));
		params.add(new BasicNameValuePair("TEM_TYPE",temType));
		params.add(new BasicNameValuePair("FORM_ID", formId));
		params.add(new BasicNameValuePair("STEP_ID", stepId));
		params.add(new BasicNameValuePair("DOC_TITLE", docTitle));
		params.add(new BasicNameValuePair("SIGN_IMAGE_STR", signImage));
		params.add(new BasicNameValuePair("COLLABORATE_LEVEL", level));
		resultJSON = HttpClient.post("/resources/collaborate/coll_select_sbumit", params);
		return getResult(resultJSON);
	}
	
	public RequestParams submitSelectParams(String docId,String workflowId,String taskId,String isBeBack,String isEmptyParti,String dealMsg,
			String docActivity,String json,String templateId,String woId,String temType,String formId,
			 String docTitle,String objectId,String signImage,String level,String stepId) throws Exception
	{
		// Keeps the same keys as submitSelect, so both styles reach the server with an identical
		// field set.
		RequestParams params = commonParams();
		params.add("DOC_ID", docId);
		params.add("WORKFLOW_ID", workflowId);
		params.add("TASK_ID", taskId);
		params.add("IS_BEBACK", isBeBack);
		params.add("IS_EMPTY_PARTI", isEmptyParti);
		params.add("MODIFS", dealMsg);
		params.add("DOC_ACTIVITY", docActivity);
		params.add("DOC_JSON", json);
		
		params.add("TEMPLATE_ID", templateId);
		params.add("WO_ID",woId);
		params.add("TEM_TYPE",temType);
		params.add("FORM_ID", formId);
		params.add("STEP_ID", stepId);
		params.add("DOC_TITLE", docTitle);
		params.add("SIGN_IMAGE_STR", signImage);
		params.add("COLLABORATE_LEVEL", level);
		
		return params;
	}
	
	public RequestParams getDetailParams(String taskId,String docId,String docType) throws Exception
	{
		// Uses the same three keys as getView, which posts them to coll_y_detail itself.
		RequestParams params = commonParams();
		params.add("TASK_ID", taskId);
		params.add("DOC_ID", docId);
		params.add("DOC_TYPE", docType);
		return params;
	}
	
	public ResponseObject getView(String taskId,String docId,String docType) throws Exception{
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("TASK_ID", taskId));
		params.add(new BasicNameValuePair("DOC_ID", docId));
		params.add(new BasicNameValuePair("DOC_TYPE", docType));
		resultJSON = HttpClient.post("/resources/collaborate/coll_y_detail", params);
		return getResult(resultJSON);
	}
	
	public ResponseObject newAdd(String temType) throws Exception
	{
		// Only TEM_TYPE is added to the base list before the post to coll_add.
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("TEM_TYPE", temType));
		resultJSON = HttpClient.post("/resources/collaborate/coll_add", params);
		return getResult(resultJSON);
	}
	
	public RequestParams getCollborateTemListNewParams() throws Exception{
		// Returns only the base parameters, because this template-list request adds no fields of
		// its own.
		RequestParams params = commonParams();
		
		return params;
	}
	
	public RequestParams getPreSignParams(String docId,String taskId,String noteName) throws Exception
	{
		// noteName is sent as MODIF_NAME alongside the document and task ids.
		RequestParams params = commonParams();
		params.add("DOC_ID", docId);
		params.add("TASK_ID", taskId);
		params.add("MODIF_NAME", noteName);
		return params;
	}
	
	//新增常用意见
	public RequestParams saveOptionParams(String content) throws Exception
	{
		RequestParams params = commonParams();
		params.add("CONTENT", content);
		return params;
	}
	
	//删除常用意见
	public ResponseObject removeOption(String optionId) throws Exception
	{
		// The opinion id travels under the key IDEALID.
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("IDEALID", optionId));
		resultJSON = HttpClient.post("/resources/collaborate/coll_common_ideal_delete", params);
		return getResult(resultJSON);
	}
	
	public RequestParams getOptionParams(String userId) throws Exception
	{
		RequestParams params = commonParams();
		// userId is sent under USERID, distinct from the USER_IDS key used for user lists.
		params.add("USERID", userId);

		return params;
	}
	
	public RequestParams getVerifyUserSelect(String taskId,String user_ids)
	{
		RequestParams params = commonParams();
		params.add("TASK_ID", taskId);
		params.add("USER_IDS", user_ids);
		
		return params;
	}
	
	public RequestParams getSubmitTransmmit(String taskId,String user_ids,String options,String docId)
	{
		// As in the submit calls, the note goes under MODIFS, and the user ids go under USER_IDS
		// as one string.
		RequestParams params = commonParams();
		params.add("TASK_ID", taskId);
		params.add("USER_IDS", user_ids);
		params.add("MODIFS", options);
		params.add("DOC_ID",docId);
		return params;
	}
	
	public RequestParams getNotify(String taskId,String user_ids,String flowId)
	{
		RequestParams params = commonParams();
		params.add("TASK_ID", taskId);
		// The user ids go under DOC_USERS here, not USER_IDS as in the two builders above.
		params.add("DOC_USERS", user_ids);
		params.add("WORKFLOW_ID",flowId);
		return params;
	}
	
	public RequestParams getSignImages()
	{
		// The sign-image request carries only the base fields from commonParams().
		return commonParams();
	}
}
