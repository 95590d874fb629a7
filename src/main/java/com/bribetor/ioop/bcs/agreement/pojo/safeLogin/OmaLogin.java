/*
 * Declares the keys and value enums for the mobile login call. The request sends the phone number,
 * SEQ_ID and RANDOM (whose key strings match the GetSeqId reply), plus S_TOKEN and APP_ID. The
 * response carries the login result and message, session tokens, phone numbers, rights and menus,
 * many upload and download addresses, upgrade information, activity parameters and organisation
 * settings. LOGIN_SUCCESS and IS_ENFORCE values map to the two nested enums at the end.
 */
package com.bribetor.ioop.bcs.agreement.pojo.safeLogin;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;
import com.bribetor.ioop.bcs.agreement.pojo.sys.Sys;

import java.io.Serializable;

public interface OmaLogin extends Sys {
	public static final String SERVICE = "/resources/sys/oma_login";

	public interface Request extends IRequestObject {
		/**
		 * 手机号码
		 */
		public static final String MOBILE = "MOBILE";
		
		/**
		 * URL请求序号
		 */
		public static final String SEQ_ID = "SEQ_ID";
		
		/**
		 * 用户生成的随机字符串
		 */
		public static final String RANDOM = "RANDOM";
		
		/**
		 * 生成的S_TOKEN，规则为：md5（seqId+shared_secret）
		 */
		public static final String S_TOKEN = "S_TOKEN";
		
		/**
		 * app_id就是常量“COMMON_LOGIN
		 */
		public static final String APP_ID = "APP_ID";
	}

	public interface Response extends IResponseObject {
		/**
		 * 登录成功标识
		 * 枚举值：S：成功   F：失败
		 */
		public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";

		/**
		 * 用于登录失败,或未注册时，提供的提示语
		 */
		public static final String LOGIN_MSG = "LOGIN_MSG";

		/**
		 * Token 非空
		 */
		public static final String TOKEN = "TOKEN";

		/**
		 * 签名 非空
		 */
		public static final String SIGNATURE = "SIGNATURE";

		/**
		 * kIMServerApp（IM基础功能）SessionID 非空
		 */
		public static final String SESSION_ID = "SESSION_ID";
		public static final String SID = "SID";
		public static final String GID = "GID";

		/**
		 * 客户P包(就是我们现在的版本)因每次更新N个版本，终端需判断是否为最新的版本，去App Store下载，因此该返回项，提供具体版本号。
		 * 如：1.1.9
		 */
		public static final String CLIENT_SIZE = "CLIENT_SIZE";

		/**
		 * OFFICE_PHONE, USER_PHONE, REAL_USER_PHONE and ECP_USER_PHONE are four distinct keys;
		 * changing any of these strings breaks readers that look the value up by that string.
		 */
		public static final String OFFICE_PHONE = "OFFICE_PHONE";

		public static final String USER_PHONE = "USER_PHONE";

		public static final String REAL_USER_PHONE = "REAL_USER_PHONE";

		public static final String ECP_USER_PHONE = "ECP_USER_PHONE";

		/**
		 * 具体与权限，看下列主菜单信息集
		 */
		public static final String RIGHTS = "RIGHTS";

		/**
		 * 具体与权限，看下列主菜单信息集
		 */
		public static final String PRIVILEGE = "PRIVILEGE";
		public static final String HELP_URL = "HELP_URL";
		public static final String EHR_ADDRESS = "EHR_ADDRESS";
		public static final String SURVEY_ADDRESS = "SURVEY_ADDRESS";
		public static final String COLLABORATE_IMG = "COLLABORATE_IMG";
		public static final String USER_ID = "USER_ID";
		public static final String IS_HAVE_RELATIVEORG = "IS_HAVE_RELATIVEORG";
		/**
		 * The key string of IS_HAVE_SHAREORG is IS_SHARE, not its constant name, so look the value
		 * up through the constant rather than by spelling the name.
		 */
		public static final String IS_HAVE_SHAREORG = "IS_SHARE";
		/**
		 * ORG_FULL_NAME and FULL_ORG_NAME are distinct keys despite their similar words, so they
		 * cannot be used in place of each other.
		 */
		public static final String ORG_FULL_NAME = "ORG_FULL_NAME";
		public static final String FULL_ORG_NAME = "FULL_ORG_NAME";
		public static final String DOWNLOAD_ADDRESS = "DOWNLOAD_ADDRESS";
		/**
		 * From here on, the address keys use short lowercase strings that differ from their
		 * constant names, so code must read them through the constants.
		 */
		public static final String ATTACHMENT_DOWNLOAD_ADDRESS = "ada";
		public static final String ATTACHMENT_UPLOAD_ADDRESS = "aua";
		public static final String ATTACHMENT_DELETE_ADDRESS = "att_da";
		public static final String PHOTO_DOWNLOAD_ADDRESS = "pda";
		public static final String PHOTO_UPLOAD_ADDRESS = "pua";
		public static final String DOCUMENT_DOWNLOAD_ADDRESS = "dda";
		public static final String DOCUMENT_UPLOAD_ADDRESS = "dua";
		public static final String DOC_CONTENT_ADDRESS = "dca";
		public static final String DOC_CONTENT_DOWNLOAD_ADDRESS = "dcda";

		public static final String FCK_IMAGE_URL = "fiu";
		public static final String UNREAD_ADRESS = "UNREAD_ADRESS";
		/**
		 * The key string of USER_NAME is lowercase, unlike most keys in this response, so a lookup
		 * by the upper-case name would not find it.
		 */
		public static final String USER_NAME = "user_name";
		public static final String ORG_LOGO_DOWNLAD = "ORG_LOGO_DOWNLAD";
		public static final String GUID = "GUID";

		/**
		 * MAX_UPLOAD_SIZE also uses a short lowercase key, and no unit for the size is defined
		 * here.
		 */
		public static final String MAX_UPLOAD_SIZE = "mus";

		/**
		 * 短信权限 0:无权限 1:有权限
		 */
		public static final String SMS_RIGHT = "SMS_RIGHT";

		/**
		 * 是否强制升级 0:更新 1:不更新
		 */
		public static final String IS_ENFORCE = "IS_ENFORCE";

		public static final String NEW_VERSION = "NEW_VERSION";

		/**
		 * 动态发布参数
		 */
		public static final String SUMMARY = "SUMMARY";

		/**
		 * 动态发布参数
		 */
		public static final String PICTURE_ID = "PICTURE_ID";

		/**
		 * 动态发布参数
		 */
		public static final String PIC_URL = "PIC_URL";

		/**
		 * 动态发布参数
		 */
		public static final String START_TIME = "START_TIME";

		/**
		 * 动态发布参数
		 */
		public static final String END_TIME = "END_TIME";

		/**
		 * 动态发布参数
		 */
		public static final String ACT_URL = "ACT_URL";

		/**
		 * 动态发布参数
		 */
		public static final String TIMES = "TIMES";

		/**
		 * 动态发布参数
		 */
		public static final String ACTIVITY_PC_URL = "ACTIVITY_PC_URL";

		/**
		 * 动态发布参数
		 */
		public static final String SNS_ADDRESS = "SNS_ADDRESS";

		/**
		 * 短信验证码 0，没有验证码 1，只要有验证码
		 */
		public static final String EXPERINCE_STATE = "EXPERINCE_STATE";

		/**
		 * 系统升级信息
		 */
		public static final String UPDATE_MSG = "UPDATE_MSG";

		public static final String INFO_SHARE_URL = "INFO_SHARE_URL";

		/**
		 * 具体与权限，看下列主菜单信息集
		 */
		public static final String MENU_LIST = "MENU_LIST";

		/**
		 * 具体与权限，看下列主菜单信息集
		 */
		public static final String AGENT_TYPE_LIST = "AGENT_TYPE_LIST";

		/**
		 * 具体与权限，看下列主菜单信息集
		 */
		public static final String MENUS = "MENUS";

		/**
		 * ACT_TITLE, ACT_STARTTIME and ACT_ENDTIME are separate keys from START_TIME and END_TIME
		 * above, which have no ACT_ prefix.
		 */
		public static final String ACT_TITLE = "ACT_TITLE";

		public static final String ACT_STARTTIME = "ACT_STARTTIME";

		public static final String ACT_ENDTIME = "ACT_ENDTIME";

		/**
		 * SCOPE_ID and SCOPE_TYPE are returned as a pair, and no scope codes are defined here.
		 */
		public static final String SCOPE_ID = "SCOPE_ID";

		public static final String SCOPE_TYPE = "SCOPE_TYPE";

		public static final String ORG_ADDRESS_IMAGE = "ORG_ADDRESS_IMAGE";

		/**
		 * 组织机构图片集合
		 */
		public static final String ORG_CUSTOM_IMAGE = "ORG_CUSTOM_IMAGE";

		/**
		 * 外网终端下载地址
		 */
		public static final String BASE_DOWNLOAD_ADDRESS = "BASE_DOWNLOAD_ADDRESS";
		/**
		 * HANGDWRITE_PHOTO_ADDRESS is read under a lowercase key string, so it must be matched
		 * exactly.
		 */
		public static final String HANGDWRITE_PHOTO_ADDRESS = "doc_handwrite_upload_address";
		public static final String MCRM_DOWNLOAD_ADDRESS = "MCRM_DOWNLOAD_ADDRESS";

		// 默认组织logo
		public static final String DEFAULT_ORG_LOGO = "DEFAULT_ORG_LOGO";

		/**
		 * 提醒开关状态1是开0是关
		 */
		public static final String PHONE_ROLL = "PHONE_ROLL";

		public static final String MEET_RIGHT = "MEET_RIGHT";

		public static final String LOGIN_NUMBER = "LOGIN_NUMBER";

		/**
		 * 是否存在右侧TOP菜单的标识
		 */
		public static final String MENUS_TOP = "MENUS_TOP";

		/**
		 * 是否存在右侧菜单标识
		 */
		public static final String MENUS_RIGHT = "MENUS_RIGHT";

		/**
		 * 日程类型
		 */
		public static final String CALENDAR_TYPE = "CALENDAR_TYPE";

		/**
		 * 党员类型
		 */
		public static final String PARTY_TYPE_ID = "PARTY_TYPE_ID";

		public static final String PICTURE_SET = "PICTURE_SET";

		public static final String ORG_ID = "ORG_ID";
		public static final String DEPTS = "DEPTS";

		public static final String ORG_PHONE = "ORG_PHONE";

		public static final String CUSTOMER_SERVICE_URL = "CUSTOMER_SERVICE_URL";

		public static final String OA_URL = "OA_URL";

		public static final String ORG_OR_USER = "ORG_OR_USER";
		public static final String ADDRESS_PC_NEW_URL = "ADDRESS_PC_NEW_URL";
		public static final String ADDRESS_PC_URL = "ADDRESS_PC_URL";
		/**
		 * DYNAMIC_ATTACHMENT_UPLOAD_ADDRESS uses a short lowercase key like the other upload
		 * addresses.
		 */
		public static final String DYNAMIC_ATTACHMENT_UPLOAD_ADDRESS = "daua";

		/**
		 * 是否强制升级：0更新，1不更新
		 */
		public enum IS_ENFORCE_ENUM implements Serializable {
			/**
			 * YES carries 0 and NO carries 1, which matches the IS_ENFORCE comment where 0 means
			 * update; compare reply values with getValue(), because ordinal() gives the same
			 * numbers only through the declaration order, and reordering the constants would break
			 * that.
			 */
			YES((byte) 0),
			NO((byte) 1);

			/**
			 * The initial 0 is always overwritten, because both constants pass a value to the
			 * constructor.
			 */
			byte value = 0;

			IS_ENFORCE_ENUM(byte value) {
				this.value = value;
			}

			/**
			 * Returns the byte code used for IS_ENFORCE; for example, NO.getValue() is 1.
			 */
			public byte getValue() {
				return value;
			}
		}

		/**
		 * 登录结果：S成功，F失败
		 */
		public enum LOGIN_SUCCESS_ENUM implements Serializable {
			/**
			 * LOGIN_SUCCESS holds these single-letter codes; to turn a reply value into a
			 * constant, loop over values() and compare getValue(), because valueOf expects the
			 * names SUCCESS or FAILURE.
			 */
			SUCCESS("S"),
			FAILURE("F");

			/**
			 * The initial null is always replaced, because each constant sets it in the
			 * constructor.
			 */
			String value = null;

			LOGIN_SUCCESS_ENUM(String value) {
				this.value = value;
			}

			public String getValue() {
				return value;
			}
		}

	}

}
