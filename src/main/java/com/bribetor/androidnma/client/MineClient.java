/*
 * Backs the personal features: feedback, password change, user info and signature, login, the
 * personal news feed with its comments, the unit website list and sign records. It uses two
 * styles. Methods returning ResponseObject post a createReqParam() list through HttpClient.post,
 * keep the raw reply in the inherited resultJSON and parse it with getResult. Methods returning
 * RequestParams only build on commonParams() and leave the sending to the caller. The class holds
 * no state of its own, but login reads device details from static Cache fields, which must be set
 * before userAuth runs.
 */
package com.bribetor.androidnma.client;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.domain.MineNewsCommentListInfo;
import com.bribetor.http.HttpClient;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.bribetor.util.Cache;
import com.bribetor.util.TimeHelper;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 我 模块接口
 */
public class MineClient extends BaseClient {

	/**
	 * 新建意见反馈
	 * @throws Exception
	 */
	public ResponseObject newFeedback(String title, String content) throws Exception{
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("ADVICE_TITLE", title));
		params.add(new BasicNameValuePair("ADVICE_CONTENT", content));
		// ADVICE_ID is always sent empty when creating a feedback item.
		params.add(new BasicNameValuePair("ADVICE_ID", ""));
		resultJSON = HttpClient.post("/resources/feedback/feedback_add", params);
		return getResult(resultJSON);
	}

	/**
	 * 获取修改密码的选择
	 * @throws Exception
	 */
	public ResponseObject getModifyPasswordResponse() throws Exception {
		List<BasicNameValuePair> params = createReqParam();
		resultJSON = HttpClient.post("/nma/mbe/modfiy_choose", params);
		return getResult(resultJSON);
	}

	/**
	 * 修改密码
	 * @throws Exception
	 */
	public RequestParams modifyPasswordParams(String oldPswd,
			String newPswd)throws Exception{
		RequestParams params = commonParams();
		params.add("CURRENT_PASSWORD", oldPswd);
		params.add("NEW_PASSWORD", newPswd);
		return params;
	}
	/**
	 * 获取个人信息
	 */
	public ResponseObject getUserInfo() throws Exception {
		List<BasicNameValuePair> params = createReqParam();
		resultJSON = HttpClient.post("/nma/esb/user_info", params);
		return getResult(resultJSON);
	}
	public RequestParams modifyUserSignParams(String sign) throws Exception {
		RequestParams params = commonParams();
		params.add("SIGNATURE", sign);
		return params;
	}
	/**
	 * 用户授权
	 * @throws Exception
	 */
	public ResponseObject userAuth(String loginname,String password) throws Exception{
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("CLIENT_TIME", TimeHelper.getCurrentTime()));
		// The device model is cut to at most 32 characters. A 40-character model string is sent as
		// its first 32 characters, while one of 32 or fewer is sent whole. HANDMODEL must not be
		// null here, because its length is read.
		String handModel = Cache.HANDMODEL.length()>32?Cache.HANDMODEL.substring(0, 32):Cache.HANDMODEL;
		params.add(new BasicNameValuePair("HAND_MODEL", handModel));
		params.add(new BasicNameValuePair("HAND_IMSI", Cache.IMSI));
		params.add(new BasicNameValuePair("HAND_RRSOLUTION", Cache.RESOLUTION));
		params.add(new BasicNameValuePair("NMA_VERSION", Cache.NMAVERSION));
		// The system value is the text android followed by whatever getVerCode() returns, so a
		// code of 12 gives android12.
		params.add(new BasicNameValuePair("HAND_SYSTEM", "android"+BaseActivity.getVerCode()));
		params.add(new BasicNameValuePair("HAND_SYSTEM_VERSION", Cache.HANDSYS));
		params.add(new BasicNameValuePair("LOGIN_NAME", loginname));
		params.add(new BasicNameValuePair("PASSWORD", password));
		resultJSON = HttpClient.post("/resources/sys/login", params);
		return getResult(resultJSON);
	}
	
	/**
	 * 我的动态
	 *
	 */
	public ResponseObject getMineNews(String pageNo, String commentPageNo) throws Exception {
		List<BasicNameValuePair> params = createReqParam();
		// The same inherited pageSize sets both the comment page size and the news page size, so
		// only the two page numbers vary per call.
		params.add(new BasicNameValuePair("COMMENT_PAGE_SIZE", pageSize));
		params.add(new BasicNameValuePair("COMMENT_PAGE_NO", commentPageNo));
		params.add(new BasicNameValuePair("PAGE_SIZE", pageSize));
		params.add(new BasicNameValuePair("PAGE_NO", pageNo));
		resultJSON = HttpClient.post("/resources/dynamic/dynamic_list", params);
		return getResult(resultJSON);

	}
	
	/**
	 * 保存动态评论
	 *
	 */
	public ResponseObject saveMineNewsComment(MineNewsCommentListInfo info)
			throws Exception {
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("BIZ_ID", info.getBizId()));
		params.add(new BasicNameValuePair("BIZ_TYPE", info.getBizType()));
		params.add(new BasicNameValuePair("COMMON_CONTENT", info
				.getCommentContent()));
		params.add(new BasicNameValuePair("COMMENT_TYPE", info.getCommentType()));
		resultJSON = HttpClient.post("/resources/comment/save", params);
		return getResult(resultJSON);
	}
	/**
	 * 删除动态评论
	 *
	 */
	public ResponseObject delMineNewsComment(String id)
			throws Exception {
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("COMMENT_ID", id));
		resultJSON = HttpClient.post("/resources/comment/delete", params);
		return getResult(resultJSON);
	}
	/**
	 * 删除动态
	 */
	public ResponseObject delMineNews(String id) throws Exception{
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("DYNAMIC_ID", id));
		resultJSON = HttpClient.post("/resources/dynamic/dynamic_delete", params);
		return getResult(resultJSON);
	}
	/**
	 * 动态发送
	 */
	public ResponseObject submitNews(String content,String userIds,String names,String scopeType,String objectTempId) throws Exception{
		List<BasicNameValuePair> params = createReqParam();
		// A null content becomes an empty string, so DYNAMIC_CONTENT always carries a value. The
		// user ids, scope and template id pass through unchanged.
		if(content==null)content = "";
		
		params.add(new BasicNameValuePair("DYNAMIC_CONTENT", content));
		params.add(new BasicNameValuePair("USER_IDS", userIds));
		// The display names go under PUBLISH_SCOPE, while SCOPE_TYPE carries the separate scope
		// type value.
		params.add(new BasicNameValuePair("PUBLISH_SCOPE", names));
		params.add(new BasicNameValuePair("SCOPE_TYPE", scopeType));
		params.add(new BasicNameValuePair("OBJECT_TEMP_ID", objectTempId));
		resultJSON = HttpClient.post("/resources/dynamic/dynamic_send", params);
		return getResult(resultJSON);
	}
	
	/**
	 * 单位网站（http）
	 */
	public RequestParams getUnitWebsiteParams(String key, String pageNo) throws Exception{
		RequestParams params = commonParams();
		// A null key word is sent as an empty string. The organisation comes from Cache.ORG_ID,
		// USER_ID is always empty and WEB_TYPE is fixed at 0, so only the key word and page number
		// vary by caller.
		if(key==null) key="";
		params.add("ORG_ID", Cache.ORG_ID);
		params.add("USER_ID", "");
		params.add("WEB_TYPE", "0");
		params.add("KEY_WORD", key);
		params.add("PAGE_NO", pageNo);
		params.add("PAGE_SIZE", pageSize);
		return params;
	}

	/**
	 * 保存签名
	 * @param signContent
	 * @param signImageNo
	 * @return
	 */
	public RequestParams saveSign(String signContent, String signImageNo) {
		RequestParams params = commonParams();
		params.add("SIGN_CONTENT", signContent);
		params.add("SIGN_IMAG_NO", signImageNo);
		return params;
	}
	/**
	 * 获取签到信息
	 * @return
	 */
	public RequestParams getSignedUserList(){
		// Sign records need only the common params, so nothing is added.
		return commonParams();
	}
}
