/*
 * Describes the logout exchange: SERVICE names its path, Request holds the SESSION_ID and USER_MSG
 * field keys, and Response holds the LOGIN_OUT_SUCCESS status key, whose S/F codes come from
 * LOGIN_OUT_SUCCESS_ENUM.
 */
package com.bribetor.ioop.bcs.agreement.pojo.sys;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

import java.io.Serializable;

/**
 * 注销
 */
public interface LoginOut extends Sys {
    /** 服务  注销*/
    public static final String SERVICE = "/nma/esb/login_out_mobile_esb_service";
    
    /** 请求对象 */
    public static interface Request extends IRequestObject {
    	/** sessionId */
        public static final String SESSION_ID               = "SESSION_ID";               
        /** 注销信息 */
        public static final String USER_MSG                 = "USER_MSG";     
        
    }
    
    /** 响应对象 */
    public static interface Response extends IResponseObject {
        /** 注销状态 */
        public static final String LOGIN_OUT_SUCCESS        =  "LOGIN_OUT_SUCCESS";
        
        /** 注销返回状态 */
        public enum LOGIN_OUT_SUCCESS_ENUM implements Serializable{
        	/**
        	 * Same S and F codes as the login outcome enum but a separate type, so values of the
        	 * two enums never compare equal.
        	 */
        	SUCCESS("S"),
        	FAILURE("F");
        	String value = null;
        	LOGIN_OUT_SUCCESS_ENUM(String value){
        		this.value = value;
        	}
        	/**
        	 * Returns the one-letter code, e.g. FAILURE.getValue() gives F.
        	 */
        	public String getValue(){
        		return this.value;
        	}
        }

    }
}
