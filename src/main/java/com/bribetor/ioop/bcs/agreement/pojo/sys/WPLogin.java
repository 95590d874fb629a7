/*
 * Describes a second login exchange at its own path. Its request identifies the user by USER_ID
 * instead of LOGIN_NAME, and its other request keys all repeat strings from Login.Request. Every
 * Response key string here also appears in Login.Response, so each field has the same key text
 * under both logins, though many Login fields are absent. The nested enums repeat Login's codes
 * (ANDROID/IPHONE, S/F, byte 0/1) but are separate types, so a change to either file's codes does
 * not carry over to the other.
 */
package com.bribetor.ioop.bcs.agreement.pojo.sys;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

import java.io.Serializable;

/**
 * 登陆 wp移动端 个人登陆
 */
public interface WPLogin extends Sys {
    /** 服务  登陆*/
    public static final String SERVICE = "/resources/sys/wp_login";
    
    /** 请求对象 */
    public static interface Request extends IRequestObject {
    	/** 用户 */
        public static final String USER_ID               = "USER_ID";               
        /**
         * 手机系统类型，android,IPhone<br>
         * 详见：HAND_SYSTEM_ENUM
         */
        public static final String HAND_SYSTEM            = "HAND_SYSTEM";
        /** 手机系统版本，如：iphone 4.0,Android 2.1.1 */
        public static final String HAND_SYSTEM_VERSION    = "HAND_SYSTEM_VERSION";
        /** 当前移动端系统版本号，如：V4.2.0 */
        public static final String NMA_VERSION            = "NMA_VERSION";
        /** 手机分辨率 */
        public static final String HAND_RRSOLUTION        = "HAND_RRSOLUTION";
        /** 手机型号  合并HAND_MODEL 第一次传入的值为imsi加手机的型号,第二次传入更换的imsi*/
        public static final String HAND_MODEL             = "HAND_MODEL";
        /** 当iphone4 测试中iphone4 * 使用暂存的值  使用该值进行 iphone 版本的分类*/
        public static final String PROVINCE               = "PROVINCE";
        /** 终端时间 客户端要求传入的时间格式  yyyyMMddHHmm*/
        public static final String CLIENT_TIME            = "CLIENT_TIME";
        
        /**
         * Same key text as Login.Request.HAND_IMSI; this request declares no NEW_HAND_IMSI key.
         */
        public static final String HAND_IMSI              = "HAND_IMSI";
        
        
        /**
         * Same codes as Login.Request.HAND_SYSTEM_ENUM but a distinct type, so an instance of one
         * never equals an instance of the other.
         */
        public enum HAND_SYSTEM_ENUM implements Serializable{
        	ANDROID("ANDROID"),
        	IPHONE("IPHONE");
        	/**
        	 * Null only until the constructor runs for ANDROID and IPHONE.
        	 */
        	String value = null;
        	HAND_SYSTEM_ENUM(String value){
        		this.value = value;
        	}
        	/**
        	 * Returns the code rather than name(); for example ANDROID.getValue() gives ANDROID.
        	 */
        	public String getValue(){
        		return this.value;
        	}
        }
    }
    
    /** 响应对象 */
    public static interface Response extends IResponseObject {
        /**
         * The response returns USER_ID under the same key the request sends it with.
         */
        public static final String USER_ID                 =  "USER_ID";
        /** 用户姓名 */    
        public static final String USER_NAME               =  "user_name";
        /** 用户手机号码*/
        public static final String USER_PHONE              =  "USER_PHONE";
       /** 所处省份的省会 */    
        public static final String ADDRESS_PC_URL             =  "ADDRESS_PC_URL";
        /** 网页版地址*/
        public static final String ADDRESS_PC_NEW_URL         =  "ADDRESS_PC_NEW_URL";
        /** 网页版活动*/
        public static final String ACTIVITY_PC_URL            =  "ACTIVITY_PC_URL";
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
         * Distinct from ORG_FULL_NAME above, as in Login.Response; the two strings differ only in
         * word order.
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
        /** 登录成功后标识*/
        public static final String SIGNATURE                  =  "SIGNATURE";
        /** 登录成功后设置客户端标识*/
        public static final String SID                        =  "SID";
        /** 登录成功后设置客户端时间戳*/
        public static final String GUID                       =  "GUID";
        
        /**
         * A separate key from GUID, with the same text as the GID key of Login.Response.
         */
        public static final String GID                        =  "GID";
      
        /** 移动办公文件上传地址 */
        public static final String ATTACHMENT_UPLOAD_ADDRESS  =  "aua";
        /** 移动办公文件下载地址 */
        public static final String ATTACHMENT_DOWNLOAD_ADDRESS=  "ada";
        /** 移动办公文件删除地址 */
        public static final String ATTACHMENT_DELETE_ADDRESS  =  "att_da";
        /** 动态新增文件文件上传*/
        public static final String DYNAMIC_ATTACHMENT_UPLOAD_ADDRESS = "daua";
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
 
        /** 公文正文文件地址 */
        public static final String DOC_CONTENT_ADDRESS        =  "dca";
        /** 公文正文文件下载地址 */
        public static final String DOC_CONTENT_DOWNLOAD_ADDRESS = "dcda";

        /** 机构logo下载地址 */
        public static final String ORG_LOGO_DOWNLAD           =  "ORG_LOGO_DOWNLAD";
        /** 全局电子签名图片地址 */
        public static final String BASE_DOWNLOAD_ADDRESS      =  "BASE_DOWNLOAD_ADDRESS";
        
        /**
         * Plain DOWNLOAD_ADDRESS, a separate field from BASE_DOWNLOAD_ADDRESS just above.
         */
        public static final String DOWNLOAD_ADDRESS           =  "DOWNLOAD_ADDRESS";
        /**是否有相关组织*/
        public static final String IS_HAVE_RELATIVEORG        =  "IS_HAVE_RELATIVEORG";
        /** 是否有共享组织*/
        public static final String IS_HAVE_SHAREORG           =  "IS_SHARE";
        
        /**
         * Key text is the constant name exactly as written, the same string Login.Response uses.
         */
        public static final String UNREAD_ADRESS           =  "UNREAD_ADRESS";
        
        /** 客户服务中心URL */
        public static final String CUSTOMER_SERVICE_URL       =  "CUSTOMER_SERVICE_URL";
        
        /** 默认机构logo url*/
        public static final String DEFAULT_ORG_LOGO  		  =  "DEFAULT_ORG_LOGO";
        
        /**
         * A separate key from ORG_PHONE below, with the same text as Login.Response.OFFICE_PHONE.
         */
        public static final String OFFICE_PHONE  		      =  "OFFICE_PHONE";
        
        /**单位电话*/
        public static final String ORG_PHONE                  =  "ORG_PHONE";
        
        /** 自定义红头 */
        public static final String ORG_CUSTOM_IMAGE           =  "ORG_CUSTOM_IMAGE";
        
        /** 地址图片 */
        public static final String ORG_ADDRESS_IMAGE          =  "ORG_ADDRESS_IMAGE";
 
        /**
         * SNS_ADDRESS, TOKEN and SESSION_ID reuse Login.Response's key text; SESSION_ID is also
         * the key the logout request takes.
         */
        public static final String SNS_ADDRESS                    =  "SNS_ADDRESS";
        public static final String TOKEN                          =  "TOKEN";
        public static final String SESSION_ID						=  "SESSION_ID";
        
        public static final String COLLABORATE_IMG                = "COLLABORATE_IMG";
        
        /** ehr方法地址 */
        public static final String EHR_ADDRESS			          = "EHR_ADDRESS";
        /** OA方法地址 */
        public static final String OA_URL			          = "OA_URL";
        /**调查问卷服务器地址*/
        public static final String SURVEY_ADDRESS                 = "SURVEY_ADDRESS";
        
        /**
         * Same key text as Login.Response.AGENT_TYPE_LIST.
         */
        public static final String AGENT_TYPE_LIST                  ="AGENT_TYPE_LIST";
        
        /** 消息中心地址 */
        public static final String MCRM_DOWNLOAD_ADDRESS      = "MCRM_DOWNLOAD_ADDRESS";
        
        /**
         * Uses the short code fiu, not the constant name, as in Login.Response.
         */
        public static final String FCK_IMAGE_URL              = "fiu";
        
        /** 最大上传文件大小 */
        public static final String MAX_UPLOAD_SIZE		      =  "mus";
        
        /** 判断是否设置手机锁 */
        public static final String PHONE_ROLL                 ="PHONE_ROLL";
        
        /** 短信回复权限 */
        public static final String SMS_RIGHT  				  =  "SMS_RIGHT";
        
        /** 会议 */
        public static final String MEET_RIGHT  				  =  "MEET_RIGHT";

        /** 手写图片上传存储地址*/
        public static final String HANGDWRITE_PHOTO_ADDRESS   =  "doc_handwrite_upload_address";
        
        /** 是否要弹出下载验证码 */
        public static final String IS_ENFORCE             =  "IS_ENFORCE";

        /** 邮件审批回复权限 */
        public static final String MENUS_RIGHT				  =  "MENUS_RIGHT";
        
        /** 设置的公文分类树全路径并以逗号分割 */
        public static final String MENUS_TOP                  = "MENUS_TOP";
        
        /** 支持的手机分辨率 */
        public static final String CLIENT_SIZE				  = "CLIENT_SIZE";
        
        /**
         * DEPTS and CALENDAR_TYPE carry their constant names as key text, matching Login.Response.
         */
        public static final String DEPTS                          = "DEPTS";
        
        public static final String CALENDAR_TYPE                  = "CALENDAR_TYPE";
        
        /**
         * MENUS and MENU_LIST are different keys despite their similar names.
         */
        public static final String MENUS                          = "MENUS";
        
        public static final String MENU_LIST                          = "MENU_LIST";
        
        /** 有体验权限这值返回Y,若过期或没有体验权限则不返回*/
        public static final String EXPERINCE_STATE                = "EXPERINCE_STATE";
        
        /** 登陆返回状态 */
        public enum LOGIN_SUCCESS_ENUM implements Serializable{
        	/**
        	 * S marks success and F failure for LOGIN_SUCCESS; getValue(), not name(), yields
        	 * these codes.
        	 */
        	SUCCESS("S"),
        	FAILURE("F");
        	/**
        	 * Replaced by the constructor before either member can be used.
        	 */
        	String value = null;
        	LOGIN_SUCCESS_ENUM(String value){
        		this.value = value;
        	}
        	/**
        	 * Example: SUCCESS.getValue() returns S.
        	 */
        	public String getValue(){
        		return this.value;
        	}
        }
        
        /** 是否需要弹出下载验证码 */
        public enum IS_ENFORCE_ENUM implements Serializable{
        	/**
        	 * YES is byte 0 and NO is byte 1, matching the codes of Login's IS_ENFORCE_ENUM in a
        	 * separate type.
        	 */
        	YES((byte)0),
        	NO((byte)1);
        	/**
        	 * The 0 default is overwritten in the constructor, so NO keeps 1.
        	 */
        	byte value = 0;
        	IS_ENFORCE_ENUM(byte value){
        		this.value = value;
        	}
        	/**
        	 * Returns the primitive byte code; for example YES.getValue() is 0.
        	 */
        	public byte getValue(){
        		return this.value;
        	}
        }
        
        

    }
}
