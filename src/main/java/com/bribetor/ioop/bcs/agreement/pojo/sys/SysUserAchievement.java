package com.bribetor.ioop.bcs.agreement.pojo.sys;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 勋章
 */
public interface SysUserAchievement extends Sys {
    /** 服务  勋章*/
    public static final String SERVICE = "/resources/sysuser_achievement/view";
    
    /** 请求对象 */
    public static interface Request extends IRequestObject {

    }
    
    /** 响应对象 */
    public static interface Response extends IResponseObject {
    	    /** 勋章名称*/
	        public static final String MEDAL_NAME              = "MEDAL_NAME";		  
	    	/** 是否获得勋章*/
	        public static final String IS_OBTAIN_MEDAL         = "IS_OBTAIN_MEDAL";	  
	    	/** 勋章列表*/
	        public static final String MEDAL_LIST              = "MEDAL_LIST";	      
	   		/**  经验描述地址*/
	        public static final String ACNIVEMENT_DESC_URL     = "ACNIVEMENT_DESC_URL";
	   		/**  勋章描述地址*/
	        public static final String MEDAL_DESC_URL          = "MEDAL_DESC_URL";

    }
}
