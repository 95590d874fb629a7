/*
 * Declares the path for listing meeting rooms. The request takes no keys, and the response names a
 * list key plus the ID and name keys for each room.
 */
package com.bribetor.ioop.bcs.agreement.pojo.meeting;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface MeetRoomList extends Meeting {
	public static final String SERVICE = "/resources/meeting/meetRoomList";
	
	interface Request extends IRequestObject {
	}

	public interface Response extends IResponseObject {
		/**
		 * 	会议室数据
		 */
		static final String ROOM_LIST = "ROOM_LIST";
		/**
		 * 	会议室ID
		 */
		static final String M_ROOM_ID = "M_ROOM_ID";
		/**
		 * 	会议室名称
		 */
		static final String M_ROOM_NAME = "M_ROOM_NAME";
	}
}
