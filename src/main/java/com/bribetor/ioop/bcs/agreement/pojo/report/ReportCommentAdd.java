/*
 * Declares the keys for adding a comment to a report: REPORT_ID picks the report and
 * REPORT_COMMENT_CONTENT carries the text, while the response defines no keys; CommentList reads
 * such comments back.
 */
package com.bribetor.ioop.bcs.agreement.pojo.report;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface ReportCommentAdd extends Report{
	public static final String SERVICE = "/nma/mbe/report_comment_add";

	public interface Request extends IRequestObject {
		public static final String REPORT_ID = "REPORT_ID";
		public static final String REPORT_COMMENT_CONTENT = "REPORT_COMMENT_CONTENT";
	}

	public interface Response extends IResponseObject {

	}
}
