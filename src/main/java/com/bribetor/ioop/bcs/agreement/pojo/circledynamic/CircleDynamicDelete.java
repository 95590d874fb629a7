/*
 * Describes the call that deletes one dynamic by DYNAMIC_ID, the same key string CircleDynamicView
 * uses in both its request and response. Response adds no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.circledynamic;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 删除动态
 *
 */
public interface CircleDynamicDelete extends CircleDynamic {
	
    /**
     * 服务地址
     */
    String SERVICE = "/resources/circle/dynamic_delete";
    
	public static interface Request extends IRequestObject {
		/** 动态id */
		String DYNAMIC_ID = "DYNAMIC_ID";

	}

	public static interface Response extends IResponseObject {
		

	}
}
