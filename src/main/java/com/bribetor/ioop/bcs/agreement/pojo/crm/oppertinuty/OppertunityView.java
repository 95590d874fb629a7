/*
 * Defines the keys for viewing one opportunity. The request takes an opportunity ID, and the
 * response returns its fields, including display ID, name and key groups for type, origin and
 * sales stage. It also returns four nested lists: contacts, sales orders, sales records and
 * products. Unlike the other opportunity contracts here, it does not extend Oppertunity, so it is
 * not an IMutual through that parent.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.oppertinuty;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 商机查看，添加
 */

public interface OppertunityView {

	String SERVICE = "/resources/oppertunity/oppView";
	
	
	interface Request extends IRequestObject{
		
		String OPPORTUNITYID = "OPPORTUNITYID";
	}
	
	interface Response extends IResponseObject{
		  String OPPORTUNITYNAME = "OPPORTUNITYNAME";
		  String ORGID = "ORGID";
		  String CUSTOMERID = "CUSTOMERID";
		  String CUSTOMERNAME ="CUSTOMERNAME";
		  String CHANCETYPE_DISPALY_SHIP="CHANCETYPE_DISPALY_SHIP";
		  String CHANCETYPE_DISPALY_ID = "CHANCETYPE_DISPALY_ID";
		  String CHANCETYPE_DISPALY_NAME = "CHANCETYPE_DISPALY_NAME";
		  /**
		   * Holds the same string as OppertunityAdd.Response.CHANCE_TYPE_SHIP_KEY and
		   * OppertunityList.Response.CHANCE_TYPE_SHIP.
		   */
		  String CHANCE_TYPE_SHIP = "CHANCE_TYPE_SHIP";
		  String CHANCEORIGIN_DISPLAY_ID = "CHANCEORIGIN_DISPLAY_ID";
		  String CHANCEORIGIN_DISPLAY_NAME = "CHANCEORIGIN_DISPLAY_NAME";
		  String CHANCEORIGIN_DISPLAY_SHIP = "CHANCEORIGIN_DISPLAY_SHIP";
		  String CHANCE_ORIGIN_SHIP = "CHANCE_ORIGIN_SHIP";
		  String INCHARGEUSERID ="INCHARGEUSERID";
		  String INCHARGEUSERNAME="INCHARGEUSERNAME";
		  String CREATEUSERID ="CREATEUSERID";
		  String CREATEUSERNAME = "CREATEUSERNAME";
		  String CREATETIME ="CREATETIME";
		  String SALESTAGE_DISPLAY_ID = "SALESTAGE_DISPLAY_ID";
		  String SALESTAGE_DISPLAY_NAME = "SALESTAGE_DISPLAY_NAME";
		  String SALESTAGE_DISPLAY_SHIP = "SALESTAGE_DISPLAY_SHIP";
		  String SALE_STAGE_SHIP = "SALE_STAGE_SHIP";
		  String AMOUNTMONEY ="AMOUNTMONEY";
		  String OPPORTUNITYREMARK ="OPPORTUNITYREMARK";
		  String OPPORTUNITYDESCRIBE ="OPPORTUNITYDESCRIBE";
		  String DEMANDSTATEMENT ="DEMANDSTATEMENT";
		  String ISCLUE ="ISCLUE";
		  String DISCOVERYDATE ="DISCOVERYDATE";
		  String ESTIMATEDEALTIME ="ESTIMATEDEALTIME";
		  String myContatList="myContatList";                                     //查询的联系人列表
		  /**
		   * Key for the opportunity's sales order list. Like the three list keys beside it, its
		   * value is camel-case rather than upper-case.
		   */
		  String mySalodlist = "mySalodlist";
		  String mySalrecordlist="mySalrecordlist";                                   //查询的销售记录
		  String myProductlist  = "myProductlist";                                //查询的产品列表
		
	}
	
}
