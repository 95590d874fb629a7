package com.bribetor.ioop.bcs.agreement.pojo.sys;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 头像信息
 */
public interface UserInfo extends Sys {
    /** 服务  头像信息*/
    public static final String SERVICE = "/nma/esb/user_info";
    
    /** 请求对象 */
    public static interface Request extends IRequestObject {
    	
    }
    
    /** 响应对象 */
    public static interface Response extends IResponseObject {
    	/** 公有查询  公有内容*/
        public static final String USERINFOMAP              = "USERINFOMAP";    
        /** 是否有头像 */
        public static final String HAVEPHOTO                = "HAVEPHOTO";      
        /** 公司 */
        public static final String COMPANY                  = "COMPANY";        
        /** 部门 */
        public static final String DEPARTMENT               = "DEPARTMENT";     
        /** 岗位 */
        public static final String POST                     = "POST";           
        /** 办公电话 */
        public static final String OFFICENUMBER             = "OFFICENUMBER";   
        /** 手机号 */
        public static final String PHONENUMBER              = "PHONENUMBER";    

    }
}
