/*
 * Defines the keys for loading one order's basic data on the add-order page. The request takes an
 * order ID, and the response returns that order's fields.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.order;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 添加订单页面的基本信息
 */

public interface OrderOne extends Order {

String SERVICE = "resources/order/orderone";                 //添加订单接口接口
	
	interface Request extends IRequestObject{
		String SALEORDERID = "SALEORDERID";
	}
	
	/**
	 * These are OrderList.Response's per-order keys, with equal strings, except LIST_KEY and
	 * SALEORDERID; the order ID appears only in the request.
	 */
	interface Response extends IResponseObject{
		

		String SALEORDERNAME = "SALEORDERNAME";				//订单名称
		String CUSTOMERID = "CUSTOMERID";					//客户id
		String CUSTOMERNAME = "CUSTOMERNAME";				//客户名称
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
		String AUDITORNAME = "AUDITORNAME"; 
		/**
		 * Key for the opportunity ID, declared last but paired with OPPORTUNITYNAME above.
		 */
		String OPPORTUNITYID = "OPPORTUNITYID";
	}
	
}
