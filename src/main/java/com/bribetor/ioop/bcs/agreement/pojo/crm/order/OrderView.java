/*
 * Defines the keys for viewing one order. The request takes an order ID, and the response returns
 * the order's fields plus HASDELRIGHT, which neither the list nor the add-page response carries.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.order;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface OrderView extends Order {

	String SERVICE = "/resources/order/view";
	
	
	interface Request extends IRequestObject{
		
		String SALEORDERID = "SALEORDERID";                  //订单id
		
	}
	
	/**
	 * The response keys are OrderOne.Response's 22 keys, with equal string values, plus
	 * HASDELRIGHT, declared in a different order.
	 */
	interface Response extends IResponseObject{
		
		String SALEORDERNAME = "SALEORDERNAME";				//订单名称
		String CUSTOMERNAME = "CUSTOMERNAME";				//客户名称
		String OPPORTUNITYNAME = "OPPORTUNITYNAME";			//商机名称
		String RECEIVERNAME = "RECEIVERNAME";				//收货人姓名
		String RECEIVERPHONE="RECEIVERPHONE";				//收货人电话
		String RECEIVERADDR="RECEIVERADDR";					//收货人地址
		String PRODUCTAMOUNT = "PRODUCTAMOUNT";				//共收款
		String ORDERMONEY = "ORDERMONEY";					//金额
		String PRODUCTDISCOUNT = "PRODUCTDISCOUNT";			//产品折扣
		String ORDERREMARK="ORDERREMARK";					//订单备注
		String PRODUCTTOTAL = "PRODUCTTOTAL";				//产品总金额
		
		String AUDITSTATE = "AUDITSTATE";				//审核状态
		String ORGID = "ORGID";							//所属组织
		String AUDITORID = "AUDITORID";                                         //审核人id
		String AUDITORNAME = "AUDITORNAME"; 	   		//审核人名称
		String CREATETIME  = "CREATETIME";				//创建时间
		String CREATEUSERNAME = "CREATEUSERNAME";		//创建人姓名
		String CREATEUSERID = "CREATEUSERID";			//创建人ID
		String INCHARGEUSERNAME = "INCHARGEUSERNAME";	//负责人姓名
		String INCHARGEUSERID = "INCHARGEUSERID";		//负责人ID
		/**
		 * Customer and opportunity IDs come after the names here, unlike in OrderOne.Response, but
		 * the key strings are the same.
		 */
		String CUSTOMERID = "CUSTOMERID";				//客户ID
		String OPPORTUNITYID = "OPPORTUNITYID";			//商机id 
		String HASDELRIGHT = "HASDELRIGHT"; 			//是否有权限  1有  0无
	}
	
}
