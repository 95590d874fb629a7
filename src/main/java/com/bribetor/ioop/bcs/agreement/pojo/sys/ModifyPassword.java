package com.bribetor.ioop.bcs.agreement.pojo.sys;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 修改密码
 */
public interface ModifyPassword extends Sys {
    /** 服务  修改密码*/
    public static final String SERVICE = "/resources/sys/updatepwd";
    
    /** 请求对象 */
    public static interface Request extends IRequestObject {
    	/** 当前登录密码 */
        public static final String CURRENT_PASSWORD               = "CURRENT_PASSWORD";               
        /** 新登录密码 */
        public static final String NEW_PASSWORD                 = "NEW_PASSWORD";     
        
    }
    
    /** 响应对象 */
    public static interface Response extends IResponseObject {

    }
}
