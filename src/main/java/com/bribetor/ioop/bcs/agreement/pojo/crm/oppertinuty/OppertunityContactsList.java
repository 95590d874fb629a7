/*
 * Names the keys for paging through the contacts of one opportunity. The request carries page
 * number, page size and opportunity ID, and the response returns the rows under the "LIST" key.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.oppertinuty;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 联系人列表
 */

public interface OppertunityContactsList extends Oppertunity {

	String SERVICE = "/resources/oppertunity/oppertunityContactsList";
	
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
