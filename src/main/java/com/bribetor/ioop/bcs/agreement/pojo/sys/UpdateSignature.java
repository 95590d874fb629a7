package com.bribetor.ioop.bcs.agreement.pojo.sys;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 修改签名
 */
public interface UpdateSignature extends Sys {
    /** 服务  修改签名*/
    public static final String SERVICE = "/resources/sys/signature";
    
    /** 请求对象 */
    public static interface Request extends IRequestObject {
        
        /**签名 */
    	public static final String SIGNATURE                   = "SIGNATURE";  
    }
    
    /** 响应对象 */
    public static interface Response extends IResponseObject {
    }
    
}
