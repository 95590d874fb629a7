/*
 * Declares the keys for listing reports the caller has not written yet: the request sends no keys,
 * and each REPORT_LIST entry in the reply has an id, a title and RULE_CREATER.
 */
package com.bribetor.ioop.bcs.agreement.pojo.report;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 未撰写研知报列表
 */
public interface ReportNotWrite extends Report {
	public static final String SERVICE = "/nma/mbe/report_not_write";

	public interface Request extends IRequestObject {
	}

	public interface Response extends IResponseObject {
		public static final String REPORT_LIST = "REPORT_LIST";
		public static final String REPORT_ID = "REPORT_ID";
		public static final String REPORT_TITLE = "REPORT_TITLE";
		public static final String RULE_CREATER = "RULE_CREATER";
		
	}
}
