/*
 * Describes the call that deletes one comment, addressed by COMMENT_TYPE (0 or 1), BIZ_ID and
 * COMMENT_ID. Response adds no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.circledynamic;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 删除动态评论
 *
 */
public interface CircleDynamicCommentDelete extends CircleDynamicComment {
	
    /**
     * 服务地址
     */
    String SERVICE = "/resources/dynamic_comment/delete";
    
	/**
	 * COMMENT_TYPE and BIZ_ID use the same strings and the same 0/1 codes as in
	 * CircleDynamicCommentAdd.Request.
	 */
	public static interface Request extends IRequestObject {
		/** 评论类型        </br>
		0 圈子动态
		1 事件
		*/
		String COMMENT_TYPE = "COMMENT_TYPE";
		
		
		/** 业务id */
    String BIZ_ID = "BIZ_ID";
		/** 评论id 挂接Id */
    String COMMENT_ID = "COMMENT_ID";

	}

	public static interface Response extends IResponseObject {
		
		

	}
}
