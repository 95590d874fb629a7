/*
 * Declares the path of the information-detail service, the single request key that selects a
 * bulletin, and the key names of the detail response, including its attachment keys. The interface
 * extends MedicalInfo, which places it with the other IMutual protocol types.
 */
package com.bribetor.ioop.yw.agreement.pojo.minfo;

import com.bribetor.ioop.yw.agreement.pojo.IRequestObject;
import com.bribetor.ioop.yw.agreement.pojo.IResponseObject;

public interface MedicalInfoDetail extends MedicalInfo {

	//资讯详情
	public static final String SERVICE = "/resources/medicalinfoview/view";
	
	//请求参数名称及定义
	public static interface Request extends IRequestObject {
		/**
		 * Uses the same string as Response.BULLETIN_ID and as the BULLETIN_ID key in
		 * MedicalInfoAllList.
		 */
		public static final String BULLETIN_ID= "BULLETIN_ID";//公告id
	}
	//响应参数名称及定义
	public static interface Response extends IResponseObject {
		public static final String BULLETIN_ID= "BULLETIN_ID";//公告id--Y
		public static final String BULLETIN_TYPE= "BULLETIN_TYPE";//公告类型--Y
		public static final String BULLETIN_TITLE= "BULLETIN_TITLE";//公告标题--Y
		public static final String SEND_PERSON= "SEND_PERSON";//发送者--Y
		public static final String SEND_TIME= "SEND_TIME";//发布时间--Y
		public static final String READ_COUNT= "READ_COUNT";//已读人数--Y
		public static final String NO_READ_COUNT= "NO_READ_COUNT";//未读人数--Y
		public static final String IS_EDIT= "IS_EDIT";//是否可编辑--Y
		public static final String ISSUE_STATE= "ISSUE_STATE";//公告状态--Y
		public static final String AUDIT_STATE= "AUDIT_STATE";//审核状态--Y
		public static final String AUDIT_RIGHT= "AUDIT_RIGHT";//影响力
		public static final String AUDIT_USER= "AUDIT_USER";//审核人
		public static final String AUDIT_TIME= "AUDIT_TIME";//审核时间
		public static final String ALLOW_COMMENT= "ALLOW_COMMENT";//是否评论--Y
		public static final String SCOPE_STATE = "SCOPE_STATE";//是否存在查看范围
		public static final String CLICK_NUM = "CLICK_NUM";
		public static final String FROM_SOURCE = "FROM_SOURCE";
		public static final String SMS_KEY="SMS_KEY";
		/**
		 * The key is the literal string BULLENIN_CONTENT, so lookups must use this exact spelling
		 * and not BULLETIN_CONTENT.
		 */
		public static final String BULLENIN_CONTENT= "BULLENIN_CONTENT"; //公告内容--Y
		public static final String INFO_FILE_LIST= "INFO_FILE_LIST";//附件列表 INFO_FILE数组--Y
		/**
		 * INFO_FILE_ID through OBJECT_ID name the fields read from the entries under
		 * INFO_FILE_LIST, not top-level response fields.
		 */
		public static final String INFO_FILE_ID= "INFO_FILE_ID";//附件ID--Y
		public static final String INFO_FILE_TITLE= "INFO_FILE_TITLE";//附件名称--Y
		public static final String INFO_FILE_TYPE= "INFO_FILE_TYPE";//附件类型--Y
		public static final String INFO_FILE_SIZE= "INFO_FILE_SIZE";//附件大小--Y
		public static final String INFO_FILE_URL= "INFO_FILE_URL";//附件地址--Y
		public static final String OBJECT_ID= "OBJECT_ID";//附件id 如果是公告、通知为公告id--Y
		/**
		 * INFO_DATE and SEND_TIME are both marked as the publish time, but they are separate keys
		 * with different strings.
		 */
		public static final String INFO_DATE = "INFO_DATE";//发布时间--Y
	}
}
