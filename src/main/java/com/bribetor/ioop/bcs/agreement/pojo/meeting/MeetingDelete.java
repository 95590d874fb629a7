/*
 * Declares the delete-meeting path and its single MEETING_ID request key. The response type
 * declares no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.meeting;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 	会议删除
 */
public interface MeetingDelete extends Meeting {
	public static final String SERVICE = "/resources/meeting/meetDelete";
	
	interface Request extends IRequestObject {
		/**
		 * 	会议ID
		 */
		static final String MEETING_ID = "MEETING_ID";
	}

	public interface Response extends IResponseObject {
	}
}
