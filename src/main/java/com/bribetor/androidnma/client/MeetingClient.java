/*
 * Builds RequestParams for the meeting-management calls: list, detail, delete, confirm or cancel,
 * add or edit, room list and sign-in. Every builder starts from the inherited commonParams() and
 * adds its own keys on top. It returns the params without sending anything, so the caller makes
 * the HTTP request. The class keeps no state of its own, so its builders can be called in any
 * order.
 */
package com.bribetor.androidnma.client;

import com.bribetor.util.StringHelper;
import com.loopj.android.http.RequestParams;

/**
 * 会议管理
 */
public class MeetingClient extends BaseClient{
	/**
	 * 获取会议列表参数
	 * @param startNum
	 * @param meetDate
	 * @param isWeek
	 * @param meetType
	 * @return
	 */
	public RequestParams getMeetListParams(String startNum,String meetDate,String isWeek,String meetType) throws Exception {
		// Unlike the other builders, which call add, this one uses put, which in the loopj
		// RequestParams keeps a single value per key. The four filter values are passed through
		// exactly as given.
		RequestParams params = commonParams();
		params.put("NUM", startNum);
		params.put("MEET_DATE", meetDate);
		params.put("IS_WEEK", isWeek);
		params.put("MEET_TYPE", meetType);
		return params;
	}

	/**
	 * 获取会议详细信息参数
	 * @param meeting_id
	 * @return
	 */
	public RequestParams getMeetViewParams(String meeting_id) throws Exception{
		RequestParams params = commonParams();
		params.add("MEETING_ID", meeting_id);
		return params;
	}

	/**
	 * 删除会议
	 * @throws Exception
	 */
	public RequestParams meetDeleteParams(String id) throws Exception{
		RequestParams params = commonParams();
		params.add("MEETING_ID", id);
		return params;
	}

	/**
	 * 会议确认/取消
	 * @throws Exception
	 */
	public RequestParams checkMeetingParams(String id,String flag,String reason) throws Exception{
		RequestParams params = commonParams();
		params.add("MEETING_ID", id);
		params.add("IS_CONFIRM", flag);
		params.add("MESSAGE", reason);
		return params;
	}

	/**
	 * 新增、编辑会议参数
	 * @throws Exception
	 */
	public RequestParams meetEditParams(String meetingId, String meetTitle, String meetContent, String meetPerson,
			String meetRecorder, String meetRoomCode, String isRepeat, String meetDate,
			String repeatDate, String meetStartTime, String meetEndTime, String meetAllStaff,
			String meetShow, String meetDesc, String temId, String meetReceipt,
			String hosterId, String recorderId, String remindState, String remindTime, String otherMeetStaffIds,
			String meetOrganisation) throws Exception{
		// Only a meeting id that StringHelper.isBlank reports as blank is replaced with an empty
		// string, so MEETING_ID is still sent. A non-blank id passes through unchanged. The other
		// twenty-one values go in as given, each under its own key.
		if(StringHelper.isBlank(meetingId)) meetingId = "";
		RequestParams params = commonParams();
		params.add("MEETING_ID", meetingId);
		params.add("MEET_TITLE", meetTitle);
		params.add("MEET_CONTENT", meetContent);
		params.add("MEET_PERSON", meetPerson);
		params.add("MEET_RECORDER", meetRecorder);
		params.add("M_ROOM_CODE", meetRoomCode);
		params.add("IS_REPEAT", isRepeat);
		params.add("MEET_DATE", meetDate);
		params.add("REPEAT_DATE", repeatDate);
		params.add("MEET_START_TIME", meetStartTime);
		params.add("MEET_END_TIME", meetEndTime);
		params.add("MEET_ALL_STAFF", meetAllStaff);
		params.add("MEET_SHOW", meetShow);
		params.add("MEET_DESC", meetDesc);
		params.add("OBJECT_TEMP_ID", temId);
		params.add("MEET_RECEIPT", meetReceipt);
		params.add("HOSTER_ID", hosterId);
		params.add("RECORDER_ID", recorderId);
		params.add("REMIND_STATE", remindState);
		params.add("REMIND_TIME", remindTime);
		params.add("OTHER_MEET_STAFF_IDS", otherMeetStaffIds);
		params.add("MEET_ORGANISATION", meetOrganisation);
		return params;
	}

	/**
	 * 可用会议室列表
	 * @return
	 */
	public RequestParams getRoomListParams() throws Exception {
		// The room list needs no keys beyond the common ones, so the shared params are returned as
		// they are.
		return commonParams();
	}

	/**
	 * 签到处理
	 * @param meetingId
	 * @return
	 */
	public RequestParams meetSign(String meetingId) {
		RequestParams param = commonParams();
		param.add("MEETING_ID", meetingId);
		return param;
	}
}
