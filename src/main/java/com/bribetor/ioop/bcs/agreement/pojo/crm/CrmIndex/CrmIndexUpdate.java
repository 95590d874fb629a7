/*
 * Protocol for changing an employee's target. The request names the employee and the year and
 * month, and puts the new target under UPDATE_TARGET. The response returns the result under
 * UPDATE_TARGET_M.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.CrmIndex;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 商手首页详细信息界面的业务协议
 */
public interface CrmIndexUpdate extends CrmIndex {
	String SERVICE = "/resources/crmindex/targetUpdate";// 修改员工目标

	public interface Request extends IRequestObject {

		/**
		 * These four selection keys have the same values as in CrmIndexDetail.Request, so the same
		 * parameter map works for both services.
		 */
		String SELECT_USER_ID = "SELECT_USER_ID";// 员工工号

		String SELECT_MONTH = "SELECT_MONTH";// 员工月份

		String SELECT_YEAR = "SELECT_YEAR";// 员工年份

		String SELECT_USER_NAME ="SELECT_USER_NAME";//员工姓名

		String UPDATE_TARGET ="UPDATE_TARGET";//员工目标
	}

	public interface Response extends IResponseObject {
		String UPDATE_TARGET_M = "UPDATE_TARGET_M";//员工目标返回

	}
}
