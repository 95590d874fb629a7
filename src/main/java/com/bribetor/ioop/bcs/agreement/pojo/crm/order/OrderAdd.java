/*
 * Defines the order-add dictionary call. The request takes a customer ID, and the response returns
 * opportunities under "LIST" and products under "PRO_LIST".
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.order;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface OrderAdd extends Order {

String SERVICE = "/resources/order/add";
	
	interface Request extends IRequestObject{
		String  CUSTOMERID = "CUSTOMERID";
	}
	
	/**
	 * 字典输出
	 */
	interface Response extends IResponseObject{
		
		String  OPPO_MAP = "LIST";//商机
		 String PRODUCT_MAP="PRO_LIST";     //产品
	
	}

}
