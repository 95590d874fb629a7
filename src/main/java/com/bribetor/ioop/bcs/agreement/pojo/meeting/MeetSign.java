/*
 * Declares the sign-in path and its only request key, MEETING_ID, whose string matches the meeting
 * ID key used by the other meeting requests.
 */
package com.bribetor.ioop.bcs.agreement.pojo.meeting;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 	会议签到
 */
public interface MeetSign extends Meeting {
	public static final String SERVICE = "/resources/meeting/meetSign";
	
	interface Request extends IRequestObject {
		/**
		 * 	会议ID
		 */
		static final String MEETING_ID = "MEETING_ID";
	}

	public interface Response extends IResponseObject {
	}
}
