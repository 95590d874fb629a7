/*
 * Protocol for handing a clue over. The request names the clue by ID and gives the user taking
 * charge of it. The response carries no keys of its own.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.clue;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 移交线索界面的业务协议
 */
public interface ClueChange extends Clue{
	String SERVICE = "resources/clue/change";

	public interface Request extends IRequestObject {
        String saleClueId = "saleClueId";//线索ID
        /**
         * The value matches the inchargeUserName key in the clue responses, so the new owner shows
         * up under that field.
         */
        String inchargeUserName = "inchargeUserName";//登录用户名
	}

	public interface Response extends IResponseObject {

	}
}
