package com.bribetor.ioop.bcs.agreement.pojo.vote;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;
import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 投票
 * 
 *
 */
public interface Vote extends IMutual {

	/**
	 * 服务地址
	 */
	final static String SERVICE = "";
	
	/**
	 * 请求参数
	 */
	public interface Request extends IRequestObject{

	}
	
	/**
	 * 返回参数
	 */
	public interface Response extends IResponseObject{

	}
}
