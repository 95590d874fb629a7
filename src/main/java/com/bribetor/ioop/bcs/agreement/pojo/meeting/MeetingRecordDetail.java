/*
 * Declares the path for reading a meeting record, with request keys for the record and meeting
 * IDs. The response echoes both IDs and adds the record content.
 */
package com.bribetor.ioop.bcs.agreement.pojo.meeting;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 	会议记录详情
 */
public interface MeetingRecordDetail extends Meeting {
	public static final String SERVICE = "/resources/meeting/meetingRecordDetil";
	
	/**
	 * RECORD_ID and MEETING_ID here and in Response are distinct constants with equal strings.
	 * RECORD_CONTENT matches the key that MeetingSummary sends.
	 */
	interface Request extends IRequestObject {
		/**
		 * 	会议记录ID
		 */
		static final String RECORD_ID = "RECORD_ID";
		/**
		 * 	会议ID
		 */
		static final String MEETING_ID = "MEETING_ID";
	}

	public interface Response extends IResponseObject {
		/**
		 * 	会议记录ID
		 */
		static final String RECORD_ID = "RECORD_ID";
		/**
		 * 	会议ID
		 */
		static final String MEETING_ID = "MEETING_ID";
		/**
		 * 	会议内容
		 */
		static final String RECORD_CONTENT = "RECORD_CONTENT";
	}
}
