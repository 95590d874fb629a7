/*
 * Declares the keys for finding which people have not yet submitted a report: the request names
 * the report by RULEINFOM_ID rather than REPORT_ID, and the reply splits users into FINISH and
 * NOT_FINISH groups.
 */
package com.bribetor.ioop.bcs.agreement.pojo.report;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 研知报部门未完成汇报
 */
public interface ReportNotSubView extends Report {
	public static final String SERVICE = "/nma/mbe/report_not_sub_view";
	public interface Request extends IRequestObject {
		/**
		 * 研知报ID
		 */
		public static final String RULEINFOM_ID = "RULEINFOM_ID";
	}

	public interface Response extends IResponseObject {
		/**
		 * 研知报已提交用户信息
		 */
		public static final String FINISH = "FINISH";
		
		/**
		 * 研知报未提交用户信息
		 */
		public static final String NOT_FINISH = "NOT_FINISH";
		
		/**
		 * 提交时间
		 */
		public static final String SUB_TIME = "SUB_TIME";
	}
}
