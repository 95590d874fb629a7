package com.bribetor.ioop.bcs.agreement.pojo.vote;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 投票
 *
 */
public interface VoteVote extends Vote {

	/**
	 * 服务地址
	 */
	final static String SERVICE = "/resources/vote/vote";
	
	/**
	 * 请求参数
	 */
	public interface Request extends IRequestObject{
		/**选中的选项Id*/
		final static String ITEM_IDS = "ITEM_IDS";	
		/**投票ID*/
		final static String VOTE_ID = "VOTE_ID";
	}
	
	/**
	 * 返回参数
	 */
	public interface Response extends IResponseObject{

	}
}
