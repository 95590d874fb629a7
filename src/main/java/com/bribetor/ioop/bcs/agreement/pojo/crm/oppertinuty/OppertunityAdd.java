/*
 * Declares the opportunity-add dictionary call. It gives the service path and a request with no
 * keys of its own, and returns the source, type and sales-stage option lists under three response
 * keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.oppertinuty;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 商机添加获取字典选项
 */

public interface OppertunityAdd extends Oppertunity {

	String SERVICE = "/resources/oppertunity/oppAdd";
	
	
	interface Request extends IRequestObject{
		
	}
	
	/**
	 * 字典输出
	 */
	interface Response extends IResponseObject{
		
		String CHANCE_ORIGIN_SHIP_KEY="CHANCE_ORIGIN_SHIP";       //商机来源下拉框
		String CHANCE_TYPE_SHIP_KEY="CHANCE_TYPE_SHIP";           //商机类型下拉框
		String SALE_STATE_SHIP_KEY="SALE_STATE_SHIP";             //销售阶段下拉框
	}
}
