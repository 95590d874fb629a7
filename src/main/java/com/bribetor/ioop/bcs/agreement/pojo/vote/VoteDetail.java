package com.bribetor.ioop.bcs.agreement.pojo.vote;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 投票详情
 *
 */
public interface VoteDetail extends Vote {

	/**
	 * 服务地址
	 */
	final static String SERVICE = "/resources/vote/detail";

	/**
	 * 请求参数
	 */
	public interface Request extends IRequestObject {
		/** 投票ID */
		final static String VOTE_ID = "VOTE_ID";
	}

	/**
	 * 返回参数
	 */
	public interface Response extends IResponseObject {
		/** 当前时间 */
		final static String CURRENT_TIME = "CURRENT_TIME";
		/** 终止时间 */
		final static String EXPIRATION_TIME = "EXPIRATION_TIME";
		/** 是否匿名（0：否 1：是） */
		final static String IS_ANONY = "IS_ANONY";
		/** 是否参与投票 */
		final static String IS_JION = "IS_JION";
		/** 公开结果（0：否 1：是） */
		final static String IS_PUBLIC = "IS_PUBLIC";
		/** 是否要返回参与投票人数和选项投票人数 */
		final static String IS_VOTE = "IS_VOTE";
		/** 投票结果列表 */
		final static String VOTE_RESULT_LIST = "VOTE_RESULT_LIST";
		/** 选项id */
		final static String ITEM_ID = "ITEM_ID";
		/** 选项比例 */
		final static String ITEM_SCALE = "ITEM_SCALE";
		/** 选项主题 */
		final static String ITEM_TITLE = "ITEM_TITLE";
		/** 选项列表 */
		final static String ITEM_LIST = "ITEM_LIST";
		/** 选项图片路径 */
		final static String PIC_URL = "PIC_URL";
		/** 会话ID */
		final static String SID = "SID";
		/** 发送人员ID */
		final static String USER_ID = "USER_ID";
		/** 发送人 */
		final static String USER_NAME = "USER_NAME";
		/** 投票ID */
		final static String VOTE_ID = "VOTE_ID";
		/** 选中的选项ID */
		final static String VOTE_ITEM_ID = "VOTE_ITEM_ID";
		/** 允许最多选择的条目数 */
		final static String VOTE_MAX_SIZE = "VOTE_MAX_SIZE";
		/** 投票方式（0：单选 1：多选） */
		final static String VOTE_MODE = "VOTE_MODE";
		/** 投票主题 */
		final static String VOTE_SUBJECT = "VOTE_SUBJECT";
	}
}
