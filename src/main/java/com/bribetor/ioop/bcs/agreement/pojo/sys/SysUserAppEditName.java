package com.bribetor.ioop.bcs.agreement.pojo.sys;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 我的创建的应用管理
 */
public interface SysUserAppEditName extends Sys {
    /** 服务  我的创建的应用管理*/
    public static final String SERVICE = "/resources/sysuser_app_name/edit";
    
    /** 请求对象 */
    public static interface Request extends IRequestObject {
    	/** 操作类型 1:编辑名称 */
        public static final String TYPE              = "TYPE";              
        /**应用名称 */
        public static final String APP_FUNC_NAME          = "APP_FUNC_NAME";     
    }
    
    /** 响应对象 */
    public static interface Response extends IResponseObject {

    }
}
