/*
 * Defines the keys for the order detail call. The request takes an order ID, and the response
 * returns the same 23 keys as OrderView.Response, with equal strings. They are grouped as order,
 * audit, owner and creator, permission flag, then product and receiver data.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.order;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface OrderViewOrderDetai extends Order {

	/**
	 * This path is the only difference from OrderView; the two calls share their request and
	 * response key sets.
	 */
	String SERVICE = "/resources/order/viewDetail";
	
	
	interface Request extends IRequestObject{
		String SALEORDERID = "SALEORDERID";
		
	}
	
	interface Response extends IResponseObject{
		String SALEORDERNAME = "SALEORDERNAME"; 		//订单名称 
		String CUSTOMERID = "CUSTOMERID"; 				//客户ID
		String CUSTOMERNAME = "CUSTOMERNAME"; 			//客户名称
		String OPPORTUNITYNAME = "OPPORTUNITYNAME"; 	//商机名称
		String OPPORTUNITYID = "OPPORTUNITYID"; 		//商机ID
		
		String ORDERREMARK = "ORDERREMARK"; 			//备注  
		
		String ORDERMONEY = "ORDERMONEY"; 				//订单金额 
		String AUDITORID = "AUDITORID"; 				//审核人
		String AUDITORNAME = "AUDITORNAME"; 			//审核人名称
		String AUDITSTATE = "AUDITSTATE"; 				//审核状态
		String ORGID = "ORGID"; 						//组织ID
		
		String INCHARGEUSERID = "INCHARGEUSERID"; 		//负责人ID
		String INCHARGEUSERNAME = "INCHARGEUSERNAME"; 	//负责人Name
		String CREATETIME = "CREATETIME"; 				//创建时间
		String CREATEUSERNAME = "CREATEUSERNAME"; 		//创建人名称
		String CREATEUSERID = "CREATEUSERID"; 			//创建人ID
		
		/**
		 * Same key string as OrderView.Response.HASDELRIGHT.
		 */
		String HASDELRIGHT = "HASDELRIGHT"; 			//是否有权限  1有  0无
		
		String PRODUCTTOTAL = "PRODUCTTOTAL";  			//产品总金额 
		String PRODUCTAMOUNT = "PRODUCTAMOUNT";  		//共收款
		String PRODUCTDISCOUNT = "PRODUCTDISCOUNT"; 	//产品折扣 
		String RECEIVERPHONE = "RECEIVERPHONE";   		//收货人手机号
		String RECEIVERNAME = "RECEIVERNAME"; 			//收货人姓名
		String RECEIVERADDR = "RECEIVERADDR"; 			//收货人地址
		
		
	}
	
}
