/*
 * Key names for the service that updates a user's favourite app list: the SERVICE path, request
 * keys IMEI and MYAPPFAVLIST on top of the common request keys, and the UPDATESTATE response key.
 */
package com.bribetor.ioop.bcs.agreement.pojo.app;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 更新用户收藏的应用列表
 *
 */
public interface UserAppListFavUpdate extends App {
	
	public static final String SERVICE = "/nma/mbe/myfav_applist_update";//更新用户收藏的应用列表
	
	public interface Request extends IRequestObject{
		
		//请求参数
		public static final String IMEI = "IMEI";
		public static final String MYAPPFAVLIST = "MYAPPFAVLIST";//收藏应应用列表

	}
	
	public interface Response extends IResponseObject{
				
		//应用列表中参数
		public static final String UPDATESTATE = "UPDATESTATE";//更新状态

	}

}
