/*
 * Declares the keys for approving or returning a report: the request names the report and gives
 * the opinion text and a CHECK_TYPE, and the response returns a REPORT_CHECK_ID.
 */
package com.bribetor.ioop.bcs.agreement.pojo.report;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 审批研知报
 */
public interface ReportCheck extends Report {
	public static final String SERVICE = "/resources/report/report_check";

	public interface Request extends IRequestObject {
		public static final String REPORT_ID = "REPORT_ID";
		public static final String AUDIT_CONTENT = "AUDIT_CONTENT";  //审批意见
		public static final String CHECK_TYPE = "CHECK_TYPE"; // 审批类型(2批准1退回)	
	}

	public interface Response extends IResponseObject {
		public static final String REPORT_CHECK_ID = "REPORT_CHECK_ID";
	}
}
