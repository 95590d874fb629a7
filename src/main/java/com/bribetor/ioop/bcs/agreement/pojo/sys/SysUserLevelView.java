package com.bribetor.ioop.bcs.agreement.pojo.sys;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 用户等级 
 */
public interface SysUserLevelView extends Sys {
	/** 服务 用户等级 */
    public static final String SERVICE = "/resources/sysuser_level/view";
    /** 请求对象 */
    public static interface Request extends IRequestObject {
    	/** 用户id*/
        public static final String USER_ID               = "USER_ID";
    }
    
    /** 响应对象 */
    public static interface Response extends IResponseObject {
    	/** 经验描述地址*/
        public static final String LEVEL_DESC_URL              = "LEVEL_DESC_URL";
    	/** 达到百分比*/
        public static final String PERCENTAGE        = "PERCENTAGE";
    	/** 用户等级*/
        public static final String USER_LEVEL              = "USER_LEVEL";
    	/** 用户称谓*/
        public static final String USER_TITLE              = "USER_TITLE";
        

    }
}
