/*
 * Names the keys for the order change call. Its request carries an order ID and an owner name, and
 * its response declares no keys of its own.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.order;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface OrderChange extends Order {

	String SERVICE = "resources/order/orderchange";
	
	interface Request extends IRequestObject{                  	
		String INCHARGEUSERNAME = "INCHARGEUSERNAME";        //负责人名称
		String SALEORDERID = "SALEORDERID";                  //订单id
	}
	
	interface Response extends IResponseObject{
		
	}
}
