/*
 * Defines the string keys for the opportunity list and fuzzy-search call. The request has paging,
 * a search text, a type and an opportunity ID, and the response has the list key and each
 * opportunity row's field keys. The nested Request and Response interfaces are implicitly public
 * and static, so callers write OppertunityList.Request and OppertunityList.Response. Every field
 * is an implicit public static final String constant.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.oppertinuty;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 商机查询和模糊查询
 */

public interface OppertunityList extends Oppertunity  {

	String SERVICE = "/resources/oppertunity/oppList";
	
	  // 请求参数
	 interface Request extends IRequestObject{
		    String PAGE_NO = "PAGE_NO";
		    String PAGE_SIZE = "PAGE_SIZE";

		    String SEARCHTITEL = "SEARCHTITEL";
		    /**
		     * The key value is the lowercase string "type", unlike the uppercase keys around it,
		     * so any exact string match on it must use that case.
		     */
		    String type="type";

		    String OPPORTUNITYID ="OPPORTUNITYID";
	 }
	 
	 
	 //返回查询结果
	 interface Response extends IResponseObject{   
		    String LIST_KEY = "LIST";
		    
		    String OPPORTUNITY_ID = "OPPORTUNITY_ID";  							//商机ID
		    String OPPORTUNITY_NAME = "OPPORTUNITY_NAME";                       //商机名称
		    String CHANCE_ORIGIN_SHIP = "CHANCE_ORIGIN_SHIP";                   //商机来源
		    String CHANCE_TYPE_SHIP = "CHANCE_TYPE_SHIP";                       //商机类型
		    String CUSTOMER_ID = "CUSTOMER_ID";                                 //客户id
		    String CUSTOMER_NAME = "CUSTOMER_NAME";                             //客户名称
		    String INCHARGE_USER_ID = "INCHARGE_USER_ID";                       //责任人ID
		    String INCHARGEUSERNAME = "INCHARGEUSERNAME";                       //责任人名称
		    /**
		     * Holds the same string as SALE_STAGE_SHIP below, so both constants name a single
		     * response key.
		     */
		    String SALESTAGE_DISPLAY_SHIP = "SALE_STAGE_SHIP";                       //销售阶段 sale_stage_ship
		    String SALESTAGE_DISPLAY_SHIP_NAME = "SALESTAGE_DISPLAY_SHIP_NAME";       
		    String SALE_STAGE_SHIP = "SALE_STAGE_SHIP";                         //销售阶段
		    String AMOUNT_MONEY="AMOUNT_MONEY";                                 //金额
		    String OPPORTUNITY_DESCRIBE="OPPORTUNITY_DESCRIBE";                 //商机描述
		    String DEMAND_STATEMENT="DEMAND_STATEMENT";                         //需求描述
		    String OPPORTUNITY_REMARK="OPPORTUNITY_REMARK";                     //备注
		    /**
		     * The value is the string "IS_CLUE" itself; the 0 or 1 is what the row holds under
		     * that key.
		     */
		    String IS_CLUE="IS_CLUE";                                           //是否是从线索转换   0 不是，1是
		    String ORG_ID="ORG_ID";                                             //所属组织Id
		    String DISCOVERY_DATE="DISCOVERY_DATE";                             //发现时间
		    String ESTIMATE_DEAL_TIME="ESTIMATE_DEAL_TIME";                     //预计成交时间
		    String CREATE_TIME="CREATE_TIME";                                   //创建时间
		    String CREATE_USER_ID="CREATE_USER_ID";                             //创建人ID
		    String CREATE_USER_NAME="CREATE_USER_NAME";                         //创建人名称

	 }
}
