/*
 * Declares the keys for listing the comments on one report: the request names the report by
 * REPORT_ID, and the reply carries COMMENT_LIST.
 */
package com.bribetor.ioop.bcs.agreement.pojo.report;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface CommentList extends Report {
	public static final String SERVICE = "/nma/mbe/report_comment";

	public interface Request extends IRequestObject {
		public static final String REPORT_ID = "REPORT_ID";
	}

	public interface Response extends IResponseObject {
		public static final String COMMENT_LIST = "COMMENT_LIST";

		/**
		 * These keys give one comment's id, time, text and author name within a COMMENT_LIST
		 * reply.
		 */
		public static final String COMMENT_ID = "COMMENT_ID";
		public static final String COM_TIME = "COM_TIME";
		public static final String COM_CONTENT = "COM_CONTENT";
		public static final String COM_NAME = "COM_NAME";
	}
}
