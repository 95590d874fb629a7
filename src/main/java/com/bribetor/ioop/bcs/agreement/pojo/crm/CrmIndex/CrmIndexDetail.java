/*
 * Key names for the CRM home-page detail service. The request says which employee, year, month and
 * clue type to report on. The response carries that employee's target figures, the customer,
 * opportunity and contact collections and totals, the audit counts and the clue counts. Client and
 * server read the same maps through these string constants, so a changed value breaks both sides
 * unless they change together.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.CrmIndex;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 商手首页详细信息界面的业务协议
 */
public interface CrmIndexDetail extends CrmIndex {
	String SERVICE = "/resources/crmindex/crmindexDetail";

	/**
	 * Year and month are separate keys, so a period is always sent as two values, not one date
	 * string.
	 */
	public interface Request extends IRequestObject {

		String SELECT_USER_ID = "SELECT_USER_ID";// 员工工号

		String SELECT_MONTH = "SELECT_MONTH";// 员工月份

		String SELECT_YEAR = "SELECT_YEAR";// 员工年份
		
		String SELECT_USER_NAME = "SELECT_USER_NAME";//员工姓名
		
		String CLUE_TYPE = "CLUE_TYPE";//线索类型

	}

	/**
	 * The ..._LIST_ADD keys hold collections of amounts or contacts, while the SUM keys hold the
	 * matching single totals.
	 */
	public interface Response extends IResponseObject {
		String TARGET_MAP_ADD = "TARGET_MAP_ADD";// 指标信息

		String BRANCH_LIST_KEY = "BRANCH_LIST";// 获取员工所在部门

		String TARGET_USERNAME = "TARGET_USERNAME";// 员工名字

		String TARGET_USERID = "TARGET_USERID";// 员工工号

		String TARGET_AMOUNT = "TARGET_AMOUNT";// 指标金额

		String TARGET_PAYMENT = "TARGET_PAYMENT";// 员工回款率

		String TARGET_PAYAMOUNT = "TARGET_PAYAMOUNT";// 员工回款金额

		String CUSTOMER_LIST_ADD = "CUSTOMER_LIST_ADD";// 客户总金额集合

		String OPPO_LIST_ADD = "OPPO_LIST_ADD";// 机会总金额集合

		String CONTACTS_LIST_ADD = "CONTACTS_LIST_ADD";// 联系人总数集合

		String TOTALMONON = "TOTALMONON";// 已进入添加的金额数

		String TOTALMONTO = "TOTALMONTO";// 待进入添加的金额数

		String TOTALMON = "TOTALMON";// 所有客户总和

		String CUSTOMERSUM = "CUSTOMERSUM";// 所有客户总数

		String OPPOSUM = "OPPOSUM";// 机会总数

		String CONTACTSSUM = "CONTACTSSUM";// 联系人总数

		/**
		 * The two audit keys split users into already-audited and waiting, and TOTALMONON and
		 * TOTALMONTO split amounts the same way.
		 */
		String AUDITSTATOK = "AUDITSTATOK";// 已经审核过的用户

		String AUDITSTATNO = "AUDITSTATNO";// 待审核过的用户

		/**
		 * The four clue counts cover separate pools: waiting to become customers, the public pool,
		 * waiting to become opportunities, and the clue pool.
		 */
		String TOCUSTOMERCLUESUM = "TOCUSTOMERCLUESUM";// 待进入客户线索数

		String TOCONSCLUESUM = "TOCONSCLUESUM";// 公海线索数

		String TOOPPOCLUESUM = "TOOPPOCLUESUM";// 待进入机会线索数

		String SALECLUESUM = "SALECLUESUM";// 线索池线索数
	}
}
