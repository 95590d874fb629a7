/*
 * Describes the query for one dynamic's details: Request sends DYNAMIC_ID, and Response names the
 * content, title, author, type, pictures, comment list, praise data, delete right and attendance
 * address.
 */
package com.bribetor.ioop.bcs.agreement.pojo.circledynamic;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 动态详情
 *
 */
public interface CircleDynamicView extends CircleDynamic {
	
    /**
     * 服务地址
     */
    String SERVICE = "/resources/circle/dynamic_view";
    
	/**
	 * DYNAMIC_ID has the same string in Request and Response, so code must name it as
	 * Request.DYNAMIC_ID or Response.DYNAMIC_ID.
	 */
	public static interface Request extends IRequestObject {
		/** 动态id */
		String DYNAMIC_ID = "DYNAMIC_ID";

	}

	/**
	 * The NEWS_COMMENT_ and NEWS_PRAISE_ keys match CircleDynamicList.Response, but pictures use
	 * PIC_LIST and PIC_URL here instead of NEWS_PIC_LIST and NEWS_PIC_URL. Code that reads
	 * pictures from list entries therefore needs the other constants for this reply.
	 */
	public static interface Response extends IResponseObject {
		
		/** 动态Id */
		String DYNAMIC_ID = "DYNAMIC_ID";
		/** 动态内容 */
		String DYNAMIC_CONTENT = "DYNAMIC_CONTENT";
		/** 创建时间 */
		String CREATE_TIME = "CREATE_TIME";
		/** 创建人ID */
		String CREATE_USER_ID = "CREATE_USER_ID";
		/** 创建人名称 */
		String CREATE_USER_NAME = "CREATE_USER_NAME";
		/** 动态标题 */
		String DYNAMIC_TITLE = "DYNAMIC_TITLE";
		/** 动态类型 */
		String DYNAMIC_TYPE = "DYNAMIC_TYPE";
		/** 评论列表 */
		String NEWS_COMMENT_LIST = "NEWS_COMMENT_LIST";
		/** 评论Id */
		String NEWS_COMMENT_ID = "NEWS_COMMENT_ID";
		/** 评论人Id */
		String NEWS_COMMENT_USER_ID = "NEWS_COMMENT_USER_ID";
		/** 评论人 */
		String NEWS_COMMENT_USER_NAME = "NEWS_COMMENT_USER_NAME";
		/** 评论内容 */
		String NEWS_COMMENT_CONTENT = "NEWS_COMMENT_CONTENT";
		/** 图片URL */
		String PIC_URL = "PIC_URL";
		/** 图片列表 */
		String PIC_LIST = "PIC_LIST";
		/** 评论数量 */
		String COMMENT_NUM = "COMMENT_NUM";
		/** 是否点赞 true , false*/
		String IS_PRAISE = "IS_PRAISE";
		/** 点赞数量 */
		String PRAISE_NUM = "PRAISE_NUM";
		/** 点赞列表 */
		String NEWS_PRAISE_LIST = "NEWS_PRAISE_LIST";
		/** 点赞人名字 */
		String NEWS_PRAISE_NAME = "NEWS_PRAISE_NAME";
		/** 评论时间(距离今天时间) */
		String COMMON_TIME = "COMMON_TIME";
		/** 删除权限 */
		String DELETE_RIGHT = "DELETE_RIGHT";
		/** 考勤地址 */
		String ATTENCE_ADDRESS = "ATTENCE_ADDRESS";

	}
}
