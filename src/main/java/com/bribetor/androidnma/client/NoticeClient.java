/*
 * Handles bulletin requests in two styles. A few methods post with HttpClient.post, store the raw
 * reply in the inherited resultJSON and return getResult's ResponseObject. The rest only build a
 * RequestParams from commonParams() for the caller to send. These builders use both add and put,
 * and the last one also uses put's int overload for paging.
 */
package com.bribetor.androidnma.client;

import com.bribetor.http.HttpClient;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.bribetor.util.ConfigurationHelper;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class NoticeClient extends BaseClient {

	public NoticeClient() {

	}

	public ResponseObject noticeView(String noticeId) throws Exception {

		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("BULLETIN_ID", noticeId));

		// Posts the view request and waits for the reply. Errors while posting or parsing
		// propagate as an Exception.
		resultJSON = HttpClient.post("/resources/ebulletin/view", params);

		return getResult(resultJSON);
	}
	
	/**
	 * 提交评论或者点赞
	 * 
	 * @param noticeId
	 * @param content
	 * @param type
	 * @return
	 */
	public RequestParams addComment(String noticeId, String content, String type) {

		RequestParams params = commonParams();

		params.add("BIZ_ID", noticeId);
		// Comments and likes share this request. BIZ_TYPE is always this fixed value, and the type
		// argument, sent as COMMENT_TYPE, tells them apart.
		params.add("BIZ_TYPE", "1100");
		params.add("COMMENT_TYPE", type);
		params.add("COMMON_CONTENT", content);

		return params;
	}

	/**
	 * 获取评论列表
	 * 
	 * @param id
	 * @param pageNum
	 * @return
	 * @throws Exception 
	 */
	public ResponseObject getComment(String id,String pageNum)
			throws Exception {

		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("BIZ_ID", id));
		// Paging uses the inherited pageSize with the caller's page number.
		params.add(new BasicNameValuePair("PAGE_SIZE", pageSize));
		params.add(new BasicNameValuePair("PAGE_NO", pageNum));


		resultJSON = HttpClient.post(
				"/resources/comment/list",
				params);

		return getResult(resultJSON);
	}

	/**
	 * 获取点赞列表
	 * 
	 * @param newsId
	 * @return
	 */
	public RequestParams getPraiseParams(String newsId) {
		RequestParams params = commonParams();

		params.add("BIZ_ID", newsId);
		// A page size of 10000 on page 1 makes one request return up to 10000 likes, so the list
		// is not paged in practice.
		params.add("PAGE_SIZE", "10000");
		params.add("PAGE_NO", "1");

		return params;
	}
	
	/**
	 * 公告审核接口
	 * @param noticeId
	 * @param audit_content
	 * @param audit_state
	 * @return
	 * @throws Exception 
	 */
	public ResponseObject submitAudit(String noticeId,String audit_content,String audit_state) throws Exception {

		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("BULLETIN_ID", noticeId));
		params.add(new BasicNameValuePair("AUDIT_CONTENT", audit_content));
		params.add(new BasicNameValuePair("AUDIT_STATE", audit_state));

		// Posts the audit and returns the parsed reply. GetNoticeAuditParams builds the same three
		// keys for callers that send the request themselves.
		resultJSON = HttpClient.post("/resources/ebulletin/audit", params);

		return getResult(resultJSON);
	}
	/**
	 * 公告阅读数参数
	 * @param bulletinId 公告ID
	 * @param type
	 * @return
	 */
	public RequestParams getReadCount(String bulletinId,String type) {
		RequestParams params = commonParams();

		params.put("BULLETIN_ID", bulletinId);
		params.put("TYPE", type);

		return params;
	}
	
	/**
	 * 删除点赞或评论
	 * @param id 评论id
	 * @return
	 */
	public RequestParams delPraise(String id) {
		RequestParams params = commonParams();
		
		params.add("COMMENT_ID", id);

		return params;
	}
	
	/**
	 * 获取列表
	 * 
	 * @param mNeedType
	 * @param mTypeId
	 * @param title
	 * @param mPageNo
	 * @return
	 */

	public RequestParams getListDataParams(String mNeedType, String mTypeId,
			String title, String mPageNo) {
		RequestParams params = commonParams();

		params.put("IS_NEED_TYPE", mNeedType);
		params.put("TALK_TYPE_ID", mTypeId);
		params.put("BULLETIN_TITLE", title);
		params.put("PAGE_NO", mPageNo);
		// The page size is read from the "list.pagesize" configuration property, not taken from
		// the inherited pageSize.
		params.put("PAGE_SIZE",
				ConfigurationHelper.getPropertyByStr("list.pagesize"));

		return params;
	}
	
	/**
	 * 提交公告
	 * 
	 * @param title
	 * @param typeId
	 * @param range
	 * @param userIds
	 * @param names
	 * @param smsKey
	 * @param content
	 * @param objectId
	 * @param isPush
	 * @return
	 */

	public RequestParams getSubmitNoticeParams(String title, String typeId,
			String range, String userIds, String names, String smsKey,
			String content, String objectId, String isPush) {
		RequestParams params = commonParams();

		// BULLETIN_ID and ISSUE_STATE are always sent empty. All other keys carry the caller's
		// values unchanged.
		params.put("BULLETIN_ID", "");
		params.put("BULLETIN_TITLE", title);
		params.put("BULLETIN_TYPE", typeId);
		params.put("SCOPE_STATE", range);
		params.put("USER_IDS", userIds);
		params.put("USER_NAMES", names);
		params.put("SMS_KEY", smsKey);
		params.put("ISSUE_STATE", "");
		params.put("BULLETIN_CONTENT", content);
		params.put("OBJECT_ID", objectId);
		params.put("PUSHMESSAGE_KEY", isPush);

	

		return params;
	}
	/**
	 * 获取公告类型
	 * 
	 * @return
	 */

	public RequestParams getGetNoticeTypeParams() {
		// The type list needs no keys beyond the common ones.
		return commonParams();
	}
	/**
	 * 提交评论参数
	 * 
	 * @param bizId
	 * @param content
	 * @return
	 */

	public RequestParams GetSubmitCommentParams(String bizId,
			String content) {
		RequestParams params = commonParams();

		params.put("BIZ_ID", bizId);
		params.put("BIZ_TYPE", "1100");
		// COMMENT_TYPE is fixed at "0". addComment, by contrast, lets the caller choose it.
		params.put("COMMENT_TYPE", "0");
		params.put("COMMON_CONTENT", content);

	

		return params;
	}
	/**
	 * 评论列表参数
	 * 
	 * @param bullettinID
	 * @param pageNo
	 * 
	 * @return
	 */
	public RequestParams GetNoticeCommentListParams(String bullettinID, int pageNo) {
		RequestParams params = commonParams();

		params.put("BIZ_ID", bullettinID);
		// Uses put's int overloads. A page size of 10000 makes each page hold up to 10000
		// comments.
		params.put("PAGE_SIZE", 10000);
		params.put("PAGE_NO", pageNo);

		return params;
	}
	/**
	 * 公告详情页参数
	 * 
	 * @param bulletinId
	 * @return
	 */
	public RequestParams GetNoticeViewParams(String bulletinId) {
		RequestParams params = commonParams();

		params.put("BULLETIN_ID", bulletinId);

		return params;
	}
	/**
	 * 公告审核参数
	 * 
	 * @param bid
	 * @param mAuditContent
	 * @param mAuditState
	 * @return
	 */
	public RequestParams GetNoticeAuditParams(String bid,String mAuditContent,String mAuditState) {
		RequestParams params = commonParams();

		params.put("BULLETIN_ID", bid);
		params.put("AUDIT_CONTENT", mAuditContent);
		params.put("AUDIT_STATE", mAuditState);

		return params;
	}
	//删除公告参数
	public RequestParams GetNoticedelParams(String bid){
		
		RequestParams params = commonParams();
		
		params.put("BULLETIN_ID", bid);
		
		return params;
	}
	
}
