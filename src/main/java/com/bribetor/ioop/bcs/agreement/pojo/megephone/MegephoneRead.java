/*
 * Declares the path and the two request keys used to read one announcement. The response defines
 * no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.megephone;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 功能说明                 ：用于阅读公告信息<br>
 */
public interface MegephoneRead extends Megephone {
	final static String SERVICE = "/resources/megephone/read";
	
	public interface Request extends IRequestObject{
		/**
		 * Same key string as MegephoneList.Response.RELATION_ID.
		 */
		public final static String RELATION_ID= "RELATION_ID";// 中间表id
		public final static String USER_ID= "USER_ID";// 用户ID
	}
	
	public interface Response extends IResponseObject{
	
	}
}
