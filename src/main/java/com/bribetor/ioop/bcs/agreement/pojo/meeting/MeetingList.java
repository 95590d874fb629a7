/*
 * Declares the meeting-list path, the request keys that pick a date range, a type and a count, and
 * the response keys for the meeting list and its per-day labels. Beside the keys whose values
 * equal their names, the response holds seven weekday constants whose values are Chinese text.
 */
package com.bribetor.ioop.bcs.agreement.pojo.meeting;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 	会议列表
 */
public interface MeetingList extends Meeting {
	public static final String SERVICE = "/resources/meeting/meetList";
	
	/**
	 * NUM and MEET_DATE hold the same strings as the keys of the same names in
	 * MeetingSave.Response.
	 */
	interface Request extends IRequestObject {
		/**
		 * 	会议日期
		 */
		static final String MEET_DATE = "MEET_DATE";
		/**
		 * 	开始时间
		 */
		static final String MEET_START_TIME = "MEET_START_TIME";
		/**
		 * 	结束时间
		 */
		static final String MEET_END_TIME = "MEET_END_TIME";
		/**
		 * 	会议类型
		 */
		static final String MEET_TYPE = "MEET_TYPE";
		/**
		 * 	数量
		 */
		static final String NUM = "NUM";
		/**
		 * 	是否一周
		 */
		static final String IS_WEEK = "IS_WEEK";
		/**
		 * 	括号内数字是否改变
		 */
		static final String IS_CHANGED = "IS_CHANGED";
	}

	/**
	 * Unlike the other keys here, MEET_MON through MEET_SUN have values that differ from their
	 * names, so a lookup must use the exact characters of the value. Their declaration order from
	 * Monday to Sunday carries no meaning at run time. MAP_JOIN is a separate key from the MAP
	 * inherited from Meeting.
	 */
	public interface Response extends IResponseObject {
		/**
		 * 	周几
		 */
		static final String WEEK_DAY = "WEEK_DAY";
		/**
		 * 	列表数据
		 */
		static final String MEET_LIST = "MEET_LIST";
		/**
		 * 	会议ID
		 */
		static final String MEETING_ID = "MEETING_ID";
		/**
		 * 	会议标题
		 */
		static final String MEET_TITLE = "MEET_TITLE";
		/**
		 * 	日期
		 */
		static final String MEET_DATE = "MEET_DATE";
		/**
		 * 	开始时间
		 */
		static final String MEET_START_TIME = "MEET_START_TIME";
		/**
		 * 	结束时间
		 */
		static final String MEET_END_TIME = "MEET_END_TIME";
		/**
		 * 	会议室
		 */
		static final String M_ROOM_NAME = "M_ROOM_NAME";
		/**
		 * 	申请人ID
		 */
		static final String APPLY_PERSON = "APPLY_PERSON";
		/**
		 * 	是否今天
		 */
		static final String IS_TODAY = "IS_TODAY";
		/**
		 * 	是否是用户本人
		 */
		static final String IS_USER_SELF = "IS_USER_SELF";
		/**
		 * 	周一
		 */
		static final String MEET_MON = "周一";
		/**
		 * 	周二
		 */
		static final String MEET_TUES = "周二";
		/**
		 * 	周三
		 */
		static final String MEET_WED = "周三";
		/**
		 * 	周四
		 */
		static final String MEET_THUR = "周四";
		/**
		 * 	周五
		 */
		static final String MEET_FRI = "周五";
		/**
		 * 	周六
		 */
		static final String MEET_SAT = "周六";
		/**
		 * 	周日
		 */
		static final String MEET_SUN = "周日";
		/**
		 * 	会议列表其余参数
		 */
		static final String MAP_JOIN = "MAP_JOIN";
		/**
		 * 	是否有会议
		 */
		static final String HAS_MEET = "HAS_MEET";
	}
}
