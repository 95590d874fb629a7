package com.bribetor.ioop.bcs.agreement.pojo.vote;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 投票列表查询
 *
 */
public interface VoteList extends Vote {

	/**
	 * 服务地址
	 */
	final static String SERVICE = "/resources/vote/list";
	
	/**
	 * 请求参数
	 */
	public interface Request extends IRequestObject{
		/**用户类型（1：接收者 2：发送者）*/
		final static String USER_TYPE = "USER_TYPE";	
		/**投票类型（1：接收投票 2：发送投票）*/
		final static String VOTE_TITLE = "VOTE_TITLE";
	}
	
	/**
	 * 返回参数
	 */
	public interface Response extends IResponseObject{
		/**投票列表*/
		final static String VOTE_LIST = "VOTE_LIST";
		/**创建时间*/
		final static String CREATE_TIME = "CREATE_TIME";
		/**终止时间*/
		final static String EXPIRATION_TIME = "EXPIRATION_TIME";
		/**是否投票（0：否1：是）*/
		final static String IS_VOTE = "IS_VOTE";
		/**发送人ID*/
		final static String SEND_USER_ID = "SEND_USER_ID";
		/**发送人名称*/
		final static String SEND_USER_NAME = "SEND_USER_NAME";
		/**投票ID*/
		final static String VOTE_ID = "VOTE_ID";
		/**投票发送列表*/
		final static String VOTE_SEND = "VOTE_SEND";
		/**投票主题*/
		final static String VOTE_SUBJECT = "VOTE_SUBJECT";
		
	}
}
