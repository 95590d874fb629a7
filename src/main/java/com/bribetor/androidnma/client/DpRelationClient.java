/*
 * Fetches business-relation data from the server through HttpClientYw. Each method starts from the
 * inherited createReqParam list, adds its own named fields, posts them to a fixed resource path
 * and passes the reply text to getResult. Every call overwrites the inherited resultJSON field
 * before parsing, so that field always holds the most recent response body. The static contact
 * maps and file list belong to the class rather than to an instance, so all callers share them.
 */
package com.bribetor.androidnma.client;

import com.bribetor.androidnma.domain.Contact;
import com.bribetor.androidnma.domain.FileInfo;
import com.bribetor.http.HttpClientYw;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.bribetor.util.Cache;
import com.bribetor.util.YwCache;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class DpRelationClient extends BaseClient{
	/**
	 * Each value is a LinkedHashMap of Contact, so iterating it returns contacts in the order they
	 * were put in. Because the field is static, a selection made through one client instance stays
	 * visible through every other instance.
	 */
	public static Map<String,LinkedHashMap<String, Contact>> mainSendPerSel;
	public static Map<String,LinkedHashMap<String, Contact>> mainSendUnitSel;
	public static Map<String,LinkedHashMap<String, Contact>> copySendPerSel;
	public static Map<String,LinkedHashMap<String, Contact>> copySendUnitSel;
	
	
	public static final String MAIL_TYPE_RECEIVER="AN";//接收箱列表
	public static final String MAIL_TYPE_SEND="BN";//已发送列表
	public static final String MAIL_TYPE_DRAFT="CN";//草稿箱列表
	public static final String MAIL_CREATE_NEW="301";//新建邮件
	public static final String MAIL_CREATE_DRAFT="302";//保存草稿
	public static final String MAIL_CREATE_SEND_DRAFT="303";//发送草稿
	public static final int MAIL_OPT＿ADD=1;//我要写信
	public static final int MAIL_OPT_RESEND=2;//转发
	public static final int MAIL_OPT_REPLY=3;//回复
	public static final int MAIL_OPT_SENDBOX=4;//返回有信箱
	public static final int MAIL_OPT_REPLY_CONTENT=5;//回复内容
	public static final int MAIL_OPT_REPLY_ALL=6;//回复所有人
	public static final int MAIL_OPT_REPLY_CONTENT_ALL=7;//回复内容所有人
	public static final String MAIL_OPT="opt";
	/**
	 * Static like the contact maps, so the same list is seen from every instance and every caller.
	 */
	public static List<FileInfo> fileList;
	/** 获取往来单位关系列表
	 */
	public ResponseObject getDpRelationList(String DpRelationType,String searchTag,String pageNo) throws Exception {
		List<BasicNameValuePair> data = createReqParam();
		data.add(new BasicNameValuePair("RELATION_TYPE", DpRelationType));
		// Unlike the view methods, this request also carries module, user, department and
		// organisation values read from the global caches at call time. Those caches must be
		// filled before this runs, because whatever they hold at that moment is what gets sent.
		data.add(new BasicNameValuePair("MODULE", YwCache.USER_MODULES));
		data.add(new BasicNameValuePair("USER_ID", Cache.SID));
		data.add(new BasicNameValuePair("DEPT_ID", Cache.DEPTS));
		data.add(new BasicNameValuePair("ORG_ID", Cache.ORG_ID));
		data.add(new BasicNameValuePair("SEARCH_KEY", searchTag));
		// The caller picks only the page number. The page size is not a parameter; it comes from
		// the inherited pageSize value.
		data.add(new BasicNameValuePair("PAGE_SIZE",pageSize));
		data.add(new BasicNameValuePair("PAGE_NO", pageNo));
		String path = "/resources/dprelation/getDpRelation";
		resultJSON=HttpClientYw.post(path, data);
		return getResult(resultJSON);
	}	
	/**
	 * This and the two view methods below share one shape: an item id plus DP_RELATION_ID. They
	 * differ only in the id key and the resource path they post to.
	 */
	public ResponseObject getComplaintView(String complaintId,String dpRelationId) throws Exception {
		List<BasicNameValuePair> data = createReqParam();
		data.add(new BasicNameValuePair("COMPLAINT_ID", complaintId));
		data.add(new BasicNameValuePair("DP_RELATION_ID", dpRelationId));
		String path = "/resources/complaint/getComplaintView";
		resultJSON=HttpClientYw.post(path, data);
		return getResult(resultJSON);
	}
	
	public ResponseObject getConsultView(String consultId,String dpRelationId) throws Exception {
		List<BasicNameValuePair> data = createReqParam();
		data.add(new BasicNameValuePair("CONSULT_ID", consultId));//咨询事项ID
		data.add(new BasicNameValuePair("DP_RELATION_ID", dpRelationId));//往来单位联系人ID
		String path = "/resources/consult/getConsultView";
		resultJSON=HttpClientYw.post(path, data);
		return getResult(resultJSON);
	}
	
	public ResponseObject getSuggestionView(String suggestionId,String dpRelationId) throws Exception {
		List<BasicNameValuePair> data = createReqParam();
		data.add(new BasicNameValuePair("SUGGESTION_ID", suggestionId));
		data.add(new BasicNameValuePair("DP_RELATION_ID", dpRelationId));
		String path = "/resources/suggestion/getSuggestionView";
		resultJSON=HttpClientYw.post(path, data);
		return getResult(resultJSON);
	}
	
	
	
	
	
}
