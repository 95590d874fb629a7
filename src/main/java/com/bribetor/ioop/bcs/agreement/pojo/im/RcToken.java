/*
 * Declares the path for fetching an IM token and the response key under which the token is
 * returned. Request declares no keys of its own, and unlike the contact classes this is an
 * interface extending IMutual.
 */
package com.bribetor.ioop.bcs.agreement.pojo.im;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;
import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 	获取融云IM-Token
 */
public interface RcToken extends IMutual{
	public static final String SERVICE = "/resources/im/getToken";
	
	public interface Request extends IRequestObject {
	}
	public interface Response extends IResponseObject {
		/**
		 * 	融云IM-Token
		 */
		static final String RC_TOKEN = "RC_TOKEN";
	}
}
