package com.bribetor.ioop.bcs.agreement.pojo.circledynamic;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 查询圈子动态列表
 *
 */
public interface CircleDynamicList extends CircleDynamic {
	
    /**
     * 服务地址
     */
    String SERVICE = "/resources/circle/dynamic_list";
    
	/**
	 * REQUEST_TYPE selects the feed, from 0 (all) to 3 (commented news); DYNAMIC_TYPE filters by
	 * INTENTION, TEXT, VIDEO or VOICE.
	 */
	public static interface Request extends IRequestObject {
		/** 请求类型   0所有 1 新闻规则 2 圈子动态 3 评论新闻   </br>
		0 所有
		1 新闻规则
		2 圈子动态
		3 评论新闻*/
		String REQUEST_TYPE = "REQUEST_TYPE";

		
		
		/** 动态类型  INTENTION:情报 TEXT:文任务 VIDEO:视频 VOICE:语音 */
		String DYNAMIC_TYPE = "DYNAMIC_TYPE";
		

	}

	/**
	 * Nested lists: each NEWS_LIST entry holds praise, comment, file and picture lists. The
	 * COMMENT_PAGE_* keys page the embedded comments, and COMMENT_NEXT_PAGE says whether more
	 * exist. NEWS_FILE_TYPE is AUDIO or VIDE, spelled exactly that way, and NEWS_FILE_SIZE holds a
	 * duration, not a byte count.
	 */
	public static interface Response extends IResponseObject {
		/** 新闻列表 */
		String NEWS_LIST = "NEWS_LIST";
		/** 新闻id */
		String NEWS_ID = "NEWS_ID";
		/** 新闻内容 */
		String NEWS_CONTENT = "NEWS_CONTENT";
		/** 评论类型 */
		String NEWS_COMMENT_TYPE = "NEWS_COMMENT_TYPE";
		/** 新闻发布人 */
		String NEWS_PUBLISH_USER_NAME = "NEWS_PUBLISH_USER_NAME";
		/** 新闻发布人id */
		String NEWS_PUBLISH_USER_ID = "NEWS_PUBLISH_USER_ID";
		/** 新闻发布时间 */
		String NEWS_PUBLISH_TIME = "NEWS_PUBLISH_TIME";
		/** 新闻发布范围 */
		String NEWS_PUBLISH_RANGE = "NEWS_PUBLISH_RANGE";
		/** 评论数量 */
		String COMMENT_NUM = "COMMENT_NUM";
		/** 是否点赞 true , false*/
		String IS_PRAISE = "IS_PRAISE";
		/** 点赞数量 */
		String PRAISE_NUM = "PRAISE_NUM";
		/** 点赞列表 */
		String NEWS_PRAISE_LIST = "NEWS_PRAISE_LIST";
		/** 点赞人 */
		String NEWS_PRAISE_NAME = "NEWS_PRAISE_NAME";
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
		/** 音频/视频地址 */
		String NEWS_FILE_URL = "NEWS_FILE_URL";
		/** 音频/视频时长 */
		String NEWS_FILE_SIZE = "NEWS_FILE_SIZE";
		/** 音频/视频Id */
		String NEWS_FILE_ID = "NEWS_FILE_ID";
		/** 新闻附件列表 */
		String NEWS_FILE_LIST = "NEWS_FILE_LIST";
		/** 文件类型 AUDIO(音频) VIDE(视频)*/
		String NEWS_FILE_TYPE = "NEWS_FILE_TYPE";
		/** 文件标题 */
		String NEWS_FILE_TITLE = "NEWS_FILE_TITLE";
		/** 评论分页页码 */
		String COMMENT_PAGE_NO = "COMMENT_PAGE_NO";
		/** 评论分页每页条数 */
		String COMMENT_PAGE_SIZE = "COMMENT_PAGE_SIZE";
		/** 评论下页 (true OR false)*/
		String COMMENT_NEXT_PAGE = "COMMENT_NEXT_PAGE";
		/** 图片列表 */
		String NEWS_PIC_LIST = "NEWS_PIC_LIST";
		/** 图片URL */
		String NEWS_PIC_URL = "NEWS_PIC_URL";
		/** 动态类型 */
		String DYNAMIC_TYPE = "DYNAMIC_TYPE";
		/** 地址信息 */
		String ADDRESS_INFO = "ADDRESS_INFO";

	}
}
