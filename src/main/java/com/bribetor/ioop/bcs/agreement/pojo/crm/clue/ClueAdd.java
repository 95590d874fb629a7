/*
 * Protocol for opening the add-clue page. The request is empty, and the response returns the clue
 * origin options.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.clue;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 添加线索界面的业务协议
 */
public interface ClueAdd extends Clue{
	String SERVICE = "/resources/clue/add";

	public interface Request extends IRequestObject {
	}

	public interface Response extends IResponseObject {
		/**
		 * The value "LIST" is also used by ClueList.Response.LIST_KEY, so both responses put their
		 * data under the same map key.
		 */
		String ORIGIN_MAP = "LIST";// 获取线索来源
	}
}
