/*
 * Declares the path for listing teleconference groups. The request takes no keys, and the response
 * names a group list, each group's ID, name and member count, and a member list with each member's
 * name and phone.
 */
package com.bribetor.ioop.bcs.agreement.pojo.meeting;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface TeleConferenceGroupList extends Meeting {
	public static final String SERVICE = "/resources/meeting/teleConferrenceGroupList";
	
	interface Request extends IRequestObject {
	}

	/**
	 * GROUP_USER_COUNT and GROUP_USER_LIST are separate keys, and nothing here derives the count
	 * from the list.
	 */
	public interface Response extends IResponseObject {
        /**
         * 	会议组List
         */
		static final String CONFERENCE_GROUP_LIST = "CONFERENCE_GROUP_LIST";
        /**
        * 	会议组ID
        */
		static final String CONFERENCE_GROUP_ID = "CONFERENCE_GROUP_ID";
        /**
         * 	会议组名字
         */
		static final String CONFERENCE_GROUP_NAME = "CONFERENCE_GROUP_NAME";
        /**
         * 	会议组成员总数
         */
		static final String GROUP_USER_COUNT = "GROUP_USER_COUNT";
        /**
         * 	会议组成员List
         */
		static final String GROUP_USER_LIST = "GROUP_USER_LIST";
        /**
         * 	会议组成员名字
         */
		static final String USER_NAME = "USER_NAME";
        /**
         * 	会议组成员号码
         */
		static final String USER_PHONE = "USER_PHONE";
	}
}
