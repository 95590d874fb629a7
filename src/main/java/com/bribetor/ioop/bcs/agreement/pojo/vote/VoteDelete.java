package com.bribetor.ioop.bcs.agreement.pojo.vote;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 投票删除
 *
 */
public interface VoteDelete extends Vote {

	/**
	 * 服务地址
	 */
	final static String SERVICE = "/resources/vote/delete";
	
	/**
	 * 请求参数
	 */
	public interface Request extends IRequestObject{
		/**投票ID*/
		final static String VOTE_ID = "VOTE_ID";
		
	}
	
	/**
	 * 返回参数
	 */
	public interface  Response extends IResponseObject{

	}
}
