/*
 * Holds the path of the hospital-wide information list service and the key names for its request
 * and response.
 */
package com.bribetor.ioop.yw.agreement.pojo.minfo;

import com.bribetor.ioop.yw.agreement.pojo.IRequestObject;
import com.bribetor.ioop.yw.agreement.pojo.IResponseObject;

/**
 * Unlike MedicalInfoDetail, this interface extends nothing, so it is neither a MedicalInfo nor an
 * IMutual.
 */
public interface MedicalInfoAllList{

	//全院资讯列表
	public static final String SERVICE = "/resources/medicalinfolist/allList";

	//请求参数名称及定义
	public static interface Request extends IRequestObject {
		/**
		 * BULLETIN_TITLE and TALK_TYPE_ID use the same strings as the Response keys of the same
		 * name, so one value serves both directions.
		 */
		public static final String BULLETIN_TITLE = "BULLETIN_TITLE";
		public static final String TALK_TYPE_ID = "TALK_TYPE_ID";
		public static final String IS_NEED_TYPE = "IS_NEED_TYPE";
	
	}
	//响应参数名称及定义
	public static interface Response extends IResponseObject {
		/**
		 * The list keys BULLETIN_LIST and TALK_LIST sit in the same flat set of constants as the
		 * field keys, so a reader cannot tell them apart by type alone.
		 */
		public static final String BULLETIN_LIST= "BULLETIN_LIST";
		public static final String BULLETIN_ID= "BULLETIN_ID";//公告id--Y
		public static final String BULLETIN_TITLE= "BULLETIN_TITLE";//公告标题--Y
		public static final String AUDIT_STATE= "AUDIT_STATE";//审核状态--Y
		public static final String BULLETIN_STATE= "BULLETIN_STATE";//公告状态--Y
		public static final String IS_RELATION= "IS_RELATION";//是否有创建角色--Y
		public static final String SEND_TIME= "SEND_TIME";//发布时间--Y
		public static final String BULLETIN_SENDER= "BULLETIN_SENDER";
		public static final String SUMMARY = "SUMMARY";
		public static final String COVER_URL = "COVER_URL";
		public static final String FROM_SOURCE = "FROM_SOURCE";
		public static final String TALK_LIST= "TALK_LIST";
		public static final String NEED_ATTACH= "NEED_ATTACH";//是否有附件--Y
		public static final String NEED_SEND_INFO= "NEED_SEND_INFO";//是否需要发送信息--Y
		public static final String TALK_TYPE_ID = "TALK_TYPE_ID";
		public static final String TALK_TYPE_NAME = "TALK_TYPE_NAME";
		public static final String INFO_DATE= "INFO_DATE";
	}
}
