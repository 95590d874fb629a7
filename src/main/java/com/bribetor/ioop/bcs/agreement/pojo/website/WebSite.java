package com.bribetor.ioop.bcs.agreement.pojo.website;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;
import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 网站列表
 * 
 *
 */
public interface WebSite  extends IMutual {
	
	/**
	 * 服务地址
	 */
	final static String SERVICE = "/resources/website";
	
	/**
	 * 请求参数
	 */
	public interface Request extends IRequestObject{
		
		/** 用户id*/
		final static String USER_ID = "USER_ID";
		
		/**  单位id */
		final static String ORG_ID = "ORG_ID";
		
		/** web类型*/
		final static String WEB_TYPE = "WEB_TYPE";
		
		/** 查询条件*/
		final static String KEY_WORD = "KEY_WORD";
		
	}
	
	/**
	 * 返回参数
	 */
	public interface Response extends IResponseObject{
		/**url列表*/
		final static String WEB_SITE_LIST = "WEB_SITE_LIST";	
		
		/** 网站id*/
		final static String WEB_ID = "WEB_ID";
		
		/**网站名称*/
		final static String WEB_NAME = "WEB_NAME";
		
		/** 网站链接*/
		final static String WEB_CONTENT = "WEB_CONTENT";
		
		/** 创建时间	*/
		final static String CREATE_TIME = "CREATE_TIME";
	}
}
