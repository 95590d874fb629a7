/*
 * Gathers the app's shared key names, app ids, broadcast action names, database file names and
 * fixed strings as static fields, with one lookup that turns an app id into a display name. Fields
 * declared static final with a literal are compile-time constants: javac copies their text into
 * every class that reads them, and only they can serve as switch case labels. The many plain
 * public static fields hold the same kind of values, but any code can reassign them at run time,
 * and the change is seen everywhere. The static block fills the two upload menu collections once,
 * when the class is first initialized.
 */
package com.bribetor.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static and nothing here keeps per-object state, so callers use the fields and
 * getNameByBizType through the class name; creating an instance gives nothing extra.
 */
public class Constants {

	/*********************** WebService常量 ***************************************/
	public final static String APP = "app";
	public final static String SESSION_ID = "sessionId";
	/**
	 * Holds the standard charset name UTF-8 as text, which suits APIs that take a charset by name;
	 * a misspelt name would only fail where such an API looks it up.
	 */
	public final static String CHAR_SET = "UTF-8";
	/*********************** 返回值常量 ****************************************/
	public final static byte RESPONSE_SUCCESS = 0;
	/**
	 * Result codes are the bytes 0 for success and 1 for error; a received code other than these
	 * two matches neither constant.
	 */
	public final static byte RESPONSE_ERROR = 1;
	/*********************** 持久化Key ********************************************/
	public final static String SAVE_CACHE_INFO = "NMA_CACHE";
	public final static String SAVE_SETTING_INFO = "NMA_SETTING";
	public final static String SAVE_MENU_INFO = "MENU_SETTING";

	/**
	 * Login and session key names; being plain strings, two keys with the same text would address
	 * the same stored entry, so each value here must stay distinct.
	 */
	public final static String SID = "sid";
	public final static String LOGIN_NAME = "login_name";
	public final static String LOGIN_NAME_REAL = "login_name_real";
	public final static String LOGIN_PWD = "login_pwd";
	public final static String LOGIN_AUTO = "login_auto";
	public final static String DB_PWD = "DB_PASSWORD_PLACEHOLDER";
	public final static String LIMIT_FUNCTION = "limit_function";

	/*********************** 启动页缓存Key ********************************************/
	public static final String LOGIN_START_PAGE_CLICK_URL = "LOGIN_START_PAGE_CLICK_URL";
	public static final String LOGIN_START_PAGE_DURATION = "LOGIN_START_PAGE_DURATION";
	public static final String LOGIN_START_PAGE_END_TIME = "LOGIN_START_PAGE_END_TIME";
	public static final String LOGIN_START_PAGE_ID = "LOGIN_START_PAGE_ID";
	/**
	 * The stored text says RANGE while the field name says SCOPE; anything that reads this entry
	 * by literal must use the value, LOGIN_START_PAGE_RANGE_LIST, not the field name.
	 */
	public static final String LOGIN_START_PAGE_SCOPE_LIST = "LOGIN_START_PAGE_RANGE_LIST";
	public static final String LOGIN_START_PAGE_SCOPE_TYPE = "LOGIN_START_PAGE_SCOPE_TYPE";
	public static final String LOGIN_START_PAGE_START_TIME = "LOGIN_START_PAGE_START_TIME";
	public static final String LOGIN_START_PAGE_URL = "LOGIN_START_PAGE_URL";
	public static final String LOGIN_START_PAGE_USEFUL_COUNT = "LOGIN_START_PAGE_USEFUL_COUNT";
	public static final String LOGIN_USER_ID_WEI_PAI = "LOGIN_USER_ID_WEI_PAI";

	/*********************** 自定义Intent名称 **************************************/
	public final static String ACTION_NOTICE_REFRESHLIST = "com.bribetor.REFRESH_NOTICE_LIST";
	/**
	 * Broadcast action names are matched as exact text, so changing a value here without changing
	 * every listener for it stops delivery between them.
	 */
	public final static String ACTION_NAME_NOTICE_TYPE = "com.bribetor.REFRESH_TYPE_UNREAD";

	public final static String ACTION_NAME_OFFICE = "com.bribetor.REFRESH_OFFICE_LIST";
	public final static String ACTION_NAME_MINE = "com.bribetor.REFRESH_NEW_VIEW";
	public final static String ACTION_NAME_APP = "com.bribetor.REFRESH_APP_VIEW";

	/**************************** 应用号数据常量 *************************************/
	/**
	 * 新闻动态应用
	 */
	public final static String APP_NEWS = "8300";
	/**
	 * App ids are decimal digit strings compared as text, so a number read as 8300 must be turned
	 * back into exactly "8300" to equal APP_NEWS; "08300" matches nothing.
	 */
	public final static String APP_NEWS_PIC = "8301";
	/**
	 * 视频电话应用
	 */
	public final static String APP_CALL = "8301";
	/**
	 * 视频电话应用
	 */
	public final static String APP_CALL_CODE = "8350";

	/**
	 * 内网邮件
	 */
	public final static String APP_MAIL = "1000";

	/**
	 * 外网邮件
	 */
	public final static String APP_OUT_MAIL = "2800";

	/**
	 * 通讯录管理
	 */
	public final static String APP_CONTACT = "2100";

	/**
	 * 个人中心
	 */
	public final static String APP_INFO = "1100";

	/**
	 * 协同应用
	 */
	public final static String APP_COLLABORATE = "1600";

	/**
	 * 外勤应用
	 */
	public final static String APP_WQ = "3100";
	/**
	 * Sub-ids of an app reuse its leading digits, as 3101 and 3105 do under 3100; getNameByBizType
	 * has no case for these two, so both map to an empty name.
	 */
	public final static String APP_WQ_PIC = "3101";
	public final static String APP_WQ_VIDEO = "3105";

	/**
	 * 知识应用(文件柜)
	 */
	public final static String APP_DOCUMENT = "1200";

	/**
	 * 文档应用(公文)
	 */
	public final static String APP_DOC = "1500";
	/**
	 * Of the three document sub-ids only APP_DOC_READ, 1503, has a case in getNameByBizType; 1501
	 * and 1502 map to an empty name.
	 */
	public final static String APP_DOC_IN = "1501";
	public final static String APP_DOC_OUT = "1502";
	public final static String APP_DOC_READ = "1503";

	/**
	 * 会议应用
	 */
	public final static String APP_MEET = "1300";

	/**
	 * 视频会议
	 */
	public final static String APP_VMEET = "1400";

	/**
	 * 计划应用
	 */
	public final static String APP_PLAN = "1800";

	/**
	 * 汇报应用
	 */
	public final static String APP_REPORT = "1900";

	/**
	 * 任务应用
	 */
	public final static String APP_TASK = "1700";

	/**
	 * 通讯录应用，开发使用
	 */
	public final static String APP_DERELATION = "6400";

	/**
	 * 短信应用
	 */
	public final static String APP_SMS = "2000";

	/**
	 * 投票应用
	 */
	public final static String APP_VOTE = "2300";

	/**
	 * 工资条应用
	 */
	public final static String APP_WAGE = "7000";

	/**
	 * 调查应用
	 */
	public final static String APP_SURVEY = "2400";

	/**
	 * 话题应用
	 */
	public final static String APP_TOPIC = "2500";

	/**
	 * 考勤应用
	 */
	public final static String APP_ATTENDENCE = "2200";

	/**
	 * 日程应用
	 */
	public final static String APP_CALENDAR = "2700";

	/**
	 * 客户应用
	 */
	public final static String APP_CUSTOM = "2600";

	/**
	 * 会议通应用
	 */
	public final static String APP_MEETINGPASS = "2900";

	/**
	 * 诉求应用
	 */
	public final static String APP_JSSQ = "2900";

	/**
	 * 文献工作
	 */
	public final static String APP_LITERATURE = "6500";

	/**
	 * 车辆管理
	 */
	public final static String APP_CAR_MANAGE = "6700";

	/**
	 * 值班
	 */
	public final static String APP_ROTA = "6300";

	/**
	 * The ids 9001 to 9004 have no case in getNameByBizType, so each maps to an empty name.
	 */
	public final static String APP_SYS_ORG_LOGO = "9001";
	public final static String APP_SYS_CLIENT_LOGO = "9002";
	public final static String APP_SYS_CLIENT_BG = "9003";
	public final static String APP_SYS_USER_PHOTO = "9004";

	/********************** MiniSNS变量定义 **********************************/
	/**
	 * MiniSNS模块标识
	 */
	public final static String MINISNS = "minisns";
	/**
	 * MiniSNS刷新对接广播ACTION名称
	 */
	public final static String ACTION_NAME_MINISNS = "com.bribetor.REFRESH_MINISNS";
	//切换miniSNS小部件ACTION名称
	public final static String ACTION_NAME_MINISNS_CHANGEWIDGET = "com.bribetor.MINISNS_CHANGEWIDGET";
	/**
	 * MiniSNS刷新动态列表
	 */
	public final static String ACTION_NAME_MINISNS_SAY = "com.bribetor.REFRESH_MINISNS_SAY";
	/**
	 * MiniSNS刷新同事圈列表
	 */
	public final static String ACTION_NAME_MINISNS_COLLEAGUE = "com.bribetor.REFRESH_MINISNS_COLLEAGUE";
	/**
	 * MiniSNS刷新活动发布列表
	 */
	public final static String ACTION_NAME_MINISNS_EVENT = "com.bribetor.REFRESH_MINISNS_EVENT";
	/**
	 * MiniSNS刷新招聘广场列表
	 */
	public final static String ACTION_NAME_MINISNS_HELP = "com.bribetor.REFRESH_MINISNS_HELP";
	public final static String ACTION_NAME_VIDEO_ISUEE = "com.bribetor.VIDEO_ISUEE";
	public final static String ACTION_NAME_CALL = "com.bribetor.ACTION_NAME_CALL";
	/**
	 * 设置通讯录已阅 ACTION 名称
	 */
	public final static String ACTION_NAME_CALL_SETREDEAD = "com.bribetor.SET_CALL_REDEAD";

	/**
	 * These three short names are not package-qualified like the action names above; they serve as
	 * the id values of the upload menu maps built in the static block below.
	 */
	public final static String ACTION_TAKE_PHOTO = "ACTION_TAKE_PHOTO";
	public final static String ACTION_PHOTO_WALL = "ACTION_PHOTO_WALL";
	public final static String ACTION_LOCAL_FILE = "ACTION_LOCAL_FILE";

	/*********************** 上传资源一览 ******************************************/
	/**
	 * 上传资源列表
	 */
	public static List<Map<String, String>> UPLOAD_MENU_LIST = new ArrayList<Map<String, String>>();
	/**
	 * 选择文件按钮
	 */
	public static Map<String, String> UPLOAD_FILE_MAP = new HashMap<String, String>();
	static {
		// Runs once at class initialization and relies on UPLOAD_MENU_LIST and UPLOAD_FILE_MAP
		// already holding their empty collections, which is why it stays after their declarations.
		Map<String, String> map = new HashMap<String, String>();
		// Every menu map carries exactly the keys title and id, so all list entries have one
		// shape; a HashMap lookup of any other key returns null.
		map.put("title", "拍照上传");
		map.put("id", ACTION_TAKE_PHOTO);
		// The collections are shared and mutable, so an entry that any caller adds or removes
		// changes what every later reader sees.
		UPLOAD_MENU_LIST.add(map);
		// Each entry needs a fresh map; reusing the first one would make both list elements the
		// same object, showing only the second title and id.
		map = new HashMap<String, String>();
		map.put("title", "从本地相册上传");
		map.put("id", ACTION_PHOTO_WALL);
		// List order is fixed here: index 0 is take-photo and index 1 is photo-wall.
		UPLOAD_MENU_LIST.add(map);
		// The local-file choice is kept in its own map and is not in UPLOAD_MENU_LIST, so a caller
		// must add it separately wherever it should appear.
		UPLOAD_FILE_MAP.put("title", "选择本地文件");
		UPLOAD_FILE_MAP.put("id", ACTION_LOCAL_FILE);
	}

	/******************************** 数据库相关属性 ***********************************/
	/******************************** 基础信息数据库 ***********************************/
	/**
	 * 数据库文件名：NMA主库
	 */
	public static final String DATABASE_NAME = "nma.db";
	/**
	 * 数据库版本号
	 */
	public static final int DATABASE_VERSION = 5;
	/**
	 * 数据库文件名：通讯录库
	 */
	public static final String DATABASE_WORKMATE = "workmate.db";
	/**
	 * 数据库文件名：登录人信息
	 */
	public static final String DATABASE_LOGIN_INFO = "logininfo.db";
	/**
	 * 数据库文件名：通讯录信息
	 */
	public static final String DATABASE_CALL = "call.db";

	/**
	 * 数据库文件名：小部件信息库
	 */
	public static final String DATABASE_APPWIDGET_INFO = "appwidget.db";
	
	/********************* 图标样式名称存储关联 ***************************/
	public static String IS_ORG_ADMIN = "IS_ORG_ADMIN";
	/**
	 * These keys, like most fields below, are not final: they are read at run time rather than
	 * copied at compile time, any code can reassign them, and they cannot be switch case labels.
	 */
	public static String IS_SIGN = "IS_SIGN";
	public static String SIGN_CONTENT = "SIGN_CONTENT";
	public static String SIGN_IMG_URL = "SIGN_IMG_URL";
	/** 切换界面 被上传文件的重命名的文件名 */
	public static String HEAD_SCULPTURE = "headSculpture.jpg";
	/********************** 数据字典关联 ********************************/

	public static String DOC_KIND_IN = "00I";
	/**
	 * Dictionary codes are compared as exact three-character text, so case and the leading zeros
	 * matter.
	 */
	public static String DOC_KIND_OUT = "00U";
	public static String DOC_TYPE_PADDING = "00D";
	public static String DOC_TYPE_SENDED = "00Y";
	public static String DOC_TYPE_END = "00H";
	public static String DOC_TYPE = "00A";
	/********************** 变量关联 ********************************/
	public static String USER_NAME = "user_name";
	public static String USER_PHONE = "user_phone";
	public static String ECP_USER_PHONE = "ecp_user_phone";
	public static String ECP_ORG_PHONE = "ecp_org_phone";
	public static String ECP_ORG_OR_USER = "ecp_org_or_user";
	public static String FULL_ORG_NAME = "full_org_name";
	public static String ECP_TOKEN = "ecp_token";
	public static String OA_URL = "oa_url";
	public static String CLIENT_DOWNLOAD_ADDRESS = "CLIENT_DOWNLOAD_ADDRESS";
	public static String UNREAD_URL = "unread_url";

	/** 附件下载地址关联 */
	public static String ATTACHMENT_DOWNLOAD_ADDRESS = "attachment_download_address";
	/** 附件上传地址关联 */
	public static String ATTACHMENT_UPLOAD_ADDRESS = "attachment_upload_address";

	/** 动态附件上传地址 */
	public static String DYNAMIC_ATTACHMENT_UPLOAD_ADDRESS = "dynamic_attachment_upload_address";
	/** 附件删除地址关联 */
	public static String ATTACHMENT_DELETE_ADDRESS = "attachment_delete_address";
	/** 文档下载地址关联 */
	public static String DOCUMENT_DOWNLOAD_ADDRESS = "document_download_address";
	/** 文档上传地址关联 */
	public static String DOCUMENT_UPLOAD_ADDRESS = "document_upload_address";

	/** 照片墙照片下载地址 */
	public static String PHOTO_DOWNLOAD_ADDRESS = "photo_download_address";
	/** 照片墙照片上传地址 */
	public static String PHOTO_UPLOAD_ADDRESS = "photo_upload_address";
	
	/** 查看公文详情内容地址关联 */
	public static String DOC_CONTENT_DOWNLOAD_ADDRESS = "doc_document_download_address";
	
	
	/** 测试人员口令 */
	public static final String TOKEN_WHR = "hpv4MQUcpfB1dK/4RoQ2Z3EpYaJWoxVh8KSPNcY3itxe/4/PfbbDPwe3PR8m3Ata2JPEFefBm+IGNpUxmx6d+yqa+Xx88AETIMGznxBszdrYDLRzD1hv0TZaNIgUYEX6zNUqdi3JlqM=";
	
	/**
	 * Paired by suffix with UID_WANGC; each TOKEN_ constant goes with the UID_ constant of the
	 * same suffix.
	 */
	public static final String TOKEN_WANGC = "jMY1qqrRDkJmROXT/zvKOrtLZCZi6sVpS95FULddtKNAA9OLOpifQFdrjcIR6+e5c7yt1AMOMxkY/awK2L7taZOIpEOMGEeKDKOHBL5owJfO2+kbXBenumqWm4dhOhyN";
	/** 测试人员用户ID */
	public static final String UID_WHR = "ff808081425555ca014259bdebb2474a";
	
	/**
	 * The UID_ values share one form: 32 lower-case hexadecimal characters.
	 */
	public static final String UID_WANGC = "ff8080813f64a4eb013f655c548b125c";

	/** 测试人员口令 */
	public static final String TOKEN_ZHANGXG = "MeMORd2Th3JyzFHm9fz+J3EpYaJWoxVh8KSPNcY3itwraLPa2R3jXmnCaDE+sA7RSGZEjwkiuMYGNpUxmx6d+yBSjo+0VPJ1iI2Phzvw/GxVOgjB7zHHZziVcSX0hG00zNUqdi3JlqM=";
	/** 测试人员用户ID */
	public static final String UID_ZHANGXG = "ff80808142b3c9070142bbb548667e3c";

	/** 测试人员口令 */
	public static final String TOKEN_ZHONGXL = "H+ndWerUttFw8oR686f0A8Z9bSHKqwuOSgMocFFz3vsgsl42eBDSFCgDUW7cVlU7NPUOxJhkXVlbc0eMYL8ZqJzMwrS44RF4v4SY7LrGqVaGYb/ZIzZIImKpoIGlmrUVKgbEaUgS1j4=";
	/** 测试人员用户ID */
	public static final String UID_ZHONGXL = "ff808081449d4d9101449d65b1ba02ad";

	/** 组织代码 */
	public static String ORG_ID = "org_id";
	/** 组织名称 */
	public static String ORG_DISPLAY_NAME = "org_display_name";
	public static String ORG_DEFAULT_LOGO = "org_default_logo";
	/** 组织logo地址 */
	public static String ORG_LOGO_URL = "org_logo_url";
	/** 组织背景地址 */
	public static String ORG_BG_URL = "org_bg_url";

	/** 当天剩余短信量 */
	public static String SMS_RIGHT = "sms_right";
	/** 是否存在关联组织(是否是父组织) */
	public static String IS_HAVE_RELATIVEORG = "is_have_relativeorg";

	/** ecp系统访问 pc版地址 */
	public static String ADDRESS_PC_URL = "address_pc_url";
	/** ecp系统访问 日历设置 */
	public static String CALENDAR_LIST = "calendar_list";

	/** ecp系统访问 应用等设置 */
	public static String MENUS_RIGHT = "menu_right";

	/** ecp系统访问 欢迎界面图片 */
	public static String ACTIVITYPICS = "activitypics";

	/** ecp系统访问 是否显示欢迎界面图片 */
	public static String ISSHOWACTIVITY = "isshowactivity";

	/** ecp系统访问 推荐应用 */
	public static String MENU_LIST = "menu_list";

	/** ecp系统访问 咨询分享链接 */
	public static String INFO_SHARE_URL = "info_share_url";
	/** 是否显示"校讯通"应用号 */
	public static String IS_HAS_JT_HUIYT = "IS_HAS_JT_HUIYT";
	/** 融云APPKEY */
	public static String APP_KEY = "app_key";
	/** 融云TOKEN */
	public static final String RONG_YUN_TOKEN = "RONG_YUN_TOKEN";
	/** MiniSNS功能引导标识 */
	public static String FUNCTION_GUIDE_MINISNS = "FUNCTION_GUIDE_MINISNS";
	/** 个人中心功能引导标识 */
	public static String FUNCTION_GUIDE_PERSON_CENTER = "FUNCTION_GUIDE_PERSON_CENTER";
	/** IM消息功能引导标识 */
	public static String FUNCTION_GUIDE_IM_MESSAGE = "FUNCTION_GUIDE_IM_MESSAGE";
	/** 外勤功能引导标识 */
	public static String FUNCTION_GUIDE_WAIQIN = "FUNCTION_GUIDE_WAIQIN";
	/** 签到功能引导标识 */
	public static String FUNCTION_GUIDE_QIANDAO = "FUNCTION_GUIDE_QIANDAO";
	/**
	 * 控制皮肤切换功能引导提示烟雾 (true 显示|false 隐藏)
	 */
	public static String FUNCTION_GUIDE_TIPS_STATE = "FUNCTION_GUIDE_TIPS_STATE";
	/************************* 设置开关标识符(true开启 false关闭) ********************************/
	/** 通讯录 部门开关标识 */
	public static String CONTACT_SWITH_DEPT = "contact_swith_dept";
	/** 通讯录 姓名开关标识 */
	public static String CONTACT_SWITH_NAME = "contact_swith_name";
	/** 通讯录 合并相同姓名标识 */
	public static String CONTACT_SWITH_COMBINE = "contact_swith_combine";
	/** minisns 动态开关标识 */
	public static String MINISNS_SWITCH_SAY = "minisns_switch_say";
	/** minisns 同事圈开关标识 */
	public static String MINISNS_SWITCH_COLLEAGUE = "minisns_switch_colleague";
	/** minisns 活动开关标识 */
	public static String MINISNS_SWITCH_ACTIVITY = "minisns_swith_activity";
	/** minisns 招聘分享开关标识 */
	public static String MINISNS_SWITCH_HELP = "minisns_swith_help";
	/** 签名档 */
	public static String SIGN_AND_SO_ON = "*********";
	public static String SCREEN_POPUP = "SCREEN_POPUP";// 允许锁屏弹窗
	public static String PUSH_SET = "PUSH_SET";// 消息设置
	/************************
	 * 首次安装(true、第一次进入客户端 false、非首次进入客户端)
	 *******************/
	public static String FIRST_INSTALL = "FIRST_INSTALL";
	/** 记录客户端版本号 */
	public static String APP_VERSION_CODE = "APP_VERSION_CODE";

	/** 记录新闻动态下拉刷新时间 */
	public static String NEWS_LAST_REFRESH_TIME = "NEWS_LAST_REFRESH_TIME";
	/* 缓存 邀请好友标志，是否正在活动中 */
	public static String MINE_ACTIVITY_STATE = "MINE_ACTIVITY_STATE";
	/** 缓存 邀请好友文字 */
	public static String MINE_DOING_STATE_VALUE = "MINE_ACTIVITY_STATE";
	/** 缓存 邀请好友 图片 */
	public static String MINE_ACTIVITY_URL = "MINE_ACTIVITY_URL";
	/** 缓存 邀请好友 图片开始时间 */
	public static String MINE_ACTIVITY_START_TIME = "MINE_ACTIVITY_START_TIME";
	/** 缓存 邀请好友 图片结束 */
	public static String MINE_ACTIVITY_END_TIME = "MINE_ACTIVITY_END_TIME";
	/** 缓存 邀请好友 帮助URL */
	public static String HELP_URL = "HELP_URL";
	/** 缓存 邀请好友 分享的URL */
	public static String MINE_SHARE_CLIENT_URL_TIPS = "MINE_SHARE_CLIENT_URL_TIPS";
	/** 缓存 用户所在单位 网址 */
	public static String MINE_UNIT_WEBSITE_TIPS = "MINE_UNIT_WEBSITE_TIPS";

	public static final String PER_LEVEL = "per_level";
	public static final String PER_TOP = "per_top";
	public static final String PER_FOOT = "per_foot";
	public static final String PER_GRADE = "per_grade";
	public static final String PER_NEWS = "per_news";

	public final static String MENU_ECP = "ecp";
	public final static String MESSAGE = "message";

	public final static String CONTACT = "contact";

	public final static String OFFICE = "office";

	public final static String IM = "im";

	public final static String CUST_SERVICE_ONLINE = "cust_service_online";

	public final static String TOP_USER_IMG_FLAG = "TOP_USER_IMG_FLAG";

	public final static int NOTIFICATION_ID = 0;

	/**
	 * Equals the Android platform action for an incoming SMS broadcast, so it is matched against
	 * system broadcasts, unlike the com.bribetor names.
	 */
	public static final String SMS_ACTION = "android.provider.Telephony.SMS_RECEIVED";
	// NMA Notification Type
	public static final String NOTIFICATION_TYPE_RESET = "117151";
	// NMA Notification Command Code
	public static final String NOTIFICATION_RESET_CODE = "nma_clear_data";

	/** 试用版授权密文 */
	public static final String COPYRIGHT_VALUE_FORTRY = "SxD/phFsuhBWZSmMVtSjKZmm/c/3zSMrkV2Bbj5tznSkEVZmTwJv0wwMmH/+p6wLDvEkZ8cgj8mM8LF1l/81WxwENncmDYkWclgyNW/qBDq3J6IA/tHaYGHdTwt/BO731foX/0ElWGLeOMdQqmIHmjoG2k1CXQl8QmMwVpinDZVFdn2fOySRNZX7OIRbognjxNkUHacEusMEIHtZoJjK657CHHwcDBnMVj8djMthFaapMFm/i6swvGEQ2JoygFU3CQHU1ScyOebPLnpsDlQDzDDlOlu2D/ImuH/+Fvtldwjx6aD2yiupr6ji7hzsE6/Qp4lZ+67Q8zumu3NAsAlXsGbOGDsTXe358SjOA3eCpX9fjgZng3BAkQ0sSjCWwWV92Vb7oR6/OtUarfTm5kMn3aZJhr2fg9mMpqlUrMXb+X4JAdTVJzI55s8uemwOVAPMMOU6W7YP8ia4f/4W+2V3CG9XmCmwlZlxKnkAgp1jgbY=";

	/** 系统密钥 */
	public static final String SYS_KEY = "REPLACE_WITH_SYS_KEY_24B";

	/**
	 * Ordinals follow declaration order, ALERT 0, CONFIRM 1, INFO 2; inserting a value before INFO
	 * would shift INFO's ordinal.
	 */
	public enum TOAST_TYPE {
		ALERT, CONFIRM, INFO
	}

	public static final String NMA_LOG_TAG = "nma";

	/**
	 * A second tag distinct from NMA_LOG_TAG, so lines logged under each can be filtered apart.
	 */
	public static final String SYS_TAG = "nma_log";

	/**
	 * A compile-time constant: javac inlines it, drops any branch on it that can never run, and
	 * every class that reads it must be recompiled after a change.
	 */
	public static final boolean NMA_LOG = true;

	/**
	 * The NMA_ACTION_ names and the others under com.bribetor.nma.action share one prefix,
	 * separate from the com.bribetor names above, and each must stay unique.
	 */
	public static final String NMA_ACTION_REFRESH = "com.bribetor.nma.action.NOTIFY_REFRESH";

	public static final String NMA_ACTION_REFRESH_WORKMATE = "com.bribetor.nma.action.WORKMATE_REFRESH";

	public static final String NMA_ACTION_REFRESH_WORKLIST = "com.bribetor.nma.action.WORKLIST_REFRESH";

	public static final String NMA_ACTION_REFRESH_IM_LIST = "com.bribetor.nma.action.IM_LIST_REFRESH";

	public static final String NMA_ACTION_ERROR = "com.bribetor.nma.action.NOTIFY_ERROR";

	public static final String NMA_ACTION_NETWORK_UNAVAILABLE = "com.bribetor.nma.action.NETWORK_UNAVAILABLE";

	public static final String NMA_ACTION_UNREAD = "com.bribetor.nma.action.NOTIFY_UNREAD";

	public static final String NMA_ACTION_NETWORK_CONNECTED = "com.bribetor.nma.action.NETWORK_CONNECTED";

	public static final String NMA_CALL = "com.bribetor.nma.action.CALL";

	public static final String NMA_REFRESH_WORKMATE = "com.bribetor.nma.action.REFRESH_WORKMATE";

	/**
	 * Unlike its neighbours this is a plain key name, code, not an action string.
	 */
	public static final String NMA_SERVICE_CODE = "code";

	public static final String NMA_WORKMATE_DYNAMIC = "com.bribetor.nma.action.WORKMATE_DYNAMIC";

	public static final String NMA_WORKMATE_FAQS = "com.bribetor.nma.action.WORKMATE_FAQS";

	public static final String NMA_WORKMATE_SERVICE = "NMA_WORKMATE_SERVICE";

	// Switch
	public static final boolean NMA_SWITCH = false;

	/**
	 * 根据应用号获取应用名称
	 * 
	 * @param bizType
	 *            应用号
	 * @return 应用名称，未知应用号返回空串
	 */
	public static final String getNameByBizType(String bizType) {
		// Starts as the empty string, so any id without a case, such as 1501 or 9001, gets an
		// empty name rather than null. bizType must not be null, since a switch on a null String
		// throws NullPointerException.
		String result = "";
		// The string switch compares by hash code and then equals, so matching is exact and
		// case-sensitive. The labels work because the APP_ fields are final and set from literals.
		// They must also be distinct, so an id whose text equals an existing label cannot get a
		// case of its own.
		switch (bizType) {
		// Example: "1000" matches here and returns the mail name, while "1000 " with a trailing
		// space matches no label and returns empty.
		case APP_MAIL:// 1000
			result = "邮件";
			break;
		case APP_INFO:// 1100
			result = "公告";
			break;
		case APP_COLLABORATE:// 1600
			result = "审批";
			break;
		case APP_CONTACT:// 2100
			result = "通讯录";
			break;
		case APP_CUSTOM:// 2600
			result = "客户";
			break;
		case APP_DOC:// 1500
			result = "公文";
			break;
		case APP_DOCUMENT:// 1200
			result = "文件柜";
			break;
		case APP_MEET:// 1300
			result = "会议";
			break;
		// Matching is by text, so any constant whose value is 2900 gets this name.
		case APP_MEETINGPASS://2900
			result = "会议通";
			break;
		// APP_NEWS_PIC and APP_CALL, both 8301, have no case, so they map to empty.
		case APP_NEWS: // 8300
			result = "动态";
			break;
		case APP_OUT_MAIL:// 2800
			result = "外网邮件";
			break;
		case APP_PLAN:// 1800
			result = "计划";
			break;
		case APP_REPORT:// 1900
			result = "汇报";
			break;
		case APP_SMS:// 2000
			result = "短信";
			break;
		case APP_SURVEY:// 2400
			result = "调查";
			break;
		case APP_TASK:// 1700
			result = "任务";
			break;
		case APP_VMEET:// 1400
			result = "视频会议";
			break;
		case APP_VOTE:// 2300
			result = "投票";
			break;
		case APP_WAGE:// 7000
			result = "工资条";
			break;
		case APP_WQ:// 3100
			result = "外勤";
			break;
		case APP_ATTENDENCE:// 2200
			result = "考勤";
			break;
			
		// Listed after the top-level ids; the order of cases does not affect which one matches,
		// since the labels are distinct.
		case APP_DOC_READ:// 1503
			result = "公文阅读";
			break;
		// This last case has no break and falls into default, which only breaks, so result keeps
		// the calendar name.
		case APP_CALENDAR://2700
			result = "日程";
		default:
			break;
		}
		// Returns the name chosen above, or the empty string it started with.
		return result;
	}
}
