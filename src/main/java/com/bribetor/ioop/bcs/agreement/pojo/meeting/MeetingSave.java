/*
 * Declares the create-meeting path, the request keys covering a meeting's content, people, room,
 * schedule, reminders and repetition, and a response holding a date and a count. Several people
 * are given both as names and as IDs, such as MEET_PERSON with HOSTER_ID and MEET_RECORDER with
 * RECORDER_ID.
 */
package com.bribetor.ioop.bcs.agreement.pojo.meeting;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 	新建会议
 */
public interface MeetingSave extends Meeting {
	/**
	 * Hides Meeting.SERVICE for references made through MeetingSave.
	 */
	public static final String SERVICE = "/resources/meeting/meetSave";
	
	/**
	 * Separators differ between keys: OTHER_MEET_STAFF_IDS is described with a semicolon and
	 * MEET_ORGANISATION with a comma, so each value must be joined with the character its key
	 * names. Request keys share their strings with MeetingDetail's response keys of the same
	 * names.
	 */
	interface Request extends IRequestObject {
		/**
		 * 	临时字段（附件id），app不会用到
		 */
		static final String OBJECT_TEMP_ID = "OBJECT_TEMP_ID";
        /**
         * 	会前范材
         */
        static final String MEET_SHOW = "MEET_SHOW";
        /**
         * 	会议标题
         */
        static final String MEET_TITLE = "MEET_TITLE";
		/**
		 * 	会议室编码
		 */
		static final String M_ROOM_CODE = "M_ROOM_CODE";
		/**
		 * 	会议主持人
		 */
		static final String MEET_PERSON = "MEET_PERSON";
		/**
		 * 	会议摘要
		 */
		static final String MEET_SUMMARY = "MEET_SUMMARY";
		/**
		 * 	请设置提醒内容
		 */
		static final String REMIND_TIME = "REMIND_TIME";
		/**
		 * 	陪会人（陪会人之间用”；“分隔开）
		 */
		static final String OTHER_MEET_STAFF_IDS = "OTHER_MEET_STAFF_IDS";
		/**
		 * 	是否全员
		 */
		static final String MEET_ALL_STAFF = "MEET_ALL_STAFF";
		/**
		 * 	记录人
		 */
		static final String MEET_RECORDER = "MEET_RECORDER";
		/**
		 * 	汇报人
		 */
		static final String MEET_RECEIPT = "MEET_RECEIPT";
		/**
		 * 	会议日期
		 */
		static final String MEET_DATE = "MEET_DATE";
		/**
		 * 	会议开始时间
		 */
		static final String MEET_START_TIME = "MEET_START_TIME";
		/**
		 * 	会议结束时间
		 */
		static final String MEET_END_TIME = "MEET_END_TIME";
		/**
		 * 	是否重复
		 */
		static final String IS_REPEAT = "IS_REPEAT";
		/**
		 * 	会议ID
		 */
		static final String MEETING_ID = "MEETING_ID";
		/**
		 * 	主持人ID
		 */
		static final String HOSTER_ID = "HOSTER_ID";
		/**
		 * 	记录人ID
		 */
		static final String RECORDER_ID = "RECORDER_ID";
		/**
		 * 	提醒状态
		 */
		static final String REMIND_STATE = "REMIND_STATE";
		/**
		 * 	重复日期
		 */
		static final String REPEAT_DATE = "REPEAT_DATE";
        /**
         * 	会议参加单位（多个用,分割）
         */
        static final String MEET_ORGANISATION = "MEET_ORGANISATION";
        /**
         * 	会议描述
         */
        static final String MEET_DESC = "MEET_DESC";
        /**
         * 	会议内容
         */
        static final String MEET_CONTENT = "MEET_CONTENT";
	}

	/**
	 * MEET_DATE and NUM share their strings with MeetingList.Request's keys of the same names.
	 */
	public interface Response extends IResponseObject {
		/**
		 * 	会议日期
		 */
		static final String MEET_DATE = "MEET_DATE";
		/**
		 * 	数量
		 */
		static final String NUM = "NUM";
	}
}
