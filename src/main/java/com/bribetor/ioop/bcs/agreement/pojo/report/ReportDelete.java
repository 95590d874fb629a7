/*
 * Declares the keys for deleting reports in bulk: the request carries several ids under
 * REPORT_IDS, and the response returns ids under REPORT_DEL_OK_IDS.
 */
package com.bribetor.ioop.bcs.agreement.pojo.report;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 删除研知报
 */
public interface ReportDelete extends Report{
	public static final String SERVICE = "/resources/report/report_del";

	public interface Request extends IRequestObject {
		public static final String REPORT_IDS = "REPORT_IDS";
	}

	public interface Response extends IResponseObject {

		public static final String REPORT_DEL_OK_IDS = "PLAN_DEL_OK_IDS";
	}
}
