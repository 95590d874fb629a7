/*
 * Declares the confirm-attendance path and its request keys for the meeting, the confirmation flag
 * and a message. The response declares no keys, and IS_CONFIRM has the same string as the key in
 * MeetingDetail's response.
 */
package com.bribetor.ioop.bcs.agreement.pojo.meeting;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 	会议确认
 */
public interface MeetingConfirm extends Meeting {
	public static final String SERVICE = "/resources/meeting/meetConfirm";
	
	interface Request extends IRequestObject {
		/**
		 * 	会议ID
		 */
		static final String MEETING_ID = "MEETING_ID";
		/**
		 * 	是否确认
		 */
		static final String IS_CONFIRM = "IS_CONFIRM";
		/**
		 * 	请确认
		 */
		static final String MESSAGE = "MESSAGE";
	}

	public interface Response extends IResponseObject {
	}
}
