/*
 * Describes the paged comment query: Request sends REQUEST_TYPE (0 for all, 1 for newest), BIZ_ID,
 * page size and page number, and Response names the COMMON_LIST key plus each comment's fields.
 */
package com.bribetor.ioop.bcs.agreement.pojo.circledynamic;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 查询动态评论
 *
 */
public interface CircleDynamicCommentList extends CircleDynamicComment {
	
    /**
     * 服务地址
     */
    String SERVICE = "/resources/dynamic_comment/list";
    
	public static interface Request extends IRequestObject {
		/** 请求类型        </br>
		0 所有
		1 最新的*/
		String REQUEST_TYPE = "REQUEST_TYPE";
		
		
		/** 业务id */
        String BIZ_ID = "BIZ_ID";
		/** 页大小 */
        String PAGE_SIZE = "PAGE_SIZE";
		/** 页码 */
        String PAGE_NO = "PAGE_NO";

	}

	/**
	 * Comment keys here use the COMMON_ prefix, so the id comes back under COMMON_ID, not the
	 * COMMENT_ID string used by the add and delete calls. DELETE_RIGHT carries true or false.
	 */
	public static interface Response extends IResponseObject {
		/** 评论人员Id */
        String COMMON_USER_ID = "COMMON_USER_ID";
		/** 评论人 */
        String COMMON_USER_NAME = "COMMON_USER_NAME";
		/** 评论时间 */
        String COMMON_TIME = "COMMON_TIME";
		/** 评论类型 */
        String COMMON_TYPE = "COMMON_TYPE";
		/** 评论内容 */
        String COMMON_CONTENT = "COMMON_CONTENT";
		/** 列表 */
        String COMMON_LIST = "COMMON_LIST";
		/** 评论Id */
    String COMMON_ID = "COMMON_ID";
		/** 删除权限 (true/false)*/
    String DELETE_RIGHT = "DELETE_RIGHT";

	}
}
