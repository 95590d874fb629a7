/*
 * Names the request keys for the order save call. They are OrderList.Response's row keys except
 * ORGID and PRODUCTAMOUNT, with the same strings, plus PRODUCTLIST. The response declares no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.order;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface OrderSave extends Order {

	String SERVICE = "/resources/order/save";
	
	
	interface Request extends IRequestObject{
	String  AUDITORID = "AUDITORID"; 			//审核人
	String  AUDITORNAME = "AUDITORNAME"; 		//审核人名称
	String  AUDITSTATE = "AUDITSTATE"; 			//审核状态
	String  CREATETIME = "CREATETIME"; 			//创建时间
	String  CREATEUSERID = "CREATEUSERID"; 		//创建人ID
	String  CREATEUSERNAME = "CREATEUSERNAME"; 	//创建人Name
	String  CUSTOMERID = "CUSTOMERID"; 			//客户ID
	String  CUSTOMERNAME = "CUSTOMERNAME"; 		//客户名称
	String  INCHARGEUSERID = "INCHARGEUSERID"; 	//负责人ID
	String  INCHARGEUSERNAME = "INCHARGEUSERNAME"; //负责人Name
	String  OPPORTUNITYID = "OPPORTUNITYID"; 		//商机ID
	String  OPPORTUNITYNAME = "OPPORTUNITYNAME"; 	//商机名称
	String  ORDERMONEY = "ORDERMONEY"; 			//订单金额 
	String  ORDERREMARK = "ORDERREMARK"; 			//备注  
	String  PRODUCTDISCOUNT = "PRODUCTDISCOUNT"; 	//产品折扣 
	String  PRODUCTTOTAL = "PRODUCTTOTAL";  		//产品总金额 
	String  RECEIVERPHONE = "RECEIVERPHONE";   	//收货人手机号
	String  RECEIVERNAME = "RECEIVERNAME"; 		//收货人姓名
	String  RECEIVERADDR = "RECEIVERADDR"; 		//收货人地址
	String  SALEORDERNAME = "SALEORDERNAME"; 		//订单名称 
	/**
	 * The order ID travels with the other saved fields in the same request.
	 */
	String  SALEORDERID = "SALEORDERID"; 			//订单ID
	
	/**
	 * The only key here that is not also a row key in OrderList.Response.
	 */
	String PRODUCTLIST = "PRODUCTLIST";           //产品列表id
	
	}
	
	interface Response extends IResponseObject{
		
	}
}
