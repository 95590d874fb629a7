/*
 * Describes the login exchange as named constants: SERVICE holds the path, Request lists the field
 * names a client sends, and Response lists the field names the server returns. Each constant's
 * value is the exact key text. Most values equal their constant names, but several differ, such as
 * the lowercase user_name and short address codes like aua, so code must use the constant rather
 * than retype its name. Three nested enums turn coded fields into typed values: HAND_SYSTEM_ENUM
 * for the phone system, LOGIN_SUCCESS_ENUM for the S/F outcome and IS_ENFORCE_ENUM for the byte
 * prompt flag, each exposing its code through getValue().
 */
package com.bribetor.ioop.bcs.agreement.pojo.sys;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

import java.io.Serializable;

/**
 * 登陆
 */
public interface Login extends Sys {
    /** 服务  登陆*/
    public static final String SERVICE = "/resources/sys/login";
    
    /** 请求对象 */
    public static interface Request extends IRequestObject {
    	/** 服务密码 */
        public static final String PASSWORD               = "PASSWORD";               
        /** 登录名  移动端手机的号码*/
        public static final String LOGIN_NAME             = "LOGIN_NAME";     
        /**
         * 手机系统类型，android,IPhone<br>
         * 详见：HAND_SYSTEM_ENUM
         */
        public static final String HAND_SYSTEM            = "HAND_SYSTEM";
        /** 手机系统版本，如：iphone 4.0,Android 2.1.1 */
        public static final String HAND_SYSTEM_VERSION    = "HAND_SYSTEM_VERSION";
        /** 当前移动端系统版本号，如：V4.2.0 */
        public static final String NMA_VERSION            = "NMA_VERSION";
        /** 电子签名数据 */
        public static final String SIGNED_DATA            = "SIGNED_DATA";
        /** 手机分辨率 */
        public static final String HAND_RRSOLUTION        = "HAND_RRSOLUTION";
        /** 手机型号  合并HAND_MODEL 第一次传入的值为imsi加手机的型号,第二次传入更换的imsi*/
        public static final String HAND_MODEL             = "HAND_MODEL";
        /** 第二次传入更换的imsi  当手机更换imsi时，使用此项传入更换的imsi*/
        public static final String NEW_HAND_IMSI          = "NEW_HAND_IMSI";
        /** 终端时间 客户端要求传入的时间格式  yyyyMMddHHmm*/
        public static final String CLIENT_TIME            = "CLIENT_TIME";
        
        /**
         * Its own key, separate from NEW_HAND_IMSI and HAND_MODEL, whose comments also describe
         * IMSI content; the value equals the constant name.
         */
        public static final String HAND_IMSI              = "HAND_IMSI";
        
        /** 当iphone4 测试中iphone4 * 使用暂存的值  使用该值进行 iphone 版本的分类*/
        public static final String PROVINCE               = "PROVINCE";
        
        /**
         * Same text as Response.ORG_FULL_NAME, so the request and the response name this field
         * identically.
         */
        public static final String ORG_FULL_NAME          = "ORG_FULL_NAME";
        
        /**
         * Codes for the HAND_SYSTEM field; each member stores a string equal to its own name(), so
         * ANDROID.getValue() and ANDROID.name() both give ANDROID.
         */
        public enum HAND_SYSTEM_ENUM implements Serializable{
        	ANDROID("ANDROID"),
        	IPHONE("IPHONE");
        	/**
        	 * Starts as null and is replaced by the constructor before either member is reachable,
        	 * so getValue() does not return null for ANDROID or IPHONE.
        	 */
        	String value = null;
        	/**
        	 * Enum constructors are implicitly private, so ANDROID and IPHONE are the only
        	 * instances ever built.
        	 */
        	HAND_SYSTEM_ENUM(String value){
        		this.value = value;
        	}
        	/**
        	 * Returns the stored code rather than name(); a HAND_SYSTEM value should be compared
        	 * against this, e.g. IPHONE.getValue() gives IPHONE.
        	 */
        	public String getValue(){
        		return this.value;
        	}
        }
    }
    
    /** 响应对象 */
    public static interface Response extends IResponseObject {
        /**
         * Same text as the request's LOGIN_NAME key, so one string names the login in both
         * directions.
         */
        public static final String LOGIN_NAME                 =  "LOGIN_NAME";
        /** 用户id */
        public static final String USER_ID                    =  "USER_ID";
        /** 用户姓名 */    
        public static final String USER_NAME               =  "user_name";
        /** 用户等级 */
        public static final String USER_LEVEL                 =  "USER_LEVEL";
        /** 用户所处部门id 已舍弃 */  
        public static final String DEPT_ID                 =  "DEPT_ID";
       /** 所处省份的省会 */    
        public static final String ADDRESS_PC_URL             =  "ADDRESS_PC_URL";
        /** 登陆状态 */
        public static final String LOGIN_SUCCESS              =  "LOGIN_SUCCESS";
        /** 登陆返回信息 */
        public static final String LOGIN_MSG                  =  "LOGIN_MSG";
        /** 手机号码  用户的移动号码*/
        public static final String LOGIN_NUMBER               =  "LOGIN_NUMBER";
        /** 有新版本是否升级,1：升级 2：不升级 */
        public static final String NEW_VERSION                =  "NEW_VERSION";
        /** 升级信息 */
        public static final String UPDATE_MSG                 =  "UPDATE_MSG";
        /** 渠道编码 */
        public static final String ORG_ID                     =  "ORG_ID";
        /** 渠道名称（部门全称）*/
        public static final String ORG_FULL_NAME              =  "ORG_FULL_NAME";
        
        /**
         * A separate key from ORG_FULL_NAME just above; the two strings differ only in word order
         * and name two distinct fields.
         */
        public static final String FULL_ORG_NAME              =  "FULL_ORG_NAME";
        /** 0组织机构，1个人 */
        public static final String ORG_OR_USER                =  "ORG_OR_USER";
        /** 参与方类型：1社会，2政府 */
        public static final String PARTY_TYPE_ID              =  "PARTY_TYPE_ID";
        /** 权限菜单集合 */
        public static final String RIGHTS                     =  "RIGHTS";
        /** 菜单集合 */
        public static final String PRIVILEGE                  =  "PRIVILEGE";
        /**登录次数*/
        public static final String TIMES                      =  "TIMES";
        /** 是否需要弹出下载验证码 */
        public static final String IS_ENFORCE                 =  "IS_ENFORCE";
        /** 登录成功后号码*/
        public static final String ECP_USER_PHONE             =  "ECP_USER_PHONE";
        /** 登录成功后标识*/
        public static final String SIGNATURE                  =  "SIGNATURE";
        /** 登录成功后设置客户端标识*/
        public static final String SID                        =  "SID";
        /** 登录成功后设置客户端时间戳*/
        public static final String GUID                       =  "GUID";
        
        /**
         * A key distinct from GUID above; its value is the constant name.
         */
        public static final String GID                        =  "GID";
        
        /**
         * The same string the logout request uses for its SESSION_ID field.
         */
        public static final String SESSION_ID                 =  "SESSION_ID";
        
        /**
         * Distinct from COMMON_TOKEN and RONG_YUN_TOKEN further down; each is declared as its own
         * response field.
         */
        public static final String TOKEN                      =  "TOKEN";
        /** 移动办公文件上传地址 */
        public static final String ATTACHMENT_UPLOAD_ADDRESS  =  "aua";
        /** 移动办公文件下载地址 */
        public static final String ATTACHMENT_DOWNLOAD_ADDRESS=  "ada";
        /** 移动办公文件删除地址 */
        public static final String ATTACHMENT_DELETE_ADDRESS  =  "att_da";
        /** 公文文件上传地址 */
        public static final String DOCUMENT_UPLOAD_ADDRESS    =  "dua";
        /** 公文文件下载地址 */
        public static final String DOCUMENT_DOWNLOAD_ADDRESS  =  "dda";
        /** 头像文件上传地址 */
        public static final String PHOTO_UPLOAD_ADDRESS       =  "pua";
        /** 头像文件下载地址 */
        public static final String PHOTO_DOWNLOAD_ADDRESS     =  "pda";
        /** 实际用户号码  只有mcrm 使用*/
        public static final String REAL_USER_PHONE            =  "REAL_USER_PHONE";
        /** 帮助文档地址 */
        public static final String HELP_URL                   =  "HELP_URL";
        /** 公文正文文件地址 */
        public static final String DOC_CONTENT_ADDRESS        =  "dca";
        /** 公文正文文件下载地址 */
        public static final String DOC_CONTENT_DOWNLOAD_ADDRESS = "dcda";
        /** 客户服务中心URL */
        public static final String CUSTOMER_SERVICE_URL       =  "CUSTOMER_SERVICE_URL";
        /** 该用户是否为流程管理员，1是0不是 */
        public static final String IS_ADMIN                   =  "IS_ADMIN";
        /** 机构logo下载地址 */
        public static final String ORG_LOGO_DOWNLAD           =  "ORG_LOGO_DOWNLAD";
        /** 全局电子签名图片地址 */
        public static final String BASE_DOWNLOAD_ADDRESS      =  "BASE_DOWNLOAD_ADDRESS";
        /** 电子签名密码 */
        public static final String IS_SIGN                    =  "IS_SIGN";
        /** 判断是否设置手机锁 */
        public static final String PHONE_ROLL                 =  "PHONE_ROLL";
        /**是否有相关组织*/
        public static final String IS_HAVE_RELATIVEORG        =  "IS_HAVE_RELATIVEORG";
        /** 相册图片ID，拼接的后加：”,“ 间隔*/
        public static final String PICTURE_ID                 =  "PICTURE_ID";
        /** 相册图片 格式：文件名“|”图片描述 多张图片之间用：”,”间隔*/
        public static final String PICTURE_SET                =  "PICTURE_SET";
        /** 是否有共享组织*/
        public static final String IS_HAVE_SHAREORG           =  "IS_SHARE";
        /** 根据后台时间设置 2：已存在在线 */
        public static final String CIRCLE_IM_STATE            =  "CIRCLE_IM_STATE";
        /**
         * Carries the constant's own name as key text, as do most undocumented keys here.
         */
        public static final String CALENDAR_TYPE              =  "CALENDAR_TYPE";
        /** 是否能共享文件，1是，0否 */
        public static final String IS_ORG_ADMIN              =  "IS_ORG_ADMIN";
       /** 数字平台地址 */
        public static final String SNS_ADDRESS                  =  "SNS_ADDRESS";
        
        public static final String UNREAD_ADRESS              =  "UNREAD_ADRESS";
        
        /** 签名照片上传地址 */
        public static final String SIGN_IMAGE_URL             =  "SIGN_IMAGE_URL";
        
        /** 是否有系统管理员， 1是，0否 */
        public static final String IS_SYS_ADMIN               =  "IS_SYS_ADMIN";
        
        /** 手写图片上传存储地址*/
        public static final String HANGDWRITE_PHOTO_ADDRESS   =  "doc_handwrite_upload_address";
        
        /** 短信回复权限 */
        public static final String SMS_RIGHT  				  =  "SMS_RIGHT";
        
        /** 默认机构logo url*/
        public static final String DEFAULT_ORG_LOGO  		  =  "DEFAULT_ORG_LOGO";
        
        /** 邮件审批回复权限 */
        public static final String MENUS_RIGHT				  =  "MENUS_RIGHT";
        
        /** 会议删除权限 */
        public static final String MEET_RIGHT  				  =  "MEET_RIGHT";
        
        /** 最大上传文件大小 */
        public static final String MAX_UPLOAD_SIZE		      =  "mus";
        
        /** 签名内容 */
        public static final String SIGN_CONTENT				  =  "SIGN_CONTENT";
        
        /** 是否已设置过短信模板 */
        public static final String IS_HAS_JT_HUIYT			  =	 "IS_HAS_JT_HUIYT";
        
        /** 设置的公文分类树全路径并以逗号分割 */
        public static final String MENUS_TOP                  = "MENUS_TOP";
        
        /** 支持的手机分辨率 */
		public static final String CLIENT_SIZE				  = "CLIENT_SIZE";
		
		/**
		 * Declared in Response only; the request has no DEPTS key.
		 */
		public static final String DEPTS					  = "DEPTS";
		
        /**
         * A key separate from TOKEN; both are declared as independent fields of the response.
         */
        public static final String COMMON_TOKEN			  = "COMMON_TOKEN";
        
        
        /** ehr方法地址 */
        public static final String EHR_ADDRESS			  = "EHR_ADDRESS";
        
        
        /** 消息中心地址 */
        public static final String MCRM_DOWNLOAD_ADDRESS      = "MCRM_DOWNLOAD_ADDRESS";
        
        /**
         * Uses the short lowercase code fiu instead of the constant name, like aua and dda above,
         * so only the constant guarantees the right key.
         */
        public static final String FCK_IMAGE_URL              = "fiu";
        
        /**
         * MENUS, MENUS_TOP, MENUS_RIGHT and MENU_LIST are four different keys; only the exact
         * string selects one.
         */
        public static final String MENUS                          = "MENUS";
        /** 融云 token */
        public static final String RONG_YUN_TOKEN                 = "RONG_YUN_TOKEN";
        
        public static final String PIC_URL                        = "PIC_URL";
        
        public static final String MODULE                         = "MODULE";
        
        public static final String COLLABORATE_IMG                = "COLLABORATE_IMG";
        
        /**
         * Separate from ACTIVITY_PC_URL and ACT_URL, which are declared later.
         */
        public static final String ACTIVITY_URL                   = "ACTIVITY_URL";
        
        /** 自定义红头 */
        public static final String ORG_CUSTOM_IMAGE               =  "ORG_CUSTOM_IMAGE";
        
        /** 地址图片 */
        public static final String ORG_ADDRESS_IMAGE              =  "ORG_ADDRESS_IMAGE";
        
        /** 自定义日历 */
        public static final String MENU_LIST                      =  "MENU_LIST";
        
        /**
         * Key text equals the constant name; the WPLogin response declares the same OA_URL string.
         */
        public static final String OA_URL                         =  "OA_URL";
        
        public static final String AGENT_TYPE_LIST                =  "AGENT_TYPE_LIST";
        /** 用户手机号码*/
        public static final String USER_PHONE                     =  "USER_PHONE";
        
        public static final String APP_ORDER_TYPE                 =  "APP_ORDER_TYPE";
        
        /** 有体验权限这值返回Y,若过期或没有体验权限则不返回*/
        public static final String EXPERINCE_STATE                =  "EXPERINCE_STATE";
        /** 有体验权限时，有效开始时间*/
        public static final String START_TIME                     =  "START_TIME";
        /** 有体验权限时，有效结束时间*/
        public static final String END_TIME                       =  "END_TIME";
        /** 办公电话号码 */
        public static final String OFFICE_PHONE                   =  "OFFICE_PHONE";
        /**
         * Plain DOWNLOAD_ADDRESS is distinct from the prefixed download keys such as
         * BASE_DOWNLOAD_ADDRESS and MCRM_DOWNLOAD_ADDRESS.
         */
        public static final String DOWNLOAD_ADDRESS               =  "DOWNLOAD_ADDRESS";
        /** 动态新增文件文件上传*/
        public static final String DYNAMIC_ATTACHMENT_UPLOAD_ADDRESS = "daua";
        /** ehr服务器地址*/
        public static final String SALARY_ADDRESS_URL                = "SALARY_ADDRESS_URL";
        /**调查问卷服务器地址*/
        public static final String SURVEY_ADDRESS                    = "SURVEY_ADDRESS";
        /**单位电话*/
        public static final String ORG_PHONE                         = "ORG_PHONE";
        
        /** 活动草稿箱开关*/
        public static final String ACTIVITY_ISALLOW               = "ACTIVITY_ISALLOW";
        
        /** 网页版活动*/
        public static final String ACTIVITY_PC_URL                = "ACTIVITY_PC_URL";
        
        /**
         * The ACT_ keys that follow are flat siblings of ACTIVITY_LIST in this interface and are
         * not nested inside it.
         */
        public static final String ACTIVITY_LIST                  = "ACTIVITY_LIST";
        
        public static final String ACT_TITLE                      = "ACT_TITLE";
        
        public static final String ACT_URL                        = "ACT_URL";
        
        /**
         * ACT_STARTTIME and ACT_ENDTIME are separate keys from START_TIME and END_TIME above,
         * which their comments tie to the trial period.
         */
        public static final String ACT_STARTTIME                  = "ACT_STARTTIME";
        
        public static final String ACT_ENDTIME                    = "ACT_ENDTIME";
        
        /** 安全权限*/
        public static final String SAFE_PERMISSION                = "SAFE_PERMISSION";
        
        /** 网页版地址*/
        public static final String ADDRESS_PC_NEW_URL             = "ADDRESS_PC_NEW_URL";
        
        /** 信息共享网页地址*/
        public static final String INFO_SHARE_URL                 = "INFO_SHARE_URL";
        
        public static final String JUMP_URL                       = "JUMP_URL";
        
        public static final String SUMMARY                        = "SUMMARY";
        
        /** 动态链接公文正文的主键 */
        public static final String SCOPE_ID                       =  "SCOPE_ID";
        
        /** 动态链接公文正文的公文类型 */
        public static final String SCOPE_TYPE                     =  "SCOPE_TYPE";
        
        public static final String DIS_PLAY_TIME                  = "DIS_PLAY_TIME";
        
        /** 登陆返回状态 */
        public enum LOGIN_SUCCESS_ENUM implements Serializable{
        	/**
        	 * S and F are the LOGIN_SUCCESS codes; name() would give SUCCESS or FAILURE instead,
        	 * so field values must be compared with getValue().
        	 */
        	SUCCESS("S"),
        	FAILURE("F");
        	/**
        	 * Null only until the constructor runs; each member replaces it during enum
        	 * initialization.
        	 */
        	String value = null;
        	LOGIN_SUCCESS_ENUM(String value){
        		this.value = value;
        	}
        	/**
        	 * Example: FAILURE.getValue() returns F.
        	 */
        	public String getValue(){
        		return this.value;
        	}
        }
        
        /** 是否需要弹出下载验证码 */
        public enum IS_ENFORCE_ENUM implements Serializable{
        	/**
        	 * YES is byte 0 and NO is byte 1, so 0 in IS_ENFORCE means the prompt applies; these
        	 * codes equal ordinal() here, but getValue() is the declared source.
        	 */
        	YES((byte)0),
        	NO((byte)1);
        	/**
        	 * The 0 default is overwritten by the constructor, so NO still reports 1.
        	 */
        	byte value = 0;
        	IS_ENFORCE_ENUM(byte value){
        		this.value = value;
        	}
        	/**
        	 * Returns a primitive byte; for example NO.getValue() is 1.
        	 */
        	public byte getValue(){
        		return this.value;
        	}
        }

    }
}
