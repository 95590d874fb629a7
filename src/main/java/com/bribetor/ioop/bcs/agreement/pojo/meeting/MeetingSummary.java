/*
 * Declares the path for saving meeting minutes, with request keys for the meeting, the record text
 * and the record ID. These key strings equal those that MeetingRecordDetail returns, and the
 * response is empty.
 */
package com.bribetor.ioop.bcs.agreement.pojo.meeting;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 	会议纪要保存
 */
public interface MeetingSummary extends Meeting {
	public static final String SERVICE = "/resources/meeting/meetSummary";
	
	interface Request extends IRequestObject {
		/**
		 * 	会议ID
		 */
		static final String MEETING_ID = "MEETING_ID";
		/**
		 * 	记录内容
		 */
		static final String RECORD_CONTENT = "RECORD_CONTENT";
		/**
		 * 	会议记录ID
		 */
		static final String RECORD_ID = "RECORD_ID";
	}

	public interface Response extends IResponseObject {
	}
}
