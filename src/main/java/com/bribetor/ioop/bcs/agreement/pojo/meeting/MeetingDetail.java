/*
 * Declares the meeting-detail path, a one-key request, and a large response describing a single
 * meeting: its schedule, room, people, attachments and attendance. People appear as pairs of
 * display and ID keys, for example MEET_PERSON with HOSTER_ID and MEET_RECORDER with RECORDER_ID.
 * Attachment field keys sit beside the MEET_FILE_LIST key.
 */
package com.bribetor.ioop.bcs.agreement.pojo.meeting;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 	会议详情
 */
public interface MeetingDetail extends Meeting {
	/**
	 * Hides Meeting.SERVICE, so MeetingDetail.SERVICE gives this path.
	 */
	public static final String SERVICE = "/resources/meeting/meetDetail";
	
	/**
	 * Request has no public modifier, but as an interface member it is implicitly public and
	 * static, like Response.
	 */
	interface Request extends IRequestObject {
		/**
		 * 	会议ID
		 */
		static final String MEETING_ID = "MEETING_ID";
	}

	/**
	 * Many keys here have the same strings as MeetingSave.Request, among them MEET_TITLE,
	 * MEET_DATE, MEET_START_TIME, MEET_END_TIME, M_ROOM_CODE, REMIND_TIME, REMIND_STATE and
	 * OTHER_MEET_STAFF_IDS. A detail result and a save request are therefore keyed alike.
	 * Meeting's LIST and MAP are reachable as MeetingDetail.LIST and MeetingDetail.MAP, but not
	 * through this nested Response, which extends only IResponseObject.
	 */
	public interface Response extends IResponseObject {
		/**
		 * 	会议ID
		 */
		static final String MEETING_ID = "MEETING_ID";
		/**
		 * 	流程实体ID
		 */
		static final String OBJECT_ID = "OBJECT_ID";
		/**
		 * 	会议标题
		 */
		static final String MEET_TITLE = "MEET_TITLE";
		/**
		 * 	会议描述
		 */
		static final String MEET_DESC = "MEET_DESC";
		/**
		 * 	会议日期
		 */
		static final String MEET_DATE = "MEET_DATE";
		/**
		 * 	会议地点
		 */
		static final String MEET_ORGANISATION = "MEET_ORGANISATION";
		/**
		 * 	会议开始时间
		 */
		static final String MEET_START_TIME = "MEET_START_TIME";
		/**
		 * 	会议结束时间
		 */
		static final String MEET_END_TIME = "MEET_END_TIME";
		/**
		 * 	会议主持人
		 */
		static final String MEET_PERSON = "MEET_PERSON";
		/**
		 * 	会议内容
		 */
		static final String MEET_CONTENT = "MEET_CONTENT";
		/**
		 * 	记录人
		 */
		static final String MEET_RECORDER = "MEET_RECORDER";
		/**
		 * 	汇报人
		 */
		static final String MEET_RECEIPT = "MEET_RECEIPT";
		/**
		 * 	会议室
		 */
		static final String M_ROOM_NAME = "M_ROOM_NAME";
		/**
		 * 	会议摘要
		 */
		static final String MEET_SUMMARY = "MEET_SUMMARY";
		/**
		 * 	是否确认参加会议
		 */
		static final String IS_CONFIRM = "IS_CONFIRM";
		/**
		 * 	提醒内容
		 */
		static final String REMIND_TIME = "REMIND_TIME";
		/**
		 * 	是否提醒（0-否/1-是）
		 */
		static final String REMIND_STATE = "REMIND_STATE";
		/**
		 * 	是否可删除(0-否/1-是)（发起人可删）
		 */
		static final String IS_DELETE = "IS_DELETE";
		/**
		 * 	主持人ID
		 */
		static final String HOSTER_ID = "HOSTER_ID";
		/**
		 * 	记录人ID
		 */
		static final String RECORDER_ID = "RECORDER_ID";
		/**
		 * 	参会人信息
		 */
		static final String MEET_USERS = "MEET_USERS";
		/**
		 * 	参会人ID
		 */
		static final String MEET_USERIDS = "MEET_USERIDS";
		/**
		 * 	申请人名字
		 */
		static final String APPLY_NAME = "APPLY_NAME";
		/**
		 * 	申请人ID
		 */
		static final String APPLY_PERSON = "APPLY_PERSON";
		/**
		 * 	附件列表
		 */
		static final String MEET_FILE_LIST = "MEET_FILE_LIST";
		/**
		 * 	附件的ID
		 */
		static final String MEET_FILE_ID = "MEET_FILE_ID";
		/**
		 * 	附件的标题
		 */
		static final String MEET_FILE_TITLE = "MEET_FILE_TITLE";
		/**
		 * 	附件的URL
		 */
		static final String MEET_FILE_URL = "MEET_FILE_URL";
		/**
		 * 	附件的大小
		 */
		static final String MEET_FILE_SIZE = "MEET_FILE_SIZE";
		/**
		 * 	附件的类型
		 */
		static final String MEET_FILE_TYPE = "MEET_FILE_TYPE";
		/**
		 * 	参会部门（逗号隔开）
		 */
		static final String MEET_CONFIRM_NAMES = "MEET_CONFIRM_NAMES";
		/**
		 * 	未参会部门（逗号隔开）
		 */
		static final String MEET_NO_CONFIRM_NAMES = "MEET_NO_CONFIRM_NAMES";
		/**
		 * 	会议室编码
		 */
		static final String M_ROOM_CODE = "M_ROOM_CODE";
		/**
		 * 	其他参会人员ID(人力系统)
		 */
		static final String OTHER_MEET_STAFF_IDS = "OTHER_MEET_STAFF_IDS";
	}
}
