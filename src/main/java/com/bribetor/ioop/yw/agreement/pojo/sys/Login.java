/*
 * Collects the login service path plus the version-check, gesture-password and user-module paths,
 * and all of these share one set of request and response key names. The request keys describe the
 * user's credentials and the handset. The response keys cover session, user, organisation, menu
 * and file-address data. Three nested enums attach fixed wire values to choices: handset system,
 * login outcome and forced upgrade.
 */
package com.bribetor.ioop.yw.agreement.pojo.sys;

import com.bribetor.ioop.yw.agreement.pojo.IRequestObject;
import com.bribetor.ioop.yw.agreement.pojo.IResponseObject;

import java.io.Serializable;

public interface Login extends Sys {

	public static final String SERVICE = "/resources/sys/login";
	
	/**
	 * UPDATE_SERVICE and YYB_UPDATE_SERVICE differ only in one path segment, sys versus sysYyb.
	 */
	public static final String UPDATE_SERVICE = "/resources/sys/getNewVersion";
	public static final String YYB_UPDATE_SERVICE = "/resources/sysYyb/getNewVersion";

	public static final String GESTURE_SERVICE = "/resources/sys/getGesturePassword";
	
	public static final String GET_MODULE_SERVICE="/resources/sys/getUserModule";

	/**
	 * Holds credential keys such as LOGIN_NAME and PASSWORD next to handset keys such as
	 * HAND_SYSTEM, HAND_MODEL and HAND_IMSI, all in one flat namespace.
	 */
	public static interface Request extends IRequestObject {
		public static final String LOGIN_NAME = "LOGIN_NAME";
		public static final String PASSWORD = "PASSWORD";
		/**
		 * Same string as Response.USER_ID. PASSWORD and PWD_SET also match between Request and
		 * Response.
		 */
		public static final String USER_ID = "USER_ID";
		public static final String HAND_SYSTEM = "HAND_SYSTEM";
		public static final String HAND_SYSTEM_VERSION = "HAND_SYSTEM_VERSION";
		public static final String HAND_IMSI = "HAND_IMSI";
		public static final String HAND_RRSOLUTION = "HAND_RRSOLUTION";
		public static final String HAND_MODEL = "HAND_MODEL";
		public static final String PROVINCE = "PROVINCE";
		public static final String MOBILE_PLAT_FORM = "MOBILE_PLAT_FORM";
		public static final String NMA_VERSION = "NMA_VERSION";
		public static final String PWD_SET = "PWD_SET";
		public static final String GESTURE_TYPE = "GESTURE_TYPE";
		public static final String GESTURE_MODULAR = "GESTURE_MODULAR";
		public static final String CLIENT_TIME = "CLIENT_TIME";
		
		/**
		 * Each constant's value equals its own name, so getValue() returns "ANDROID" or "IPHONE",
		 * the same text that name() would give.
		 */
		public static enum HAND_SYSTEM_ENUM implements Serializable{
			ANDROID("ANDROID"), IPHONE("IPHONE");
			String value = null;
			HAND_SYSTEM_ENUM(String value){
				this.value = value;
			}
			public String getValue(){
				return value;
			}
		}
	}

	public static interface Response extends IResponseObject {
		
		/**
		 * Most keys equal their constant name, but several do not, so a response must be read with
		 * the string each constant holds and not with the constant's name.
		 */
		public static final String ACT_ENDTIME = "ACT_ENDTIME"; 
		public static final String ACT_URL = "ACT_URL"; 
		public static final String ACT_STARTTIME = "ACT_STARTTIME"; 
		public static final String ACT_TITLE = "ACT_TITLE"; 
		public static final String ACTIVITY_PC_URL = "ACTIVITY_PC_URL";
		public static final String MENU_LIST = "MENU_LIST"; // 菜单列表 数组
		public static final String MENUS = "MENUS"; // 离线用菜单列表
		public static final String SURVEY_ADDRESS = "SURVEY_ADDRESS"; // 问卷地址
		public static final String SNS_ADDRESS = "SNS_ADDRESS"; // SNS应用地址
		public static final String REAL_USER_PHONE = "REAL_USER_PHONE"; // 实名认证详情地址
		public static final String FCK_IMAGE_URL = "fiu"; // FCK服务地址
		public static final String IS_HAVE_RELATIVEORG = "IS_HAVE_RELATIVEORG"; // 是否有关联单位
		/**
		 * The key is IS_SHARE, not IS_HAVE_SHAREORG.
		 */
		public static final String IS_HAVE_SHAREORG = "IS_SHARE";//是否有推荐单位
		public static final String SESSION_ID = "SESSION_ID";
		public static final String USER_ID = "USER_ID";
		public static final String USER_PHONE = "USER_PHONE";
		/**
		 * The key is lowercase user_name, unlike the uppercase LOGIN_NAME request key and
		 * SysRunLog's USER_NAME key.
		 */
		public static final String USER_NAME = "user_name";
		public static final String PASSWORD = "PASSWORD";
		public static final String GID = "GID";
		public static final String SID = "SID";
		public static final String OFFICE_PHONE = "OFFICE_PHONE"; // 办公电话
		public static final String ECP_USER_PHONE = "ECP_USER_PHONE"; // 信e签个人客户端 APP实名认证上传证件照验证信息
		public static final String MCRM_DOWNLOAD_ADDRESS = "MCRM_DOWNLOAD_ADDRESS"; // mcrm接口找回密码，修改密码url的域名
		public static final String NEW_VERSION = "NEW_VERSION"; // 新版本
		public static final String UPDATE_MSG = "UPDATE_MSG";
		public static final String CLIENT_SIZE = "CLIENT_SIZE";
		public static final String DOWNLOAD_ADDRESS = "DOWNLOAD_ADDRESS";
		public static final String ADDRESS_PC_URL = "ADDRESS_PC_URL"; //地址本pc端地址
		public static final String ADDRESS_PC_NEW_URL = "ADDRESS_PC_NEW_URL"; //新地址本pc端地址
		public static final String COLLABORATE_IMG = "COLLABORATE_IMG";
		public static final String SUMMARY = "SUMMARY";
		public static final String AGENT_TYPE_LIST = "AGENT_TYPE_LIST";
		public static final String IS_ENFORCE = "IS_ENFORCE";
		public static final String UNREAD_ADRESS = "UNREAD_ADRESS";
		public static final String TOKEN = "TOKEN";
		public static final String SIGNATURE = "SIGNATURE";
		public static final String PHONE_ROLL = "PHONE_ROLL";
		/**
		 * The keys from aua through dcda are short lowercase codes, while HANGDWRITE_PHOTO_ADDRESS
		 * uses the long key doc_handwrite_upload_address.
		 */
		public static final String ATTACHMENT_UPLOAD_ADDRESS = "aua"; //附件上传
		public static final String ATTACHMENT_DOWNLOAD_ADDRESS = "ada";//附件下载
		public static final String DOC_CONTENT_ADDRESS = "dca";//文件内容查看
		public static final String PHOTO_UPLOAD_ADDRESS = "pua";//照片上传
		public static final String HANGDWRITE_PHOTO_ADDRESS = "doc_handwrite_upload_address";//电子签章
		public static final String PHOTO_DOWNLOAD_ADDRESS = "pda";//照片下载
		public static final String DOCUMENT_UPLOAD_ADDRESS = "dua";//文档上传
		public static final String DOCUMENT_DOWNLOAD_ADDRESS = "dda";//文档下载
		public static final String ATTACHMENT_DELETE_ADDRESS = "att_da";//删除附件
		public static final String DOC_CONTENT_DOWNLOAD_ADDRESS = "dcda";
		public static final String HELP_URL = "HELP_URL";//帮助页面地址
		public static final String RIGHTS="RIGHTS";//权利声明文本
		public static final String CUSTOMER_SERVICE_URL="CUSTOMER_SERVICE_URL";//客服地址
		public static final String PWD_SET="PWD_SET";//是否已经设置手势密码
		public static final String GESTURE_MODULAR = "GESTURE_MODULAR";
		public static final String LOGIN_NUMBER="LOGIN_NUMBER";
		public static final String CALENDAR_TYPE = "CALENDAR_TYPE";
		/**
		 * The key is the short code mus, and its value is read as a size in megabytes.
		 */
		public static final String MAX_UPLOAD_SIZE = "mus";//文件上传大小限制（MB）
		public static final String USER_MODULES = "USER_MODULES";//离线菜单
		public static final String PICTURE_ID="PICTURE_ID";
		public static final String PICTURE_SET="PICTURE_SET";
		public static final String PIC_URL = "PIC_URL";
		public static final String TIMES = "TIMES";
		public static final String DEPTS = "DEPTS";//科室
		/**
		 * The S and F codes here are the same strings that LOGIN_SUCCESS_ENUM holds for SUCCESS
		 * and FAILURE.
		 */
		public static final String EXPERINCE_STATE = "EXPERINCE_STATE";//接口调用是否成功标志，(S)：“调用成功”；(F)：失败
		public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";
		public static final String LOGIN_MSG = "LOGIN_MSG";
		public static final String ORG_ID = "ORG_ID";
		public static final String ORG_ADDRESS_IMAGE = "ORG_ADDRESS_IMAGE";
		public static final String ORG_FULL_NAME = "ORG_FULL_NAME";
		public static final String ORG_PHONE = "ORG_PHONE";
		public static final String ORG_LOGO_DOWNLAD = "ORG_LOGO_DOWNLAD";
		public static final String START_TIME = "START_TIME";
		public static final String END_TIME = "END_TIME";
		public static final String FULL_ORG_NAME = "FULL_ORG_NAME";
		public static final String MENUS_TOP = "MENUS_TOP";//是否顶置
		public static final String MENUS_RIGHT = "MENUS_RIGHT";//快捷菜单权限设置
		public static final String PRIVILEGE = "PRIVILEGE";//是否有党员会议权限
		public static final String EHR_ADDRESS = "EHR_ADDRESS";//电子健康档案地址
		public static final String PARTY_TYPE_ID = "PARTY_TYPE_ID";
		public static final String DEFAULT_ORG_LOGO = "DEFAULT_ORG_LOGO"; //默认单位logo
		public static final String ORG_OR_USER = "ORG_OR_USER"; //是否添加了常用同事0是否1用户用户组
		public static final String ORG_CUSTOM_IMAGE = "ORG_CUSTOM_IMAGE"; //自定义头像
		public static final String MEET_RIGHT = "MEET_RIGHT"; //是否有发送pc端会议权限
		public static final String SMS_RIGHT = "SMS_RIGHT"; //是否有第三方短信权限
		public static final String SCOPE_TYPE = "SCOPE_TYPE"; //用户通讯录范围类型标识符, 0 本单位; 1 省内; 2 院内; 默认是0
		public static final String SCOPE_ID = "SCOPE_ID";//省卫计委id
		public static final String GUID = "GUID";//guid
		public static final String OA_URL = "OA_URL";//oa公告新url
		
		/**
		 * getValue() yields "S" or "F", so compare a received LOGIN_SUCCESS value against these
		 * strings and not against the names SUCCESS and FAILURE.
		 */
		public static enum LOGIN_SUCCESS_ENUM implements Serializable{
			SUCCESS("S"),FAILURE("F");
			String value = null;
			LOGIN_SUCCESS_ENUM(String value){
				this.value = value;
			}
			public String getValue(){
				return value;
			}
		}
		
		//是否强制升级 0 强制升级   1 不强制
		public static enum IS_ENFORCE_ENUM implements Serializable{
			/**
			 * The wire value lives in its own byte field, so getValue() gives 0 for YES and 1 for
			 * NO regardless of declaration order. ordinal() matches these numbers only while YES
			 * stays declared first.
			 */
			YES((byte)0),NO((byte)1);
			byte value = 0;
			IS_ENFORCE_ENUM(byte value){
				this.value = value;
			}
			/**
			 * Returns a byte, so compare it numerically with the received IS_ENFORCE value: for
			 * example, a received 0 matches YES, the forced upgrade.
			 */
			public byte getValue(){
				return value;
			}
		}
	}
}
