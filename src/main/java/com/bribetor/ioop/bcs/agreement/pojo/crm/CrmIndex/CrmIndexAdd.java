/*
 * Protocol for the customer add service. It pairs a service path with an empty request and with
 * response keys for the customer type, level, state and origin lists, the industry list and the
 * add-right flag.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.CrmIndex;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface CrmIndexAdd extends CrmIndex {
	String SERVICE = "/resources/customer/Add";

	public interface Request extends IRequestObject {
	}

	public interface Response extends IResponseObject {
		String hasADDRight = "hasdelRight";//是否有新增权限
		String CUSTOMER_TYPE_KEY = "CUSTOMER_TYPE";// 客户类型
		String CUSTOMER_LEVEL_KEY = "CUSTOMER_LEVEL";// 客户级别
		String CUSTOMER_STATE_KEY = "CUSTOMER_STATE"; // 客户状态
		String CUSTOMER_ORIGIN_KEY = "CUSTOMER_ORIGIN"; // 客户来源
		/**
		 * Look this key up through the constant; its value does not follow the ..._KEY naming of
		 * its neighbours.
		 */
		String ININDUSTRYFANDD_KEY="ININDUSTRY_D_LIST";
	}
}
