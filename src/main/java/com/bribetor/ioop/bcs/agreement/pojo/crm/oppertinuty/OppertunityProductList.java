/*
 * Names the keys for paging through the products of one opportunity. The request carries page
 * number, page size and opportunity ID, and the response returns the rows under "LIST".
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.oppertinuty;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 商机产品
 */

public interface OppertunityProductList extends Oppertunity   {

	String SERVICE = "/resources/oppertunity/oppertunityProductList";
	
	  // 请求参数
	 interface Request extends IRequestObject{
		    String PAGE_NO = "PAGE_NO";
		    String PAGE_SIZE = "PAGE_SIZE";

		    String OPPORTUNITYID = "OPPORTUNITYID";


	 }
	 
	 
	 //返回查询结果
	 interface Response extends IResponseObject{
		    String LIST_KEY = "LIST";
	 }
}
