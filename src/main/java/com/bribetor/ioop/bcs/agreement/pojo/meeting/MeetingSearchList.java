/*
 * Declares the meeting-search path, request keys for the search type and the input text, and
 * response keys for the matches. The response provides both a list key and a date-grouped map key,
 * MEET_MAP.
 */
package com.bribetor.ioop.bcs.agreement.pojo.meeting;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 	外部门户搜索会议
 */
public interface MeetingSearchList extends Meeting {
	public static final String SERVICE = "/resources/meeting/meetSearchList";
	
	interface Request extends IRequestObject {
		/**
		 * 	搜索会议类型
		 */
		static final String TYPE_SEARCH = "TYPE_SEARCH";
		/**
		 * 	搜索会议输入
		 */
		static final String MEET_SEARCH = "MEET_SEARCH";
	}
    /**
     * Most entry keys here match MeetingList.Response strings exactly, including MEETING_ID,
     * MEET_TITLE, MEET_DATE, MEET_START_TIME, MEET_END_TIME, M_ROOM_NAME, APPLY_PERSON,
     * IS_USER_SELF and MEET_LIST. FILE_STATE and MEET_MAP have no counterpart there.
     */
    public interface Response extends IResponseObject {
        /**
         * 	申请人ID
         */
        static final String APPLY_PERSON = "APPLY_PERSON";
        /**
         * 	会议日期
         */
        static final String MEET_DATE = "MEET_DATE";
        /**
         * 	会议ID
         */
        static final String MEETING_ID = "MEETING_ID";
        /**
         * 	文件状态（1-可下载/0-不可下载）
         */
        static final String FILE_STATE = "FILE_STATE";
        /**
         * 	是否是用户本人
         */
        static final String IS_USER_SELF = "IS_USER_SELF";
        /**
         * 	开始时间
         */
        static final String MEET_START_TIME = "MEET_START_TIME";
        /**
         * 	结束时间
         */
        static final String MEET_END_TIME = "MEET_END_TIME";
        /**
         * 	会议室名称
         */
        static final String M_ROOM_NAME = "M_ROOM_NAME";
        /**
         * 	会议标题
         */
        static final String MEET_TITLE = "MEET_TITLE";
        /**
         * 	会议列表
         */
        static final String MEET_LIST = "MEET_LIST";
        /**
         * 	融合按日期分组的列表数据
         */
        static final String MEET_MAP = "MEET_MAP";
    }
}
