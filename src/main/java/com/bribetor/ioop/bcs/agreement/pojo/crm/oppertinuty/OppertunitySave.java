/*
 * Names the request keys for the opportunity save call. These cover each field of an opportunity:
 * ID, name, organisation, customer, type, origin, owner, creator, stage, amount, remark,
 * description, demand, clue flag and dates. The response declares no keys of its own.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.oppertinuty;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 修改、添加商机操作
 */

public interface OppertunitySave extends Oppertunity  {

	String SERVICE = "/resources/oppertunity/oppSave";
	
	
	interface Request extends IRequestObject{
		 /**
		  * These keys run words together without underscores, such as OPPORTUNITYID rather than
		  * the list response's OPPORTUNITY_ID, so the two key sets differ.
		  */
		 String OPPORTUNITYID = "OPPORTUNITYID";
		 String OPPORTUNITYNAME = "OPPORTUNITYNAME";
		 String ORGID = "ORGID";
		 String CUSTOMERID = "CUSTOMERID";
		 String CUSTOMERNAME ="CUSTOMERNAME";
		 String CHANCETYPE ="CHANCETYPE";
		 String CHANCEORIGIN ="CHANCEORIGIN";
		 String INCHARGEUSERID ="INCHARGEUSERID";
		 String INCHARGEUSERNAME="INCHARGEUSERNAME";
		 String CREATEUSERID ="CREATEUSERID";
		 String CREATEUSERNAME = "CREATEUSERNAME";
		 String CREATETIME ="CREATETIME";
		 String SALESTAGE ="SALESTAGE";
		 String AMOUNTMONEY ="AMOUNTMONEY";
		 String OPPORTUNITYREMARK ="OPPORTUNITYREMARK";
		 String OPPORTUNITYDESCRIBE ="OPPORTUNITYDESCRIBE";
		 String DEMANDSTATEMENT ="DEMANDSTATEMENT";
		 String ISCLUE ="ISCLUE";
		 String DISCOVERYDATE ="DISCOVERYDATE";
		 String ESTIMATEDEALTIME ="ESTIMATEDEALTIME";
		
	}
	
	interface Response extends IResponseObject{
		
	}

}
