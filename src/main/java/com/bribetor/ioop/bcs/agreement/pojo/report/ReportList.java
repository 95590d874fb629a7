/*
 * Declares the keys for querying reports: the request filters by type, sub-type, list type and
 * search word, and the reply carries REPORT_LIST together with the keys that describe each listed
 * report.
 */
package com.bribetor.ioop.bcs.agreement.pojo.report;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 研知报列表查询
 */
public interface ReportList extends Report {
	public static final String SERVICE = "/resources/report/report_list";

	public interface Request extends IRequestObject {
		public static final String REPORT_TYPE = "REPORT_TYPE";
		public static final String SUB_TYPE = "SUB_TYPE";
		public static final String LIST_TYPE = "LIST_TYPE";
		public static final String SEARCH_WORD = "SEARCH_WORD";
	}

	public interface Response extends IResponseObject {
		public static final String REPORT_LIST = "REPORT_LIST";
		public static final String REPORT_ID = "REPORT_ID";
		public static final String REPORT_TITLE = "REPORT_TITLE";
		public static final String DEAD_LINE = "DEAD_LINE";
		public static final String REPORT_TYPE = "REPORT_TYPE";
		public static final String CREATER_NAME = "CREATER_NAME";			
		public static final String CREATER_USER_ID = "CREATER_USER_ID";
		public static final String SUB_TIME = "SUB_TIME";
		/**
		 * SUB_COUNT and NOT_SUB_COUNT are returned as separate counts; no total key is defined, so
		 * a reader that needs one must add the two.
		 */
		public static final String SUB_COUNT = "SUB_COUNT";
		public static final String NOT_SUB_COUNT = "NOT_SUB_COUNT";
		
		/**
		 * PY_COUNT and PY_READ_COUNT form the same kind of pair for reviewers, using the PY_
		 * prefix that ReportAdd uses for its reviewer keys.
		 */
		public static final String PY_COUNT = "PY_COUNT";
		public static final String PY_READ_COUNT = "PY_READ_COUNT";
		
	}
}
