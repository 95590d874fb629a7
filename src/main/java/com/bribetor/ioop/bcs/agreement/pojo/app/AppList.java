/*
 * Key names for the app-list query service. SERVICE is its path. Request adds province,
 * subsystem-type and SID keys to the common request keys. Response names the APP_LIST key, the
 * keys read from each entry of that list, and the MY_FAV_LIST key.
 */
package com.bribetor.ioop.bcs.agreement.pojo.app;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 应用列表查询
 *
 */
public interface AppList extends App{
	
	public static final String SERVICE = "/nma/mbe/app_list";//应用列表查询
	
	public interface Request extends IRequestObject{
		
		//请求参数
		public static final String BELONG_PROVINCE = "BELONG_PROVINCE";//省份编码
		public static final String BELONG_TYPE = "BELONG_TYPE";// 区分子系统标识
		/**
		 * Redeclares SID with the same text as the SID inherited from IRequestObject, hiding it.
		 * Both constants resolve to the same map key, so either one can be used.
		 */
		public static final String SID = "SID";//这里会传用户ID

	}
	
	public interface Response extends IResponseObject{
		
		//响应信息中列表参数
		public static final String APP_LIST = "APP_LIST";//应用列表
		
		//应用列表中参数
		public static final String APP_DESCRIPTION = "APP_DESCRIPTION";//应用描述
		public static final String APP_ID = "APP_ID";//应用ID
		/**
		 * The constant's name differs from its key text: an app name is stored and read under
		 * CUSTOM_NAME, not APP_NAME.
		 */
		public static final String APP_NAME = "CUSTOM_NAME";//应用名称
		public static final String APP_LEVEL = "APP_LEVEL";//应用等级
		public static final String STATE = "STATE";//应用订购状态
		public static final String CLENT_DOWN_URL = "CLENT_DOWN_URL";//客户端下载地址
		public static final String CLIENT_MAIN_NAME = "CLIENT_MAIN_NAME";//客户端主类名称
		public static final String CLIENT_PACKAGE_NAME = "CLIENT_PACKAGE_NAME";//客户端包名
		public static final String MY_FAV_LIST = "MY_FAV_LIST";//我收藏的应用列表
		public static final String AUTH_TYPE = "AUTH_TYPE";//鉴权类型
		public static final String APP_SIZE = "APP_SIZE";//APP大小
		public static final String APK_DESC = "APK_DESC";//描述
		public static final String APP_URL = "APP_URL";//软件下载地址
		public static final String APP_PHOTO_TIME = "APP_PHOTO_TIME";
		public static final String IS_SHARE = "IS_SHARE";
		public static final String APP_PIC = "APP_PIC";
		public static final String APP_VISON = "APP_VISON";
		public static final String APP_MODE = "APP_MODE";
		
	}

}
