package com.bribetor.ioop.bcs.agreement.pojo.sys;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 获取积分信息
 */
public interface SysUserConfig extends Sys {
    /** 服务 获取积分信息*/
    public static final String SERVICE = "/resources/sysuser_config/view";
    
    /** 请求对象 */
    public static interface Request extends IRequestObject {
    	/** 页码 */
        public static final String PAGE_NO               = "PAGE_NO";               
    	/** 每页条数 */
        public static final String PAGE_SIZE          = "PAGE_SIZE";   
        
    }
    
    /** 响应对象 */
    public static interface Response extends IResponseObject {
    	/** 用户头像*/
        public static final String USER_PHOTO              = "USER_PHOTO";		
    	/** 用户名称*/
        public static final String USER_NAME        = "USER_NAME";	
    	/** 签名*/
        public static final String USER_SIGNATURE            = "USER_SIGNATURE";
    	/** 用户id*/
        public static final String USER_ID          = "USER_ID";
    	/** 用户等级*/
        public static final String USER_LEVEL          = "USER_LEVEL";
    	/** 总积分*/
        public static final String TOTLE_COUNT           = "TOTLE_COUNT";	
    	/** 升级值*/
        public static final String EXCEED_COUNT          = "EXCEED_COUNT";	
    	/** 评论次数*/
        public static final String COMMENT_COUNT        = "COMMENT_COUNT";
		/** 发帖次数*/
        public static final String TOPIC_COUNT        = "TOPIC_COUNT";	
    	/** 连续登陆期数*/
        public static final String CONTINUOUS_LOGIN_DAYS         = "CONTINUOUS_LOGIN_DAYS";	
    	/** 分享足迹次数*/
        public static final String FOOT_PRINTS_COUNT        = "FOOT_PRINTS_COUNT";	
    	/** 圈内动态发帖数*/
        public static final String CIRDYNAMIC_COUNT        = "CIRDYNAMIC_COUNT";	
    	/** 收到点赞数*/
        public static final String PRAISE_RECEIVED_COUNT        = "PRAISE_RECEIVED_COUNT";	
    	/** 签到奖励*/
        public static final String CONTINUOUS_SIGN_MAX_DAYS        = "CONTINUOUS_SIGN_MAX_DAYS";
    	/** 共享足迹Url*/
        public static final String FOOT_SHARE_URL        = "FOOT_SHARE_URL";
    	/** 足迹*/
        public static final String FOOT_PRINTS_LIST        = "FOOT_PRINTS_LIST";
    	
    	/** 用户广播名称*/
        public static final String FOOT_PRINTS_NAME        = "FOOT_PRINTS_NAME";
    	/** 足迹数*/
        public static final String FOOT_PRINTS_RECEIVED_COUNT        = "FOOT_PRINTS_RECEIVED_COUNT";

    }
}
