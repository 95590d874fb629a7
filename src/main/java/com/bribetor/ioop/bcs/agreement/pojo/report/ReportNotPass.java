/*
 * Declares the keys for rejecting an issued report: the request and response keys match
 * ReportCheck except that no CHECK_TYPE is sent, since this call only rejects.
 */
package com.bribetor.ioop.bcs.agreement.pojo.report;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 签发的研知报审批不通过
 */
public interface ReportNotPass extends Report{
	public static final String SERVICE = "/resources/report/report_not_pass";

	public interface Request extends IRequestObject {
		public static final String REPORT_ID = "REPORT_ID";
		public static final String AUDIT_CONTENT = "AUDIT_CONTENT";  //审批意见	
	}

	public interface Response extends IResponseObject {
		public static final String REPORT_CHECK_ID = "REPORT_CHECK_ID";
	}
}
