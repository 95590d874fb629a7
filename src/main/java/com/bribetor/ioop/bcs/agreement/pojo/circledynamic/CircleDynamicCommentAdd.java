/*
 * Describes the call that saves a comment. COMMENT_TYPE selects a circle dynamic (0) or an event
 * (1), and BIZ_ID names the target item.
 */
package com.bribetor.ioop.bcs.agreement.pojo.circledynamic;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 增加动态评论
 *
 */
public interface CircleDynamicCommentAdd extends CircleDynamicComment {
	
    /**
     * 服务地址
     */
    String SERVICE = "/resources/dynamic_comment/save";
    
	public static interface Request extends IRequestObject {
        /** 评论类型        </br>
        0 圈子动态
        1 事件
        */
		String COMMENT_TYPE = "COMMENT_TYPE";
		
		
		/** 业务id */
        String BIZ_ID = "BIZ_ID";
		/** 评论内容 */
        String COMMON_CONTENT = "COMMON_CONTENT";
		/** 圈子用户id */
        String CIRCLE_USER_ID = "CIRCLE_USER_ID";
		/** 圈子用户名称 */
        String CIRCLE_USER_NAME = "CIRCLE_USER_NAME";

	}

	public static interface Response extends IResponseObject {
		
		/**
		 * Key for the new comment's id. CircleDynamicCommentDelete.Request uses this same string,
		 * while the comment list reply returns ids under COMMON_ID instead.
		 */
		String COMMENT_ID="COMMENT_ID";


	}
}
