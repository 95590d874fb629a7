/*
 * Runs conference-call operations through HttpClient posts under /resources/jtHuiyt. There are
 * paid and free variants of balance, create, list and detail, plus hang-up, mute, end and add-call
 * operations. Each method builds the common parameters, adds its own fields, posts them, logs the
 * raw reply at info level and then parses it with getResult. Hang-up and mute identify a
 * participant by meeting number, phone and participant id, while ending a meeting needs both the
 * meeting id and the meeting number.
 */
package com.bribetor.androidnma.client;

import android.util.Log;

import com.bribetor.http.HttpClient;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class HytClient extends BaseClient {
    /**
     * 1.	获取账户余额
     * @return
     * @throws Exception
     */
    public ResponseObject getMeetingPassAcount()throws Exception
    {
         // No fields are added beyond the common parameters, so which account is queried depends
         // only on what createReqParam supplies.
         List<BasicNameValuePair> data = createReqParam();
         resultJSON = HttpClient.post("/resources/jtHuiyt/accountBalance", data);
         // The reply is logged before parsing, so the raw text is recorded whatever getResult then
         // does with it.
         Log.i("getMeetingPassAcount",resultJSON);
         return getResult(resultJSON);
    }
 
    /**
     * 2.创建会议
     * @param meetingHost
     * @param meetingTel
     * @param meetingTheme
     * @return
     * @throws Exception
     */
    public ResponseObject addMeetingPass(String meetingHost,String meetingTel,String meetingTheme)throws Exception
    {
         List<BasicNameValuePair> data = createReqParam();
         data.add(new BasicNameValuePair("ADMIN_TEL", meetingHost));  //主持人电话
         data.add(new BasicNameValuePair("JOIN_TEL", meetingTel));  //与会人群电话
         data.add(new BasicNameValuePair("MEET_SUBJECT", meetingTheme));  //会议主题
         resultJSON = HttpClient.post("/resources/jtHuiyt/creatMeet", data);
         Log.i("hyt",resultJSON);
         return getResult(resultJSON);
    } 
    
    /**
     * 3.	查询会议列表
     * @param searchTitle
     * @param meetingState
     * @param pageno
     * @return
     * @throws Exception
     */
    public ResponseObject getMeetingPassList(String searchTitle,String meetingState,String pageno)throws Exception
    {
         List<BasicNameValuePair> data = createReqParam();
         // The searchTitle and meetingState arguments are sent as the search and state filters.
         data.add(new BasicNameValuePair("SEARCH_WORD", searchTitle));
         data.add(new BasicNameValuePair("STATE", meetingState));
         // The page size comes from the inherited pageSize value, and only the page number is
         // taken from the caller.
         data.add(new BasicNameValuePair("PAGE_SIZE", pageSize));
         data.add(new BasicNameValuePair("PAGE_NO", pageno));  //第几页
         resultJSON = HttpClient.post("/resources/jtHuiyt/queryList", data);
         Log.i("hyt",resultJSON);
         return getResult(resultJSON);
    } 
          
    /**
     * 4.	查询会议详情
     * @return
     * @throws Exception
     */
    public ResponseObject getMeetingPassDetail(String meetingid)throws Exception
    {
         List<BasicNameValuePair> data = createReqParam();
         data.add(new BasicNameValuePair("MEETING_ID", meetingid));  //会议ID
         resultJSON = HttpClient.post("/resources/jtHuiyt/queryMeetDetail", data);
         Log.i("hyt",resultJSON);
         return getResult(resultJSON);
    } 
    
    /**
     * 踢人
     * @return
     * @throws Exception
     */
    public ResponseObject DeleteMeetingUser(String meetNo ,String userTel ,String userId)throws Exception
    {
         List<BasicNameValuePair> data = createReqParam();
         // One participant is named three ways at once: by meeting number, by phone and by
         // participant id.
         data.add(new BasicNameValuePair("MEET_NO", meetNo));  //会议号码
         data.add(new BasicNameValuePair("JOIN_TEL", userTel));  //人员手机号码
         data.add(new BasicNameValuePair("PARTICIPANT_ID", userId));  //人员ID
         resultJSON = HttpClient.post("/resources/jtHuiyt/handOff", data);
         Log.i("hyt",resultJSON);
         return getResult(resultJSON);
    } 
    
    /**
     * 5.	禁言/解锁
     * @return
     * @throws Exception
     */
    public ResponseObject stopSpeak(String meetNo ,String state ,String userTel ,String userId)throws Exception
    {
         List<BasicNameValuePair> data = createReqParam();
         data.add(new BasicNameValuePair("MEET_NO", meetNo));
         // The state string is passed through unchecked. One endpoint handles both muting and
         // unmuting, and the value sent decides which happens.
         data.add(new BasicNameValuePair("SPEAK_STATE", state));
         data.add(new BasicNameValuePair("JOIN_TEL", userTel));
         data.add(new BasicNameValuePair("PARTICIPANT_ID", userId));
         resultJSON = HttpClient.post("/resources/jtHuiyt/userSpeak", data);
         Log.i("hyt",resultJSON);
         return getResult(resultJSON);
    } 
    
    /**
     * 6.	结束会议
     * @param meetingid
     * @param meetNo
     * @return
     * @throws Exception
     */
    public ResponseObject endMeeting(String meetingid, String meetNo)throws Exception
    {
         List<BasicNameValuePair> data = createReqParam();
         data.add(new BasicNameValuePair("MEET_NO", meetNo));
         // Both identifiers are sent: MEET_NO for the meeting number and MEETING_ID for the
         // meeting id.
         data.add(new BasicNameValuePair("MEETING_ID", meetingid));
         resultJSON = HttpClient.post("/resources/jtHuiyt/delMeet", data);
         Log.i("hyt",resultJSON);
         return getResult(resultJSON);
    } 
    
    /**
     * 7.	加入会议
     * @param meetnum  会议ID
     * @param meetTel  加入的人员电话号码
     * @return
     * @throws Exception
     */
    public ResponseObject addCall(String meetnum,String meetTel)throws Exception
    {
         List<BasicNameValuePair> data = createReqParam();
         // The meetnum argument is sent under MEETING_ID, not MEET_NO. This matches the detail and
         // end calls rather than the hang-up and mute calls.
         data.add(new BasicNameValuePair("MEETING_ID", meetnum));
         data.add(new BasicNameValuePair("JOIN_TEL", meetTel));
         resultJSON = HttpClient.post("/resources/jtHuiyt/addCall", data);
         Log.i("hyt",resultJSON);
         return getResult(resultJSON);
    } 
    
    /**
     * 1.	获取免费账户余额
     * @return
     * @throws Exception
     */
    public ResponseObject getFreeMeetingPassAcount()throws Exception
    {
         List<BasicNameValuePair> data = createReqParam();
         resultJSON = HttpClient.post("/resources/jtHuiyt/freeAccountBalance", data);
         // Logs under the same tag as the paid balance call, so log entries from the two cannot be
         // told apart by tag.
         Log.i("getMeetingPassAcount",resultJSON);
         return getResult(resultJSON);
    }
 
    /**
     * 2.创建会议
     * @param meetingHost
     * @param meetingTel
     * @param meetingTheme
     * @return
     * @throws Exception
     */
    public ResponseObject addFreeMeetingPass(String meetingHost,String meetingTel,String meetingTheme)throws Exception
    {
         List<BasicNameValuePair> data = createReqParam();
         data.add(new BasicNameValuePair("ADMIN_TEL", meetingHost));  //主持人电话
         data.add(new BasicNameValuePair("JOIN_TEL", meetingTel));  //与会人群电话
         data.add(new BasicNameValuePair("MEET_SUBJECT", meetingTheme));  //会议主题
         // Sends the same three fields as addMeetingPass. Only the resource path differs.
         resultJSON = HttpClient.post("/resources/jtHuiyt/freeCreatMeet", data);
         Log.i("hyt",resultJSON);
         return getResult(resultJSON);
    } 
    
    /**
     * 4.	查询会议详情
     * @return
     * @throws Exception
     */
    public ResponseObject getFreeMeetingPassDetail(String meetingid)throws Exception
    {
         List<BasicNameValuePair> data = createReqParam();
         data.add(new BasicNameValuePair("MEETING_ID", meetingid));  //会议ID
         // Identical to getMeetingPassDetail except for the free-detail path.
         resultJSON = HttpClient.post("/resources/jtHuiyt/freeQueryMeetDetail", data);
         Log.i("hyt",resultJSON);
         return getResult(resultJSON);
    }  
    
    /**
     * 3.	查询会议列表
     * @param searchTitle
     * @param meetingState
     * @param pageno
     * @return
     * @throws Exception
     */
    public ResponseObject getFreeMeetingPassList(String searchTitle,String meetingState,String pageno)throws Exception
    {
         List<BasicNameValuePair> data = createReqParam();
         data.add(new BasicNameValuePair("SEARCH_WORD", ""));
         data.add(new BasicNameValuePair("STATE", ""));
         // As in the paid list, the page size is the inherited pageSize value and the page number
         // is the caller's.
         data.add(new BasicNameValuePair("PAGE_SIZE", pageSize));
         data.add(new BasicNameValuePair("PAGE_NO", pageno));  //第几页
         resultJSON = HttpClient.post("/resources/jtHuiyt/freeQueryList", data);
         Log.i("hyt",resultJSON);
         return getResult(resultJSON);
    } 
         
}
