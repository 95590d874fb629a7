/*
 * Defines the keys for the order list call. The request has a search text, creation time, paging,
 * query type and owner ID. The response returns rows under "LIST", with key names for each order's
 * IDs, names, receiver, money, audit, creator and owner data.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.order;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface OrderList extends Order {

	
	String SERVICE = "/resources/order/list";
	
	interface Request extends IRequestObject{
		
		String SEARCHTITEL = "SEARCHTITEL";
		/**
		 * CREATETIME appears in both Request and Response with the same string, referenced as
		 * OrderList.Request.CREATETIME and OrderList.Response.CREATETIME.
		 */
		String CREATETIME  = "CREATETIME";		//创建时间
		String PAGE_NO = "PAGE_NO";
		String PAGE_SIZE = "PAGE_SIZE";
		/**
		 * Uppercase "TYPE", whereas OppertunityList.Request uses lowercase "type".
		 */
		String TYPE              ="TYPE";                    //查询类型    
		String INCHARGEUSERID = "INCHARGEUSERID";

	}
	
	interface Response extends IResponseObject{
		String LIST_KEY = "LIST";
		String SALEORDERID  = "SALEORDERID";				 //订单id
		String SALEORDERNAME = "SALEORDERNAME";				//订单名称
		String CUSTOMERID = "CUSTOMERID";					//客户id
		String CUSTOMERNAME = "CUSTOMERNAME";				//客户名称
		String OPPORTUNITYID = "OPPORTUNITYID";				//商机id
		String OPPORTUNITYNAME="OPPORTUNITYNAME";			//商机名称
		String ORDERREMARK="ORDERREMARK";					//订单备注
		String RECEIVERNAME = "RECEIVERNAME";				//收货人姓名
		String RECEIVERPHONE="RECEIVERPHONE";				//收货人电话
		String RECEIVERADDR="RECEIVERADDR";					//收货人地址
		String ORDERMONEY = "ORDERMONEY";					//金额
		String AUDITSTATE = "AUDITSTATE";					//审核状态
		String ORGID = "ORGID";								//所属组织
		String CREATEUSERID = "CREATEUSERID";  				//创建人id
		String CREATEUSERNAME = "CREATEUSERNAME";			//创建人姓名
		String CREATETIME  = "CREATETIME";					//创建时间
		String INCHARGEUSERID="INCHARGEUSERID";				//负责人id
		String INCHARGEUSERNAME = "INCHARGEUSERNAME";		//负责人名称
		String PRODUCTTOTAL = "PRODUCTTOTAL";				//产品总金额
		String PRODUCTAMOUNT = "PRODUCTAMOUNT";			//共收款
		String PRODUCTDISCOUNT = "PRODUCTDISCOUNT";		//产品折扣
		String AUDITORID = "AUDITORID";					//审核人id
		/**
		 * Key for the auditor's name, paired with AUDITORID above.
		 */
		String AUDITORNAME = "AUDITORNAME";   
	}
}
