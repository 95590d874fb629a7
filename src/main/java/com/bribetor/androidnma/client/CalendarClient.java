/*
 * Handles the user's schedule. The sync methods post to the calendar list endpoint and replace the
 * shared Cache.calendarList with the returned SCHEDULE entries. The month and day query methods
 * then read only that cache, to find which days of a month have entries and which entries fall on
 * a given day. The *Params methods only build RequestParams on top of commonParams. Entries are
 * maps keyed STARTTIME, ENDTIME, REMIND_STATUS and CONTENT, with remind codes 0 one-off, 1 daily,
 * 2 weekly and 3 monthly. Until a sync fills the cache, the two queries return empty results.
 */
package com.bribetor.androidnma.client;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bribetor.androidnma.activity.calendar.CalendarHelper;
import com.bribetor.http.HttpClient;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.bribetor.util.Cache;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

/**
 * 我的日程模块
 * 
 */
public class CalendarClient extends BaseClient {
	/**
	 * 我的日程 同步数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public ResponseObject syncCalendar(Context context) throws Exception {
		try {
			List<BasicNameValuePair> params = this.createReqParam();
			params.add(new BasicNameValuePair("USER_ID", ""));
			params.add(new BasicNameValuePair("GET_ALL", "0"));
			resultJSON = HttpClient.post("/resources/calendar/list", params);
			this.resInfo = this.getResult(resultJSON);
			// A success code of 0 is the only case that touches the cache, so a failed reply
			// leaves the previous cache contents in place.
			if (this.resInfo != null && this.resInfo.getSuccess() == 0) {
				List<Map<String, String>> ls = this.resInfo.getList("SCHEDULE");
				String agentFlag = this.resInfo.getString("AGENT_FLAG");
				// An AGENT_FLAG of "00Y" turns agent mode on and stores AGENT_ID in the static
				// CalendarHelper fields that getAgentUserParams reads later. Any other value turns
				// agent mode off but leaves the old AGENT_ID as it was.
				if (!TextUtils.isEmpty(agentFlag) && agentFlag.equals("00Y")) {
					CalendarHelper.AGENT_ID = this.resInfo
							.getString("AGENT_ID");
					CalendarHelper.CAN_AGENT = true;
				} else {
					CalendarHelper.CAN_AGENT = false;
				}
				// The cache is cleared before it is filled, so it holds only this reply's entries;
				// an empty or absent SCHEDULE list leaves it empty.
				Cache.calendarList.clear();
				if (ls != null && ls.size() > 0) {
					for (int i = 0; i < ls.size(); i++) {
						Cache.calendarList.add(ls.get(i));
					}
				}
			} else {
				Log.e("nma_log", "同步日程-查询数据出错:" + this.resInfo.getMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including one from the HTTP call, is rethrown as a plain Exception
			// whose message wraps the original one, so callers lose the cause's type.
			throw new Exception("同步日程数据出错:" + e.getMessage());
		}
		return this.resInfo;
	}

	/**
	 * 我的日程 同步数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public RequestParams syncCalendarParams() throws Exception {
		RequestParams params = this.commonParams();
		// The empty USER_ID and a GET_ALL of 0 match the fields that syncCalendar posts.
		params.add("USER_ID", "");
		params.add("GET_ALL", "0");
		return params;
	}

	/**
	 * 我的日程 同步数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public ResponseObject syncAgentCalendar(Context context, String agentId)
			throws Exception {
		try {
			// Follows the same flow as syncCalendar but posts the given agent's user id, and
			// leaves the agent fields in CalendarHelper untouched.
			List<BasicNameValuePair> params = this.createReqParam();
			params.add(new BasicNameValuePair("USER_ID", agentId));
			params.add(new BasicNameValuePair("GET_ALL", "0"));
			resultJSON = HttpClient.post("/resources/calendar/list", params);
			this.resInfo = this.getResult(resultJSON);
			if (this.resInfo != null && this.resInfo.getSuccess() == 0) {
				List<Map<String, String>> ls = this.resInfo.getList("SCHEDULE");
				Cache.calendarList.clear();
				if (ls != null && ls.size() > 0) {
					for (int i = 0; i < ls.size(); i++) {
						Cache.calendarList.add(ls.get(i));
					}
				}
			} else {
				Log.e("nma_log", "同步日程-查询数据出错:" + this.resInfo.getMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("同步日程数据出错:" + e.getMessage());
		}
		return this.resInfo;
	}

	/**
	 * 我的日程 同步数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public RequestParams syncAgentCalendarParams(String agentId)
			throws Exception {
		RequestParams params = this.commonParams();
		params.add("USER_ID", agentId);
		params.add("GET_ALL", "0");
		return params;
	}

	/**
	 * 我的日程 根据月份查询日程范围
	 * 
	 * @param month
	 *            （格式：yyyy-MM）
	 * @return
	 * @throws Exception
	 */
	public static Set<String> queryByMonthList(String month) throws Exception {
		Set<String> set=new HashSet<String>();
		List<Map> ls=new ArrayList<Map>();
		List<Map> resultList=new ArrayList<Map>();
		List<Map> cacheLs=Cache.calendarList;
		// month must be yyyy-MM. end is built from the day count that TimeHelper returns for that
		// year and month; if it returns 30 for 2024-04, end is 2024-04-30.
		int endDate = TimeHelper.getMaxDayByYearMonth(
				Integer.parseInt(month.split("-")[0]), Integer.parseInt(month.split("-")[1]));
		String start = month + "-01";
		String end = month + "-" + endDate;
		if (cacheLs != null && cacheLs.size() > 0) {
			for (int i = 0; i < cacheLs.size(); i++) {
				Calendar cal = Calendar.getInstance();
				// Only the yyyy-MM-dd prefix is compared, so the time of day plays no part in
				// month matching. Each entry needs STARTTIME and ENDTIME strings of at least ten
				// characters and a non-null REMIND_STATUS.
				String startTime=((String) cacheLs.get(i).get("STARTTIME")).substring(0, 10);
				String endTime=((String) cacheLs.get(i)
						.get("ENDTIME")).substring(0, 10);
				
				String remindType=(String) cacheLs.get(i)
						.get("REMIND_STATUS");
				// A one-off entry is kept when its start date lies within the month, both ends
				// included.
				if(remindType.equals("0")){
					//****一次性提醒***//
					if(TimeHelper.compareToDate(startTime, start,"yyyy-MM-dd")>=0&&TimeHelper.compareToDate(startTime, end,"yyyy-MM-dd")<=0){
						ls.add(cacheLs.get(i));
					}						
				}else if(remindType.equals("1")){
					//****每日提醒***//
					if(TimeHelper.compareToDate(startTime, end,"yyyy-MM-dd")<=0&&TimeHelper.compareToDate(endTime, start,"yyyy-MM-dd")>=0){
						// A daily entry is kept when its span overlaps the month at all, that is,
						// it starts on or before month end and ends on or after month start.
						ls.add(cacheLs.get(i));
					}						
					
				}else if(remindType.equals("2")){
					//****每周提醒***//
					if(TimeHelper.compareToDate(startTime, start,"yyyy-MM-dd")>=0&&TimeHelper.compareToDate(startTime, end,"yyyy-MM-dd")<=0){
						ls.add(cacheLs.get(i));					
					}else
					if(TimeHelper.compareToDate(endTime, start,"yyyy-MM-dd")>=0&&TimeHelper.compareToDate(endTime, end,"yyyy-MM-dd")<=0){
						ls.add(cacheLs.get(i));					
					}else if(TimeHelper.compareToDate(startTime, start,"yyyy-MM-dd")<0&&TimeHelper.compareToDate(endTime, end,"yyyy-MM-dd")>0){
						// This third test catches spans that start before the month and end after
						// it, such as 2024-01-10 to 2024-03-05 for 2024-02. Together the three
						// tests amount to an overlap check for weekly and monthly entries.
						ls.add(cacheLs.get(i));					
					}
				}else if(remindType.equals("3")){
					//****每月提醒***//
					if(TimeHelper.compareToDate(startTime, start,"yyyy-MM-dd")>=0&&TimeHelper.compareToDate(startTime, end,"yyyy-MM-dd")<=0){
						ls.add(cacheLs.get(i));					
					}
					else if(TimeHelper.compareToDate(endTime, start,"yyyy-MM-dd")>=0&&TimeHelper.compareToDate(endTime, end,"yyyy-MM-dd")<=0){
						ls.add(cacheLs.get(i));					
					}
					else if(TimeHelper.compareToDate(startTime, start,"yyyy-MM-dd")<0&&TimeHelper.compareToDate(endTime, end,"yyyy-MM-dd")>0){
						ls.add(cacheLs.get(i));					
					}					
				}
			}
		}	
		// The filtered entries are then expanded into the concrete days that get a reminder.
		set = CalendarClient.calcScheduleByMonth(month, ls);
		return set;
	}

	/**
	 * 我的日程 根据日期查询日程
	 * 
	 * @param date
	 * @return
	 * @throws Exception
	 */
	public static List<Map> queryByDayList(String date) throws Exception {
		// start holds the day's last second and end its first, so the first test keeps entries
		// that begin on or before the end of the day and finish on or after its start.
		String start = date + " 23:59:59";
		String end = date + " 00:00:00";

		List<Map> ls=new ArrayList<Map>();
		List<Map> resultList=new ArrayList<Map>();
		List<Map> cacheLs=Cache.calendarList;
		ls.clear();
		if (cacheLs != null && cacheLs.size() > 0) {
			for (int i = 0; i < cacheLs.size(); i++) {
				String startTime=(String) cacheLs.get(i)
				.get("STARTTIME");
				String endTime=(String) cacheLs.get(i).get("ENDTIME");
				if(TimeHelper.compareToDate(startTime, start,"yyyy-MM-dd HH:mm:ss")<=0&&TimeHelper.compareToDate(endTime, end,"yyyy-MM-dd HH:mm:ss")>=0){
					ls.add(cacheLs.get(i));
				}else if(TimeHelper.compareToDate(startTime.substring(0, 10), date,"yyyy-MM-dd")==0){
					ls.add(cacheLs.get(i));
				}
			}
		}	
		// calcScheduleByDate then narrows this overlap set to the entries whose reminder actually
		// falls on that day.
		resultList=CalendarClient.calcScheduleByDate(date, ls);
		return resultList;
	}

	/**
	 * 我的日程 新增日程
	 * 
	 * @param calendarId
	 * @param content
	 * @param startTime
	 * @param endTime
	 * @param isImport
	 * @param remindType
	 * @param remindTime
	 * @param mandatoryId
	 * @return
	 */
	public RequestParams saveParams(String calendarId, String content,
			String startTime, String endTime, Integer isImport,
			String remindType, Integer remindTime, String mandatoryId) {
		RequestParams params = this.commonParams();
		params.add("CALENDAR_ID", calendarId);
		params.add("CONTENT", content);
		params.add("STARTTIME", startTime);
		params.add("ENDTIME", endTime);
		// isImport and remindTime go through String.valueOf, so a null Integer is sent as the text
		// "null".
		params.add("IMPORT", String.valueOf(isImport));
		params.add("REMIND_STATUS", remindType);
		params.add("REMIND_TIME", String.valueOf(remindTime));
		params.add("USER_ID", mandatoryId);
		return params;
	}

	/**
	 * 我的日程 删除日程
	 * 
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public RequestParams delete(String id) throws Exception {
		RequestParams params = this.commonParams();
		params.add("CALENDAR_ID", id);
		return params;
	}

	/**
	 * 获取有无代理查寻权限
	 * 
	 * @return
	 * @throws Exception
	 */
	public RequestParams getAgentUserParams() throws Exception {
		RequestParams params = this.commonParams();
		// Sends the AGENT_ID that syncCalendar stores when agent rights are reported; before such
		// a sync it sends whatever CalendarHelper already held.
		params.add("AGENT_ID", CalendarHelper.AGENT_ID);
		return params;
	}
	
	/**
	 * 获取明细数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public RequestParams getViewParams(String id) throws Exception {
		RequestParams params = this.commonParams();
		params.add("CALENDAR_ID", id);
		return params;
	}

	/**
	 * 我的日程 计算提醒日期
	 * 
	 * @param month
	 * @param ls
	 * @return
	 */
	public static Set<String> calcScheduleByMonth(String month, List<Map> ls) {
		Set<String> set=new HashSet<String>();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		try {
			for(Map m:ls){
				int step=0;
				String remindType=(String)m.get("REMIND_STATUS");
				String startTime=(String)m.get("STARTTIME");
				String endTime=(String)m.get("ENDTIME");
				Date startDate=TimeHelper.convertToDate(startTime.substring(0,10));
				Date endDate=TimeHelper.convertToDate(endTime.substring(0,10));
				// tmps and tmpe bound the target month for the step loop below, and the end is
				// always written as day 31 whatever the month.
				Date tmps=TimeHelper.convertToDate(month.substring(0,7)+"-01");
				Date tmpe=TimeHelper.convertToDate(month.substring(0,7)+"-31");
				if(remindType.equals("0")){
					//****一次性提醒***//
					if(startTime.substring(0, 7).equals(month)){
						// A one-off entry adds only its own start date, and only when that date's
						// yyyy-MM prefix equals month exactly.
						set.add(startTime.substring(0, 10));						
					}
				}else if(remindType.equals("3")){
					//****每月提醒***//
					if(month.equals(endTime.substring(0, 7))){
						//*****结束月份内，提醒日晚于结束日则跳过*****//
						tmps=TimeHelper.convertToDate(month+"-"+startTime.substring(8,10));
						tmpe=TimeHelper.convertToDate(month+"-"+endTime.substring(8,10));
						// In the end month, a reminder day that falls after the end day is
						// skipped. For example, start 2024-01-15 with end 2024-03-10 gives
						// 2024-03-15, which is after 2024-03-10, so March gets nothing.
						if(tmps.after(tmpe)){
							continue;
						}
					}
					// Everything after the year-month part of startTime is kept. For example,
					// 2024-03 with 2024-01-15 09:00:00 adds 2024-03-15 09:00:00, so any time part
					// stays in the added string.
					set.add(month+startTime.substring(7));				
				}else if(remindType.equals("1")){
					//****每日提醒***//
					step=1;
				}else if(remindType.equals("2")){
					//****每周提醒***//
					step=7;
				}
				// Daily (step 1) and weekly (step 7) entries walk from start date to end date
				// inclusive and add each visited date that lies inside the month. For example,
				// weekly from 2024-01-25 to 2024-02-20 visits 01-25, 02-01, 02-08 and 02-15, and
				// adds the last three for 2024-02.
				if(step>0){
					while(startDate.before(endDate)||startDate.equals(endDate)){
						if((startDate.after(tmps)||startDate.equals(tmps))&&(startDate.before(endDate)||startDate.equals(endDate))&&(startDate.before(tmpe)||startDate.equals(tmpe))){
							String sd=formatter.format(startDate);
							set.add(sd);
						}
						startDate=CalendarClient.addDay(startDate, step);
					}
				}
			}
		} catch (Exception e) {
			// A parse or substring failure stops the whole calculation and returns the dates
			// collected so far.
			e.printStackTrace();
			Log.d("nma", "计算重复日程出错："+e.getMessage());
		}
		return set;
	}
	
	/**
	 * 我的日程 计算提醒日期
	 * 
	 * @param date
	 * @param source
	 * @return
	 */
	public static List<Map> calcScheduleByDate(String date, List<Map> source) {
		List<Map> list=new ArrayList<Map>();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		try {
			for(Map m:source){
				int step=0;
				String remindType=(String)m.get("REMIND_STATUS");
				String startTime=(String)m.get("STARTTIME");
				String endTime=(String)m.get("ENDTIME");
				Date startDate=TimeHelper.convertToDate(startTime.substring(0,10));
				Date endDate=TimeHelper.convertToDate(endTime.substring(0,10));
				Date tmps=TimeHelper.convertToDate(date.substring(0,7)+"-01");
				Date tmpe=TimeHelper.convertToDate(date.substring(0,7)+"-31");
				if(remindType.equals("0")){
					//****一次性提醒***//
					if(startTime.substring(0, 10).equals(date)){
						// Matching maps are changed in place: STARTTIME is put back unchanged and
						// ICON gets the ring drawable, so the caller's map itself gains the icon.
						m.put("STARTTIME", startTime);
						m.put("ICON", R.drawable.app_icon_ring);
						list.add(m);
					}
				}else if(remindType.equals("3")){
					// Monthly entries match on the day of month alone, so a start of 2024-01-15
					// matches any date ending in -15.
					if(date.substring(8,10).equals(startTime.substring(8, 10))){
						m.put("STARTTIME", startTime);
						m.put("ICON", R.drawable.app_icon_ring);
						list.add(m);
					}
				}else if(remindType.equals("1")){
					//****每日提醒***//
					step=1;
				}else if(remindType.equals("2")){
					//****每周提醒***//
					step=7;
				}
				if(step>0){
					while(startDate.before(endDate)||startDate.equals(endDate)){
						if((startDate.after(tmps)||startDate.equals(tmps))&&(startDate.before(endDate)||startDate.equals(endDate))&&(startDate.before(tmpe)||startDate.equals(tmpe))){
							String sd=formatter.format(startDate);
							// The entry is added at the first visited date equal to date and the
							// walk then stops, so it is added at most once. date must be
							// yyyy-MM-dd to match the formatter.
							if(sd.equals(date)){
								m.put("STARTTIME", startTime);
								m.put("ICON", R.drawable.app_icon_ring);
								list.add(m);							
								break;
							}
						}
						startDate=CalendarClient.addDay(startDate, step);
					}
				}
			}
		} catch (Exception e) {
			// As in calcScheduleByMonth, a failure ends the loop and returns the entries matched
			// so far.
			e.printStackTrace();
			Log.d("nma", "计算重复日程出错："+e.getMessage());
		}
		return list;
	}
	private static Date addDay(Date source,int day){
		// Calendar.add rolls over the month and year, so 2024-01-29 plus 7 days gives 2024-02-05,
		// and the source's time of day is kept.
		Calendar c=Calendar.getInstance();
		c.setTime(source);
		c.add(Calendar.DATE, day);
		return c.getTime();
	}
	/**
	 * 我的日程 通过关键字查询
	 * 
	 * @param searchKey
	 * @param list
	 * @return
	 */
	public static List<Map> searchByKeyWord(String searchKey,
			List<Map> list) {
		// This is a case-sensitive substring match on CONTENT. Each matching map also gains the
		// ring ICON in place, so the caller's list is modified as well as filtered.
		List<Map> ls=new ArrayList<Map>();
		for (int i = 0; i < list.size(); i++) {
			String content = (String) list.get(i).get("CONTENT");
			int index = content.indexOf(searchKey);
			if (index >= 0) {
				ls.add(list.get(i));
				list.get(i).put("ICON",R.drawable.app_icon_ring);			 
			}
		}
		return ls;
	}


}
