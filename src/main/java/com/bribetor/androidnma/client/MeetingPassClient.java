/*
 * Sends the conference-call requests under /resources/Huiyt: create a meeting, list and view
 * meetings, hand off or remove a user, change users' speaking state, end a meeting and add
 * callers. Each method builds a name-value list from createReqParam(), appends its own fields and
 * posts it with HttpClient.post. It then stores the raw reply in the inherited resultJSON field
 * and converts it through getResult. Because every call overwrites that one field, the value read
 * from resultJSON belongs only to the most recent request on this instance.
 */
package com.bribetor.androidnma.client;

import android.util.Log;

import com.bribetor.http.HttpClient;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class MeetingPassClient extends BaseClient{

	/**
	 * 发起会议
	 * @param userListStr
	 * @param userListPersonNo
	 * @param meetingsubject
	 * @param chairPwd
	 * @param meetPwd
	 * @param meetNum
	 * @return
	 * @throws Exception
	 */
	public ResponseObject addMeetingPass(String userListStr,String userListPersonNo,String meetingsubject,String chairPwd,String meetPwd,String meetNum) throws Exception{
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("USER_LIST", userListStr));
		params.add(new BasicNameValuePair("PARTICIPANT", userListPersonNo));
		params.add(new BasicNameValuePair("MEET_SUBJECT", meetingsubject));
		params.add(new BasicNameValuePair("CHAIR_PWD", chairPwd));
		params.add(new BasicNameValuePair("MEET_PWD", meetPwd));
		params.add(new BasicNameValuePair("MEET_NUM", meetNum));
		
		// These three fields are always sent with empty values, so the create request carries the
		// keys but no instant flag, duration or start time from the caller.
		params.add(new BasicNameValuePair("INSTANT_FLAG", ""));
		params.add(new BasicNameValuePair("MEET_DURATION", ""));
		params.add(new BasicNameValuePair("START_TIME", ""));
		
		resultJSON = HttpClient.post("/resources/Huiyt/creatMeet", params);
		// The raw JSON reply is logged at info level before parsing; only the create and list
		// calls log.
		Log.i("MeetingPassApplyActivity", resultJSON);
		return getResult(resultJSON);
	}

	/**
	 * 获取会议列表
	 * @param page
	 * @param state
	 * @return
	 * @throws Exception
	 */
	public ResponseObject getMeetingPassList(String search,String state,String page) throws Exception{
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("SEARCH_WORD", search));
		params.add(new BasicNameValuePair("STATE", state));
		// The page size comes from the inherited pageSize field, so callers choose only the search
		// word, state and page number.
		params.add(new BasicNameValuePair("PAGE_SIZE", pageSize));
		params.add(new BasicNameValuePair("PAGE_NO", page));
		resultJSON = HttpClient.post("/resources/Huiyt/queryList", params);
		Log.i("MeetingPassListActivity", resultJSON);
		return getResult(resultJSON);
	}
	/**
	 * 会议列表 － 明细
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public ResponseObject getMeetingPassDetail(String id) throws Exception{
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("MEETING_ID", id));
		resultJSON = HttpClient.post("/resources/Huiyt/queryMeetDetail", params);
		return getResult(resultJSON);
	}
	/**
	 * 移交，移除用户
	 * @param meetingid
	 * @param userid
	 * @return
	 * @throws Exception
	 */
	public ResponseObject DeleteMeetingUser(String meetingid,String userid) throws Exception{
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("MEETING_ID", meetingid));
		params.add(new BasicNameValuePair("USER_ID", userid));
		// Hand-off and removal both go to the same handOff endpoint with only the meeting and user
		// ids, so nothing in this request tells the two apart.
		resultJSON = HttpClient.post("/resources/Huiyt/handOff", params);
		return getResult(resultJSON);
	}
	
	/**
	 * 控制用户
	 * @param meetingid
	 * @param userid
	 * @param state
	 * @return
	 * @throws Exception
	 */
	public ResponseObject stopSpeak(String meetingid,String userid,String state) throws Exception{
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("MEETING_ID", meetingid));
		params.add(new BasicNameValuePair("USER_IDS", userid));
		params.add(new BasicNameValuePair("SPEAK_STATE", state));
		
		resultJSON = HttpClient.post("/resources/Huiyt/userSpeak", params);
		return getResult(resultJSON);
	}
	
	
	/**
	 * 结束会议
	 * @param meetingid
	 * @return
	 * @throws Exception
	 */
	public ResponseObject endMeeting(String meetingid) throws Exception{
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("MEETING_ID", meetingid));
		resultJSON = HttpClient.post("/resources/Huiyt/delMeet", params);
		return getResult(resultJSON); 
	}
	/**
	 * Adds callers to an existing meeting. It sends the same USER_LIST and PARTICIPANT pair as the
	 * create call, plus the meeting id.
	 */
	public ResponseObject addCall(String meetingid,String userListStr,String userListPersonNo) throws Exception{
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("MEETING_ID", meetingid));
		params.add(new BasicNameValuePair("USER_LIST", userListStr));
		params.add(new BasicNameValuePair("PARTICIPANT", userListPersonNo));
		resultJSON = HttpClient.post("/resources/Huiyt/addCall", params);
		return getResult(resultJSON);
	}

}
