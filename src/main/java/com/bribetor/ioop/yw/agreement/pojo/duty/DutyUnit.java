/*
 * Names the service paths and the request and response key strings for duty-unit and duty-table
 * queries. Callers pair one of the four paths in the outer interface with keys from the shared
 * nested Request and Response interfaces.
 */
package com.bribetor.ioop.yw.agreement.pojo.duty;

import com.bribetor.ioop.yw.agreement.pojo.IMutual;
import com.bribetor.ioop.yw.agreement.pojo.IRequestObject;
import com.bribetor.ioop.yw.agreement.pojo.IResponseObject;

public interface DutyUnit extends IMutual {
	public static final String SERVICE = "/resources/unit/getDutyUnit";
	public static final String SERVICE_DEPT = "/resources/unit/getDutyUnitDept";//查询科室
	
	public static final String DUTY_SERVICE = "/resources/duty/getDutyTable";//查询值班排班表
	public static final String DUTY_SERVICE_DEPT = "/resources/duty/getDutyTableDept";//查询值班排班表(科室)

	public static interface Request extends IRequestObject {
		public static final String USER_ID = "USER_ID";
		public static final String DUTY_UNIT_ID = "DUTY_UNIT_ID";    //值班单元id
		public static final String DUTY_DATE = "DUTY_DATE";//查询日期
		/**
		 * The key string is DUTY_STATE_DATE, so callers must send it exactly as written, together
		 * with DUTY_END_DATE, to bound the date range.
		 */
		public static final String DUTY_STATE_DATE = "DUTY_STATE_DATE";//排班开始日期
		public static final String DUTY_END_DATE = "DUTY_END_DATE";//排班结束日期
	}

	public static interface Response extends IResponseObject {
		public static final String UNIT_LIST = "UNIT_LIST"; //值班单元参数返回列表
	}
}
