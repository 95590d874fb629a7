/*
 * Builds the request parameters for the feed, question-and-answer, whisper and broadcast requests.
 * Each method starts from the inherited commonParams(), adds the keys that one request needs and
 * returns the set for the caller to send. No method sends anything or keeps state of its own. The
 * shared inputs are the inherited pageSize and the static Cache.SID and Cache.USER_NAME, so Cache
 * must be filled before the methods that read it are called.
 */
package com.bribetor.androidnma.client;

import com.bribetor.androidnma.domain.MineNewsCommentListInfo;
import com.bribetor.util.Cache;
import com.bribetor.util.LogUtils;
import com.bribetor.util.MD5Utils;
import com.bribetor.util.StringHelper;
import com.loopj.android.http.RequestParams;

import java.util.Date;
import java.util.Random;

public class MinisnsClient extends BaseClient {

	public MinisnsClient() {

	}

	/**
	 * Builds a feed list page. REQUEST_TYPE and DYNAMIC_TYPE pass through unchanged and pageCount
	 * becomes PAGE_NO. PAGE_SIZE is always the inherited pageSize, so the caller picks only which
	 * page to fetch, not how large a page is.
	 */
	public RequestParams getMineNews(String type, String pageCount,
			String minnewsType) {

		RequestParams params = commonParams();

		params.add("REQUEST_TYPE", type);
		params.add("DYNAMIC_TYPE", minnewsType);
		params.add("PAGE_SIZE", pageSize);
		params.add("PAGE_NO", pageCount);

		return params;
	}
	
	public RequestParams getMineNewsView(String id) {

		RequestParams params = commonParams();

		params.add("DYNAMIC_ID", id);
		// Logs the id at error level; this has no effect on the returned params.
		LogUtils.e(id);

		return params;
	}
	
	/**
	 * Builds a feed post, sent under the DYNAMIC_CONTENT, COORDINATE and OBJECT_TEMP_ID keys.
	 * USER_IDS and CALL_USER_IDS are always sent as empty strings.
	 */
	public RequestParams submitNews(String title, String citizen,
			String officeId, String location, String objectId) {
		RequestParams params = commonParams();

		// Makes a fallback temp id: the MD5 of Cache.SID joined with the string forms of the
		// current Date and the Random object. The Date text changes each second, so fallback ids
		// made in different seconds differ.
		Date date = new Date();
		Random radom = new Random(32);
		MD5Utils md5 = new MD5Utils();
		String md5Str = md5.getMD5ofStr(Cache.SID + date + radom) ;
		
		// The generated hash replaces objectId only when StringHelper.isBlank reports it blank. A
		// caller-supplied id is sent unchanged.
		if (StringHelper.isBlank(objectId)) {
			objectId = md5Str;
		}

		// Blank title and location become empty strings, so their keys are always present with a
		// defined value.
		if (StringHelper.isBlank(title)) {
			title = "";
		}

		if (StringHelper.isBlank(location)) {
			location = "";
		}

		params.add("DYNAMIC_CONTENT", title);
		params.add("USER_IDS", "");
		params.add("CALL_USER_IDS", "");
		params.add("COORDINATE", location);
		params.add("OBJECT_TEMP_ID", objectId);

		return params;
	}
	/**
	 * Question variant of the post builder, with the same fallback temp id rule. The title goes to
	 * QUESANSW_TITLE and citizenName goes to QUESANSW_CONTENT. Both become empty strings when
	 * blank.
	 */
	public RequestParams submitNews(String title, String citizenName,
			String objectId) {
		RequestParams params = commonParams();

		Date date = new Date();
		Random radom = new Random(32);
		MD5Utils md5 = new MD5Utils();
		String md5Str = md5.getMD5ofStr(Cache.SID + date + radom) ;
		
		if (StringHelper.isBlank(objectId)) {
			objectId = md5Str;
		}

		if (StringHelper.isBlank(citizenName)) {
			citizenName = "";
		}
		if (StringHelper.isBlank(title)) {
			title = "";
		}


		params.add("QUESANSW_CONTENT", citizenName);
		params.add("QUESANSW_TITLE", title);
		params.add("OBJECT_TEMP_ID", objectId);

		return params;
	}

	/**
	 * Builds a comment save request from the info object. BIZ_ID and COMMENT_TYPE are copied as
	 * they are, while a blank comment text is sent as an empty string.
	 */
	public RequestParams saveMineNewsComment(
			MineNewsCommentListInfo mineNewsCommentInfo) {
		RequestParams params = commonParams();

		String commentContent = "";

		params.add("BIZ_ID", mineNewsCommentInfo.getBizId());
		if (StringHelper.isNotBlank(mineNewsCommentInfo.getCommentContent())) {
			commentContent = mineNewsCommentInfo.getCommentContent();
		}
		params.add("COMMON_CONTENT", commentContent);
		params.add("COMMENT_TYPE", mineNewsCommentInfo.getCommentType());
		// The commenter's id and name come from the static Cache, not from the info object. They
		// therefore reflect whoever is in Cache when this method runs.
		params.add("CIRCLE_USER_ID", Cache.SID);
		params.add("CIRCLE_USER_NAME", Cache.USER_NAME);

		return params;
	}

	public RequestParams delMineNewsComment(String commentID, String bizId,
			String commentType) {
		RequestParams params = commonParams();
		
		params.add("COMMENT_ID", commentID);
		params.add("BIZ_ID", bizId);
		params.add("COMMENT_TYPE", commentType);

		return params;
	}

	public RequestParams delMineNews(String id) {
		RequestParams params = commonParams();
		
		params.add("DYNAMIC_ID", id);
		
		return params;
	}

	/**
	 * 根据bizId 查询评论列表
	 * 
	 * @param bizId
	 * @param requestType
	 * @param pageNo
	 * @param pageSize
	 * 
	 * @return RequestParams
	 */

	public RequestParams getCommentList(String bizId, String requestType,
			String pageNo, String pageSize) {
		// Here the pageSize parameter hides the inherited field. Unlike most builders in this
		// class, the page size is chosen by the caller.
		RequestParams params = commonParams();

		params.add("BIZ_ID", bizId); // id
		params.add("REQUEST_TYPE", requestType);
		params.add("PAGE_NO", pageNo);
		params.add("PAGE_SIZE", pageSize);

		return params;
	}

	// 问答 接口

	/**
	 * 根据参数查询列表
	 * 
	 * @param typeid
	 * @param pagenum
	 * 
	 * @return RequestParams
	 */
	public RequestParams getWendaData(String typeid, String pagenum) {
		// Builds a question-and-answer list page. typeid fills REQUEST_TYPE, pagenum fills
		// PAGE_NO, and the page size is the inherited pageSize.
		RequestParams params = commonParams();
		params.add("REQUEST_TYPE", typeid);
		params.add("PAGE_SIZE", pageSize);
		params.add("PAGE_NO", pagenum);
		return params;
	}

	/**
	 * 根据问答ID获取参数
	 * 
	 * @param id
	 * 
	 * @return RequestParams
	 */
	public RequestParams getfocusData(String id) {
		// Builds exactly the same keys as getReportData. The two requests therefore differ only in
		// where the caller sends them.
		RequestParams params = commonParams();
		params.add("QUESANSW_ID", id);
		return params;
	}

	/**
	 * 举报
	 * 
	 * @param id
	 * 
	 * @return RequestParams
	 */
	public RequestParams getReportData(String id) {
		RequestParams params = commonParams();
		params.add("QUESANSW_ID", id);

		return params;
	}

	/**
	 * 回答点赞和踩
	 * 
	 * @param id
	 * 
	 * @return RequestParams
	 */
	public RequestParams getAnswerThink(String id) {
		// Only the answer id is sent, so liking and disliking cannot be told apart by these params
		// alone.
		RequestParams params = commonParams();
		params.add("ANSWER_ID", id);

		return params;
	}

	/**
	 * 获取问答详情
	 * 
	 * @param bizid
	 * @param pagenum
	 * @return
	 */
	public RequestParams getQuesAnsweView(String bizid, String pagenum) {
		RequestParams params = commonParams();
		params.add("QUESANSW_ID", bizid);
		params.add("PAGE_SIZE", pageSize);
		params.add("PAGE_NO", pagenum);
		// Logs the id at error level; this has no effect on the returned params.
		LogUtils.e(bizid);

		return params;
	}

	// 发表回答接口
	/**
	 * 提交回答
	 * 
	 * @param question_id
	 * @param content
	 * @param objectTempId
	 * @return
	 */
	public RequestParams saveAnswer(String question_id, String content,
			String objectTempId) {
		RequestParams params = commonParams();
		// Uses the same fallback temp id rule as submitNews. question_id is sent without a blank
		// check, while blank content becomes an empty string.
		Date date = new Date();
		Random radom = new Random(32);
		MD5Utils md5 = new MD5Utils();
		String md5Str = md5.getMD5ofStr(Cache.SID + date + radom) ;
		if (StringHelper.isBlank(objectTempId)) {
			objectTempId = md5Str;
		}
		if (StringHelper.isBlank(content)) {
			content = "";
		}
		params.add("QUESTION_ID", question_id);
		params.add("ANSWER_CONTENT", content);
		params.add("OBJECT_TEMP_ID", objectTempId);

		return params;
	}

	/**
	 * 获取回答列表
	 * 
	 * @param bizId
	 * @param pageNo
	 * @return
	 */
	public RequestParams getAnswerList(String bizId, String pageNo) {
		RequestParams params = commonParams();

		params.add("QUESANSW_ID", bizId);
		params.add("PAGE_NO", pageNo);
		params.add("PAGE_SIZE", pageSize);

		return params;
	}

	/**
	 * 删除问题
	 * 
	 * @param Id
	 * @return
	 */
	public RequestParams delWenda(String Id) {
		// Builds the same single QUESANSW_ID key as delQuesanswer.
		RequestParams params = commonParams();

		params.add("QUESANSW_ID", Id);

		return params;
	}

	
	// 私语
	public RequestParams AddSiyu(String content) {
		// content is sent as given, without the blank-to-empty step that addSiyuAnswer applies.
		RequestParams params = commonParams();
		
		params.add("WHISPER_CONTENT", content);
		
		return params;
	}

	public RequestParams getSiyuList(String pageNo) {
		RequestParams params = commonParams();

		params.add("PAGE_SIZE", pageSize);
		params.add("PAGE_NO", pageNo);

		return params;
	}

	/**
	 * 获取详情
	 * 
	 * @return
	 */
	public RequestParams getSiyuView(String id) {
		RequestParams params = commonParams();

		params.add("WHISPER_ID", id);
		// The page number is fixed at 1, so the detail request always returns the first page with
		// the inherited page size.
		params.add("PAGE_NO", "1");
		params.add("PAGE_SIZE", pageSize);

		return params;
	}

	/**
	 * Builds the same two keys as the string overload below, but takes the id and text from an
	 * info object. A blank text becomes an empty string.
	 */
	public RequestParams addSiyuAnswer(
			MineNewsCommentListInfo mineNewsCommentInfo) {
		RequestParams params = commonParams();

		String commentContent = "";
		if (StringHelper.isNotBlank(mineNewsCommentInfo.getCommentContent())) {
			commentContent = mineNewsCommentInfo.getCommentContent();
		}

		params.add("WHISPER_ID", mineNewsCommentInfo.getBizId());
		params.add("WHISPER_ANSWER_CONTENT", commentContent);

		return params;
	}

	/**
	 * Same keys as the info-object overload; a blank content is sent as an empty string.
	 */
	public RequestParams addSiyuAnswer(String bizId, String content) {
		RequestParams params = commonParams();

		if (StringHelper.isBlank(content)) {
			content = "";
		}

		params.add("WHISPER_ID", bizId);
		params.add("WHISPER_ANSWER_CONTENT", content);

		return params;
	}

	/**
	 * 删除私语
	 * 
	 * @param newsId
	 * @return
	 */
	public RequestParams delSiyu(String newsId){

		RequestParams params = commonParams();
		
		params.add("WHISPER_ID", newsId);
		
		return params;
	}

	/**
	 * 获取评论列表
	 * 
	 * @param bizId
	 * @param pageNo
	 * @return
	 */
	public RequestParams getSiyuAnswerList(String bizId, String pageNo) {
		RequestParams params = commonParams();
		
		params.add("WHISPER_ID", bizId);
		params.add("PAGE_NO", pageNo);
		params.add("PAGE_SIZE", pageSize);
		return params;
	}

	/**
	 * Reports a whisper. repeRequestType is sent as REQUEST_TYPE, next to the whisper id.
	 */
	public RequestParams reportSiyu(String bizID, String repeRequestType) {
		RequestParams params = commonParams();
		
		params.add("WHISPER_ID", bizID);
		params.add("REQUEST_TYPE", repeRequestType);
		
		return params;
	}
	
	public RequestParams delanwser(String answerID) {
		RequestParams params = commonParams();
		
		params.add("ANSWER_ID", answerID);

		return params;
	}
	public RequestParams delQuesanswer(String Id) {
		RequestParams params = commonParams();

		params.add("QUESANSW_ID", Id);
		
		return params;
	}
	/**
	 * 获取评论接口
	 * @param ansWerId
	 * @param pageNo
	 * @return
	 */
	public RequestParams getCommentParams(String ansWerId,String pageNo) {
		// Uses the same BIZ_ID key as getCommentList. Here the page size always comes from the
		// inherited field.
		RequestParams params = commonParams();
		
		params.add("BIZ_ID", ansWerId);//id
		params.add("PAGE_NO", pageNo);
		params.add("PAGE_SIZE", pageSize);
		
		return params;
	}
	/**
	 * 提交评论接口
	 * @param ansWerId
	 * @param content
	 * @param userId
	 * @param userName
	 * @return
	 */
	public RequestParams addCommentParams(String ansWerId, String content,String userId,String userName) {
		// COMMENT_TYPE is fixed at "0". The user id and name come from the caller, whereas
		// saveMineNewsComment reads them from Cache.
		RequestParams params = commonParams();
		
		params.add("BIZ_ID", ansWerId);//id
		params.add("COMMON_CONTENT", content);
		params.add("COMMENT_TYPE", "0");
		params.add("CIRCLE_USER_ID",userId);
		params.add("CIRCLE_USER_NAME", userName);
		
		return params;
	}
	//======广播部分接口
	public RequestParams getCallData(String pageNo) {

		RequestParams params = commonParams();
		
		params.add("PAGE_SIZE", pageSize);
		params.add("PAGE_NO", pageNo);

		return params;
	}
	
	/**
	 * Builds a broadcast post. MEGEPHONE_ID gets the caller's objectId, or the generated hash when
	 * objectId is blank. A blank content becomes an empty string, and userIds and shortScope pass
	 * through unchanged.
	 */
	public RequestParams submitCall(String content,
			String objectId,String userIds,String shortScope) {
		RequestParams params = commonParams();

		Date date = new Date();
		Random radom = new Random(32);
		MD5Utils md5 = new MD5Utils();
		String md5Str = md5.getMD5ofStr(Cache.SID + date + radom) ;
		
		if (StringHelper.isBlank(objectId)) {
			objectId = md5Str;
		}
		if (StringHelper.isBlank(content)) {
			content = "";
		}
	
		params.add("MEGEPHONE_ID", objectId);
		params.add("USERIDS", userIds);
		params.add("CONTENT", content);
		params.add("SHORT_SCOPE",shortScope);


		return params;
	}
	
	
	/**
	 * Marks a broadcast as read for one user by pairing RELATION_ID with USER_ID.
	 */
	public RequestParams setCallReaded(String cell_id,String user_id){
		
		RequestParams params = commonParams();

		params.add("RELATION_ID", cell_id);
		params.add("USER_ID", user_id);

		
		return params;
	}
	
	
}
