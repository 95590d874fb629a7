/*
 * Builds mail requests in two ways. The ResponseObject methods post synchronously through
 * HttpClient to /resources/mail paths and parse the reply with getResult, overwriting the
 * inherited resultJSON each time. The RequestParams methods fill a commonParams object with the
 * same keys for the caller to send. Within each such pair the keys must stay identical, or the two
 * ways of sending will diverge. The static recipient maps, codes and file list are class-wide and
 * shared by every caller.
 */
package com.bribetor.androidnma.client;

import com.bribetor.androidnma.domain.Contact;
import com.bribetor.androidnma.domain.FileInfo;
import com.bribetor.http.HttpClient;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.loopj.android.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class MailClient extends BaseClient{
	/**
	 * There are three recipient groups, mainSend, copySend and saySend, and each is kept as a
	 * person map and a unit map. Every map keeps the insertion order of its contacts.
	 */
	public static Map<String,LinkedHashMap<String, Contact>> mainSendPerSel;
	public static Map<String,LinkedHashMap<String, Contact>> mainSendUnitSel;
	public static Map<String,LinkedHashMap<String, Contact>> copySendPerSel;
	public static Map<String,LinkedHashMap<String, Contact>> copySendUnitSel;
	public static Map<String,LinkedHashMap<String, Contact>> saySendPerSel;
	public static Map<String,LinkedHashMap<String, Contact>> saySendUnitSel;
	
	public static final String MAIL_TYPE_RECEIVER="AN";//接收箱列表
	public static final String MAIL_TYPE_SEND="BN";//已发送列表
	public static final String MAIL_TYPE_DRAFT="CN";//草稿箱列表
	public static final String MAIL_CREATE_NEW="301";//新建邮件
	public static final String MAIL_CREATE_DRAFT="302";//保存草稿
	public static final String MAIL_CREATE_SEND_DRAFT="303";//发送草稿
	public static final String MAIL_CREATE_RESEND="304";//重发
	public static final int MAIL_OPT＿ADD=1;//我要写信
	public static final int MAIL_OPT_RESEND=2;//转发
	public static final int MAIL_OPT_REPLY=3;//回复
	public static final int MAIL_OPT_SENDBOX=4;//返回有信箱
	public static final int MAIL_OPT_REPLY_CONTENT=5;//回复内容
	public static final int MAIL_OPT_REPLY_ALL=6;//回复所有人
	public static final int MAIL_OPT_REPLY_CONTENT_ALL=7;//回复内容所有人
	public static final int MAIL_OPT_EDIT=8;//编辑
	public static final String MAIL_OPT="opt";
	public static List<FileInfo> fileList;
	/** 获取邮箱列表	
	 */
	public ResponseObject getMailList(String listType,String pageNo,String mailTitle) throws Exception {
		// The page size comes from the inherited pageSize value. listType, pageNo and mailTitle
		// are sent exactly as given.
		List<BasicNameValuePair> data = createReqParam();
		data.add(new BasicNameValuePair("MAIL_TYPE", listType));
		data.add(new BasicNameValuePair("PAGE_SIZE", pageSize));
		data.add(new BasicNameValuePair("PAGE_NO", pageNo));
		data.add(new BasicNameValuePair("MAIL_TITLE", mailTitle));
		String path = "/resources/mail/list";
		resultJSON=HttpClient.post(path, data);
		return getResult(resultJSON);
	}	
	/** 获取邮箱列表	
	 */
	public RequestParams getMailListParams(String listType,String pageNo,String mailTitle) {
		// Uses the same four keys as getMailList, so any key change must be made in both methods.
		RequestParams params = commonParams();
			
		params.add("MAIL_TYPE", listType);
		params.add("PAGE_SIZE", pageSize);
		params.add("PAGE_NO", pageNo);
		params.add("MAIL_TITLE", mailTitle);
		return params;
	}
	/** 设置未读已读
	 */
	public ResponseObject readMail(String mailIds) throws Exception {
		// All ids travel in one MAIL_IDS string. This method does not define how several ids are
		// joined.
		List<BasicNameValuePair> data = createReqParam();
		data.add(new BasicNameValuePair("MAIL_IDS", mailIds));
		String path = "/resources/mail/read";
		resultJSON=HttpClient.post(path, data);
		return getResult(resultJSON);
	}	
	/** 设置未读已读
	 */
	public RequestParams readMailState(String mailIds) {
		RequestParams params = commonParams();
		params.add("MAIL_IDS", mailIds);
		return params;
	}
	/** 设置未读已读
	 */
	public ResponseObject mailRead(String mailIds) throws Exception {
		// Sends exactly the same request to the same path as readMail.
		List<BasicNameValuePair> data = createReqParam();
		data.add(new BasicNameValuePair("MAIL_IDS", mailIds));
		String path = "/resources/mail/read";
		resultJSON=HttpClient.post(path, data);
		return getResult(resultJSON);
	}
	/** 获取邮件详情	
	 */
	public ResponseObject getMailView(String mailId,String mailType) throws Exception {
		List<BasicNameValuePair> data = createReqParam();
		data.add(new BasicNameValuePair("MAIL_ID", mailId));
		data.add(new BasicNameValuePair("MAIL_TYPE", mailType));
		String path = "/resources/mail/detail";
		resultJSON=HttpClient.post(path, data);
		return getResult(resultJSON);
	}	
	/**
	 * Same MAIL_ID and MAIL_TYPE keys as getMailView.
	 */
	public RequestParams getMailViewParams(String mailId,String mailType) {
		RequestParams params = commonParams();
		params.add("MAIL_ID", mailId);
		params.add("MAIL_TYPE", mailType);
		return params;
	}
	/** 邮件删除	
	 */
	public ResponseObject deleteMail(String mailIds) throws Exception {
		// Like readMail, it takes every id in a single MAIL_IDS string.
		List<BasicNameValuePair> data = createReqParam();
		data.add(new BasicNameValuePair("MAIL_IDS", mailIds));
		String path = "/resources/mail/delete";
		resultJSON=HttpClient.post(path, data);
		return getResult(resultJSON);
	}
	/** 邮件删除	
	 */
	public RequestParams deleteMailParams(String mailIds) {
		RequestParams params = commonParams();
		params.add("MAIL_IDS", mailIds);
		return params;
	}
	/**
	 * Builds only a MAIL_ID parameter and has no matching posting method in this class.
	 */
	public RequestParams revokeMailParams(String mailId) {
		RequestParams params = commonParams();
		params.add("MAIL_ID", mailId);
		return params;
	}
	/** 保存草稿|发布草稿|新建邮件	
	 */
	public ResponseObject saveMail(String mailId,String objId,String mainSendIds,String copySendIds,String step,
			String title,String content,String isSave,String state,String isReceipt,String strFilesId,
			String isSmsSend,String message) throws Exception {
		
		// The argument order differs from the key order. objId is the second argument but is sent
		// as OBJECT_ID after IS_RECEIPT, and mainSendIds and copySendIds go out as ADDRESSEE and
		// COPY_PERSON. All thirteen values are strings, so flags such as isSave and isReceipt are
		// passed as text.
		List<BasicNameValuePair> data = createReqParam();
		data.add(new BasicNameValuePair("MAIL_ID", mailId));
		data.add(new BasicNameValuePair("ADDRESSEE", mainSendIds));
		data.add(new BasicNameValuePair("COPY_PERSON", copySendIds));
		data.add(new BasicNameValuePair("MAIL_STEP", step));
		data.add(new BasicNameValuePair("MAIL_TITLE", title));
		data.add(new BasicNameValuePair("MAIL_CONTENT", content));
		data.add(new BasicNameValuePair("MAIL_IS_SAVE", isSave));
		data.add(new BasicNameValuePair("MAIL_STATE", state));
		data.add(new BasicNameValuePair("IS_RECEIPT", isReceipt));
		data.add(new BasicNameValuePair("OBJECT_ID", objId));
		data.add(new BasicNameValuePair("FILES_ID", strFilesId));
		data.add(new BasicNameValuePair("IS_SMS_SEND", isSmsSend));
		// The last argument, message, is sent under IS_PUSH_MESSAGE.
		data.add(new BasicNameValuePair("IS_PUSH_MESSAGE", message));
		String path = "/resources/mail/add";
		resultJSON=HttpClient.post(path, data);
		return getResult(resultJSON);
	}	
	/** 保存草稿|发布草稿|新建邮件	
	 */
	public RequestParams saveMailParams(String mailId,String objId,String mainSendIds,String copySendIds,String step,
			String title,String content,String isSave,String state,String isReceipt,String strFilesId,
			String isSmsSend,String message) {
		// Must keep the same thirteen keys as saveMail so that both ways of sending produce the
		// same request.
		RequestParams params = commonParams();
		
		params.add("MAIL_ID", mailId);
		params.add("ADDRESSEE", mainSendIds);
		params.add("COPY_PERSON", copySendIds);
		params.add("MAIL_STEP", step);
		params.add("MAIL_TITLE", title);
		params.add("MAIL_CONTENT", content);
		params.add("MAIL_IS_SAVE", isSave);
		params.add("MAIL_STATE", state);
		params.add("IS_RECEIPT", isReceipt);
		params.add("OBJECT_ID", objId);
		params.add("FILES_ID", strFilesId);
		params.add("IS_SMS_SEND", isSmsSend);
		params.add("IS_PUSH_MESSAGE", message);
		return params;
	}
	
}
