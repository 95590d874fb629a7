/*
 * Wraps the report and comment endpoints of a server API and builds date-period choices for report
 * forms. Most request actions come in two forms: a blocking method that starts from
 * createReqParam, appends BasicNameValuePair fields, posts them through HttpClient.post to a fixed
 * path, stores the reply in the inherited resultJSON field and passes it to getResult; and a
 * matching ...Params method that puts the same keys into a RequestParams from commonParams for the
 * caller to send with android-async-http. The getDay, getWeek, getMonth, getQuarter and getYear
 * helpers read the device clock and return lists of maps that pair a display label with a "start
 * end" date string. Where such a list has more than one entry, the first is the default choice and
 * appears again later in the list.
 */
package com.bribetor.androidnma.client;

import android.annotation.SuppressLint;

import com.bribetor.http.HttpClient;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * Depends on BaseClient for the base parameter lists, the page size, the reply field and reply
 * parsing; the date helpers use only local Calendar objects and the static quarter table, so they
 * share no state between calls.
 */
public class ReportClient extends BaseClient {

	/**
	 * Quarter templates indexed 0 to 3 for the first to fourth quarter; column 0 is the display
	 * label and column 1 the "start end" range, both with X as the year slot. getQuarter fills X
	 * with String.replaceAll, so for a year Y row 1 becomes Y's second-quarter label and the range
	 * "Y-04-01 Y-06-30". Every X in a string is replaced, so X must not appear anywhere else in
	 * these texts.
	 */
	private static String[][] quarter = {{"X年第1季度 1月1日 至 3月31日","X-01-01 X-03-31"},{"X年第2季度 4月1日 至 6月30日","X-04-01 X-06-30"},
							{"X年第3季度 7月1日 至 9月30日","X-07-01 X-09-30"},{"X年第4季度 10月1日 至 12月31日","X-10-01 X-12-31"}};	
	
	/* 日报 */
	public final static String REPORT_TYPE_DAY = "0";
	/* 周报 */
	public final static String REPORT_TYPE_WEEK = "1";
	/* 月报 */
	public final static String REPORT_TYPE_MONTH = "2";
	/* 季报 */
	public final static String REPORT_TYPE_JI = "3";
	/* 年报 */
	public final static String REPORT_TYPE_YEAR = "4";
	/* 其他 */
	public final static String REPORT_TYPE_OTHER = "5";
	/* 全部 */
	public final static String REPORT_TYPE_ALL = "6";
	
	/* 在草稿 */
	public final static String LIST_TYPE_DRAFTS = "00B";
	/* 已发送 */
	public final static String LIST_TYPE_SENT = "00A";
	/* 已查阅 */
	public final static String LIST_TYPE_SEE = "00D";
	/* 未查阅 */
	public final static String LIST_TYPE_UNSEE = "00C";
	/* 需我批阅 */
	public final static String LIST_TYPE_UNSUB = "00E";

	/**
	 * 报告->列表查询
	 * @param listType
	 * @param subType
	 * @param reportType
	 * @param searchWord
	 * @param pageNum
	 * @throws Exception
	 */
	public ResponseObject getReportList(String listType, String subType, String reportType, String searchWord, String pageNum) throws Exception {
		// The filters are appended after the base pairs; listType, subType and reportType take
		// code strings such as the LIST_TYPE_ and REPORT_TYPE_ constants, and nothing here checks
		// them, so a null or empty value is sent as given.
		List<BasicNameValuePair> params = createReqParam();
    	params.add(new BasicNameValuePair("LIST_TYPE", listType));//列表类型：在草稿、已发送、收到报告
    	params.add(new BasicNameValuePair("SUB_TYPE", subType));//子查询类型：已查阅、未查阅、需我批阅
    	params.add(new BasicNameValuePair("REPORT_TYPE", reportType));//日报、周报、月报、季报、年报、其他、全部
    	params.add(new BasicNameValuePair("SEARCH_WORD", searchWord));//搜索关键词，报告标题和内容均模糊查询
    	params.add(new BasicNameValuePair("PAGE_NO", pageNum));
    	// Callers choose only the page number; the size comes from the inherited pageSize.
    	params.add(new BasicNameValuePair("PAGE_SIZE", pageSize));
		// The reply is stored in resultJSON before getResult turns it into a ResponseObject;
		// nothing here catches, so any exception from the post or the parsing reaches the caller.
		resultJSON = HttpClient.post("/resources/report/report_list", params);
		return getResult(resultJSON);
	}
	
	/**
	 * android-async-http 条件参数定义
	 * 报告->列表查询
	 * @param listType
	 * @param subType
	 * @param reportType
	 * @param searchWord
	 * @param pageNum
	 * @return
	 */
	public RequestParams getReportListParams(String listType, String subType, String reportType, String searchWord, String pageNum) {
		// Same keys and values as getReportList, for asynchronous sending; commonParams takes the
		// place of createReqParam, so a field added or renamed in one method needs the same change
		// in the other.
		RequestParams params = commonParams();
		params.add("LIST_TYPE", listType);//列表类型：在草稿、已发送、收到报告
    	params.add("SUB_TYPE", subType);//子查询类型：已查阅、未查阅、需我批阅
    	params.add("REPORT_TYPE", reportType);//日报、周报、月报、季报、年报、其他、全部
    	params.add("SEARCH_WORD", searchWord);//搜索关键词，报告标题和内容均模糊查询
    	params.add("PAGE_NO", pageNum);
    	params.add("PAGE_SIZE", pageSize);
		return params;
	}
	
	/**
	 * 报告->报告明细
	 * @param reportId
	 * @param inType
	 * @throws Exception
	 */
	public ResponseObject getReportView(String reportId, String inType) throws Exception {
		// Sends just the report id and the entry type on top of the base pairs, then follows the
		// same post-and-parse steps as getReportList.
		List<BasicNameValuePair> params = createReqParam();
    	params.add(new BasicNameValuePair("REPORT_ID", reportId));
    	params.add(new BasicNameValuePair("IN_TYPE", inType));//已发送:1; 日程已查阅:2
		resultJSON = HttpClient.post("/resources/report/report_view", params);
		return getResult(resultJSON);
	}
	
	/**
	 * android-async-http 条件参数定义
	 * 报告->报告明细
	 * @param reportId
	 * @param inType
	 * @return
	 */
	public RequestParams getReportViewParams(String reportId, String inType) {
		// Mirrors getReportView's two fields; IN_TYPE takes the same codes as in the blocking
		// form.
		RequestParams params = commonParams();
		params.add("REPORT_ID", reportId);
    	params.add("IN_TYPE", inType);
		return params;
	}
	
	/**
	 * 未撰写报告->查看计划详情
	 * @param planId
	 * @throws Exception
	 */
	public ResponseObject getNotWriteReportView(String planId) throws Exception {
		// Unlike the other detail calls this posts under /nma/mbe and sends the plan id under the
		// key RULEINFOM_ID as spelled; there is no RequestParams twin for it.
		List<BasicNameValuePair> params = createReqParam();
    	params.add(new BasicNameValuePair("RULEINFOM_ID", planId));
		resultJSON = HttpClient.post("/nma/mbe/report_not_sub_view", params);
		return getResult(resultJSON);
	}
	
	/**
	 * 报告->新增/编辑报告
	 * @param reportId
	 * @param reportTitle
	 * @param reportType
	 * @param state
	 * @param displayTime
	 * @param startTime
	 * @param endTime
	 * @param pyIds
	 * @param pyNames
	 * @param copyIds
	 * @param copyNames
	 * @param reportContent
	 * @param reportDetailList
	 * @param objectId
	 * @param smsSend  
	 * @param pushMsg
	 * @throws Exception
	 */
	public ResponseObject addReport(String reportId, String reportTitle, String reportType, String state, String displayTime,
			String startTime, String endTime, String pyIds, String pyNames, String copyIds, String copyNames,
			String reportContent, String reportDetailList, String objectId, String smsSend, String pushMsg) throws Exception {
		// One method serves both create and edit: by the note on REPORT_ID an empty id means a new
		// report, and STATE separates draft from submission. All sixteen values are forwarded as
		// strings with no checks, so callers must format the times themselves and pass
		// reportDetailList already as JSON text.
		List<BasicNameValuePair> params = createReqParam();
    	params.add(new BasicNameValuePair("REPORT_ID", reportId));//为空为新增
    	params.add(new BasicNameValuePair("REPORT_TITLE", reportTitle));
    	params.add(new BasicNameValuePair("REPORT_TYPE", reportType));
    	params.add(new BasicNameValuePair("STATE", state));//草稿:1 提交:2
    	params.add(new BasicNameValuePair("DISPLAY_TIME", displayTime));
    	params.add(new BasicNameValuePair("START_TIME", startTime));
    	params.add(new BasicNameValuePair("END_TIME", endTime));
    	// Ids and names of the two recipient groups travel as separate strings, so keeping each id
    	// list and its name list in matching order is left to the caller.
    	params.add(new BasicNameValuePair("PY_IDS", pyIds));
    	params.add(new BasicNameValuePair("PY_NAMES", pyNames));
    	params.add(new BasicNameValuePair("COPY_IDS", copyIds));
    	params.add(new BasicNameValuePair("COPY_NAMES", copyNames));
    	params.add(new BasicNameValuePair("REPORT_CONTENT", reportContent));
    	params.add(new BasicNameValuePair("REPORT_DETAIL_LIST", reportDetailList));//转移成JSON对象
    	params.add(new BasicNameValuePair("OBJECT_ID", objectId));
    	params.add(new BasicNameValuePair("SMS_FLAG", smsSend));//SMS_FLAG 1：短信通知，2：不发送短信
    	params.add(new BasicNameValuePair("MSG_FLAG", pushMsg));//MSG_FLAG 1：消息推送，2：不推送消息
		// The create/edit result comes back the same way as the other calls: stored in resultJSON,
		// then parsed by getResult.
		resultJSON = HttpClient.post("/resources/report/add", params);
		return getResult(resultJSON);
	}
	
	/**
	 * android-async-http 条件参数定义
	 * 报告->新增/编辑报告
	 * @param reportId
	 * @param reportTitle
	 * @param reportType
	 * @param state
	 * @param displayTime
	 * @param startTime
	 * @param endTime
	 * @param pyIds
	 * @param pyNames
	 * @param copyIds
	 * @param copyNames
	 * @param reportContent
	 * @param reportDetailList
	 * @param objectId
	 * @param smsSend
	 * @param pushMsg
	 * @return
	 */
	public RequestParams addReportParams(String reportId, String reportTitle, String reportType, String state,
			String displayTime, String startTime, String endTime, String pyIds, String pyNames, String copyIds,
			String copyNames, String reportContent, String reportDetailList, String objectId, String smsSend, String pushMsg) {
		// Carries the same sixteen keys as addReport in the same order; keep the two lists in step
		// when the form changes.
		RequestParams params = commonParams();
		params.add("REPORT_ID", reportId);//为空为新增
		params.add("REPORT_TITLE", reportTitle);
		params.add("REPORT_TYPE", reportType);
		params.add("STATE", state);//草稿:1 提交:2
		params.add("DISPLAY_TIME", displayTime);
		params.add("START_TIME", startTime);
		params.add("END_TIME", endTime);
		params.add("PY_IDS", pyIds);
		params.add("PY_NAMES", pyNames);
		params.add("COPY_IDS", copyIds);
		params.add("COPY_NAMES", copyNames);
		params.add("REPORT_CONTENT", reportContent);
		params.add("REPORT_DETAIL_LIST", reportDetailList);//转移成JSON对象
		params.add("OBJECT_ID", objectId);
		params.add("SMS_FLAG", smsSend);//SMS_FLAG 1：短信通知，2：不发送短信
		params.add("MSG_FLAG", pushMsg);//MSG_FLAG 1：消息推送，2：不推送消息
		return params;
	}
	
	/**
	 * 报告->彻底删除报告
	 * @param reportId
	 * @throws Exception
	 */
	public ResponseObject delReport(String reportId) throws Exception {
		List<BasicNameValuePair> params = createReqParam();
    	// The key is plural, REPORT_IDS, while the argument is one string; the value is sent
    	// exactly as passed, so any joining of several ids is up to the caller.
    	params.add(new BasicNameValuePair("REPORT_IDS", reportId));
		resultJSON = HttpClient.post("/resources/report/report_del", params);
		return getResult(resultJSON);
	}
	
	/**
	 * android-async-http 条件参数定义
	 * 报告->彻底删除报告
	 * @param reportId
	 * @return
	 */
	public RequestParams delReportParams(String reportId) {
		// Same single REPORT_IDS field as delReport.
		RequestParams params = commonParams();
		params.add("REPORT_IDS", reportId);
		return params;
	}
	
	/**
	 * 报告->报告审批
	 * @param reportId
	 * @param auditContent 
	 * @param state
	 * @throws Exception
	 */
	public ResponseObject getExamineList(String reportId, String auditContent, String state) throws Exception {
		// Despite the method name this posts an approval to report_check rather than fetching a
		// list; the state argument goes out under CHECK_TYPE.
		List<BasicNameValuePair> params = createReqParam();
    	params.add(new BasicNameValuePair("REPORT_ID", reportId));
    	params.add(new BasicNameValuePair("AUDIT_CONTENT", auditContent));
    	params.add(new BasicNameValuePair("CHECK_TYPE", state));
		resultJSON = HttpClient.post("/resources/report/report_check", params);
		return getResult(resultJSON);
	}
	
	/**
	 * android-async-http 条件参数定义
	 * 报告->报告审批
	 * @param reportId
	 * @param auditContent 
	 * @param state
	 * @return
	 */
	public RequestParams getExamineParams(String reportId, String auditContent, String state) {
		// Async twin of getExamineList with the same three keys.
		RequestParams params = commonParams();
		params.add("REPORT_ID", reportId);
    	params.add("AUDIT_CONTENT", auditContent);
    	params.add("CHECK_TYPE", state);
		return params;
	}
	
	/**
	 * 报告->不通过
	 * @param reportId
	 * @param auditContent
	 * @throws Exception
	 */
	public ResponseObject notPass(String reportId, String auditContent) throws Exception {
		// Only the id and the audit text are sent, to a separate not-pass path, so no CHECK_TYPE
		// is added here.
		List<BasicNameValuePair> params = createReqParam();
    	params.add(new BasicNameValuePair("REPORT_ID", reportId));
    	params.add(new BasicNameValuePair("AUDIT_CONTENT", auditContent));
		resultJSON = HttpClient.post("/resources/report/report_not_pass", params);
		return getResult(resultJSON);
	}
	
	/**
	 * android-async-http 条件参数定义
	 * 报告->不通过
	 * @param reportId
	 * @param auditContent
	 * @return
	 */
	public RequestParams notPassParams(String reportId, String auditContent) {
		// Same two keys as notPass.
		RequestParams params = commonParams();
		params.add("REPORT_ID", reportId);
    	params.add("AUDIT_CONTENT", auditContent);
		return params;
	}
	
	/**
	 * 公共模块->评论列表
	 * @param reportId
	 * @param pageNum
	 * @throws Exception
	 */
	public ResponseObject getCommentList(String reportId, String pageNum) throws Exception {
		// Comments are looked up by BIZ_ID, filled with the report id; the page size again comes
		// from pageSize.
		List<BasicNameValuePair> params = createReqParam();
    	params.add(new BasicNameValuePair("BIZ_ID", reportId));
    	params.add(new BasicNameValuePair("PAGE_SIZE", pageSize));
    	params.add(new BasicNameValuePair("PAGE_NO", pageNum));
		resultJSON = HttpClient.post("/resources/comment/list", params);
		return getResult(resultJSON);
	}
	
	/**
	 * android-async-http 条件参数定义
	 * 公共模块->评论列表
	 * @param reportId
	 * @param pageNum
	 * @return
	 */
	public RequestParams getCommentListParams(String reportId, String pageNum) {
		RequestParams params = commonParams();
		params.add("BIZ_ID", reportId);
    	// Unlike getCommentList this sends a fixed PAGE_SIZE of 10000 instead of pageSize, so one
    	// request asks for up to 10000 comments.
    	params.add("PAGE_SIZE", "10000");
    	params.add("PAGE_NO", pageNum);
		return params;
	}
	
	/**
	 * 公共模块->添加评论
	 * @param reportId
	 * @param commentDesc
	 * @throws Exception
	 */
	public ResponseObject addComment(String reportId, String commentDesc) throws Exception {
		List<BasicNameValuePair> params = createReqParam();
    	// BIZ_TYPE and COMMENT_TYPE are fixed values, the same as in addCommentParams; the text
    	// goes under the key COMMON_CONTENT as spelled.
    	params.add(new BasicNameValuePair("BIZ_ID", reportId));
    	params.add(new BasicNameValuePair("BIZ_TYPE", "1900"));
    	params.add(new BasicNameValuePair("COMMENT_TYPE", "0"));
    	params.add(new BasicNameValuePair("COMMON_CONTENT", commentDesc));
		resultJSON = HttpClient.post("/resources/comment/save", params);
		return getResult(resultJSON);
	}
	
	/**
	 * android-async-http 条件参数定义
	 * 公共模块->添加评论
	 * @param reportId
	 * @param commentDesc
	 * @return
	 */
	public RequestParams addCommentParams(String reportId, String commentDesc) {
		// Must send the same fixed BIZ_TYPE and COMMENT_TYPE as addComment so both paths save
		// comments alike.
		RequestParams params = commonParams();
		params.add("BIZ_ID", reportId);
    	params.add("BIZ_TYPE", "1900");
    	params.add("COMMENT_TYPE", "0");
    	params.add("COMMON_CONTENT", commentDesc);
		return params;
	}
	
	/**
	 * 未撰写报告列表
	 * @param pageNo
	 * @throws Exception
	 */
	public ResponseObject getNotWriteList(String pageNo) throws Exception {
		// Posts under the same /nma/mbe area as getNotWriteReportView, with only the paging fields
		// added to the base pairs; it has no RequestParams twin.
		List<BasicNameValuePair> params = createReqParam();
    	params.add(new BasicNameValuePair("PAGE_NO", pageNo));
    	params.add(new BasicNameValuePair("PAGE_SIZE", pageSize));
		resultJSON = HttpClient.post("/nma/mbe/report_not_write", params);
		return getResult(resultJSON);
	}
	
	/**
	 * 获取当天日期
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public List<Map<String,String>> getDay() {
		// Builds a single map whose key is today formatted yyyy-MM-dd and whose value is that date
		// twice, space-separated, so a day D gives D -> "D D". No "title" entry is added here,
		// unlike the other helpers.
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		Map<String,String> map = new HashMap<String, String>();
		map.put(sdf.format(c.getTime()), sdf.format(c.getTime())+" "+sdf.format(c.getTime()));
		list.add(map);
		return list;
	}
	
	/**
	 * 获取当前周（默认项），前一周，当前周，后两周
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public List<Map<String,String>> getWeek() {
		// c is first used only to read the starting year; setTime(new Date()) then points it at
		// the current moment again.
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日");
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		Map<String,String> map = new HashMap<String, String>();
		
		int year = c.get(Calendar.YEAR);
		c.setTime(new Date());
        // Setting DAY_OF_WEEK to 1 (Sunday) and then 7 (Saturday) moves within the calendar week
        // that holds c, so start/startS come from that week's Sunday and end/endS from its
        // Saturday; which Sunday belongs to the week depends on the Calendar's first day of week
        // for the locale.
        c.set(Calendar.DAY_OF_WEEK, 1);// Calendar.SUNDAY
        String start = sdf.format(c.getTime());
        String startS = sdf1.format(c.getTime());
        c.set(Calendar.DAY_OF_WEEK, 7);// Calendar.SATURDAY
        String end = sdf.format(c.getTime());
        String endS = sdf1.format(c.getTime());
        // After the Saturday step c may lie in the next year when the week spans a year end; the
        // check just copies c's year, so the label always uses the Saturday's year.
        if(year != c.get(Calendar.YEAR)){
        	year = c.get(Calendar.YEAR);
        }
        // The label is built from the Saturday's year, month and WEEK_OF_MONTH, giving "Y年M月第N周"
        // with an unpadded month, then the MM月dd日 span; the map stores label -> "yyyy-MM-dd
        // yyyy-MM-dd" and "title" -> label.
        String week = year+"年"+(c.get(Calendar.MONTH) + 1)+"月第"+c.get(Calendar.WEEK_OF_MONTH)+"周";
        map.put(week+" "+startS+"-"+endS, start+" "+end);
        map.put("title",week+" "+startS+"-"+endS);
        list.add(map);
        
		Map<String,String> map1 = new HashMap<String, String>();
		// Steps back one week from the current Saturday and recomputes Sunday and Saturday, giving
		// the previous week.
		c.add(Calendar.WEEK_OF_YEAR, -1);
        c.set(Calendar.DAY_OF_WEEK, 1);// Calendar.SUNDAY
        start = sdf.format(c.getTime());
        startS = sdf1.format(c.getTime());
        c.set(Calendar.DAY_OF_WEEK, 7);// Calendar.SATURDAY
        end = sdf.format(c.getTime());
        endS = sdf1.format(c.getTime());
        if(year != c.get(Calendar.YEAR)){
        	year = c.get(Calendar.YEAR);
        }
        week = year+"年"+(c.get(Calendar.MONTH) + 1)+"月第"+c.get(Calendar.WEEK_OF_MONTH)+"周";
        map1.put(week+" "+startS+"-"+endS, start+" "+end);
        map1.put("title",week+" "+startS+"-"+endS);
        list.add(map1);
        
        Map<String,String> map2 = new HashMap<String, String>();
        // One week forward returns to the current week, so this third entry repeats the first.
        c.add(Calendar.WEEK_OF_YEAR, 1);
        c.set(Calendar.DAY_OF_WEEK, 1);// Calendar.SUNDAY
        start = sdf.format(c.getTime());
        startS = sdf1.format(c.getTime());
        c.set(Calendar.DAY_OF_WEEK, 7);// Calendar.SATURDAY
        end = sdf.format(c.getTime());
        endS = sdf1.format(c.getTime());
        if(year != c.get(Calendar.YEAR)){
        	year = c.get(Calendar.YEAR);
        }
        week = year+"年"+(c.get(Calendar.MONTH) + 1)+"月第"+c.get(Calendar.WEEK_OF_MONTH)+"周";
        map2.put(week+" "+startS+"-"+endS, start+" "+end);
        map2.put("title",week+" "+startS+"-"+endS);
        list.add(map2);
        
        Map<String,String> map3 = new HashMap<String, String>();
        // c carries over from the step before, so this gives the next week.
        c.add(Calendar.WEEK_OF_YEAR, 1);
        c.set(Calendar.DAY_OF_WEEK, 1);// Calendar.SUNDAY
        start = sdf.format(c.getTime());
        startS = sdf1.format(c.getTime());
        c.set(Calendar.DAY_OF_WEEK, 7);// Calendar.SATURDAY
        end = sdf.format(c.getTime());
        endS = sdf1.format(c.getTime());
        if(year != c.get(Calendar.YEAR)){
        	year = c.get(Calendar.YEAR);
        }
        week = year+"年"+(c.get(Calendar.MONTH) + 1)+"月第"+c.get(Calendar.WEEK_OF_MONTH)+"周";
        map3.put(week+" "+startS+"-"+endS, start+" "+end);
        map3.put("title",week+" "+startS+"-"+endS);
        list.add(map3);
        
        Map<String,String> map4 = new HashMap<String, String>();
        // One more week forward gives the week after next, leaving five entries: current,
        // previous, current, next, following.
        c.add(Calendar.WEEK_OF_YEAR, 1);
        c.set(Calendar.DAY_OF_WEEK, 1);// Calendar.SUNDAY
        start = sdf.format(c.getTime());
        startS = sdf1.format(c.getTime());
        c.set(Calendar.DAY_OF_WEEK, 7);// Calendar.SATURDAY
        end = sdf.format(c.getTime());
        endS = sdf1.format(c.getTime());
        if(year != c.get(Calendar.YEAR)){
        	year = c.get(Calendar.YEAR);
        }
        week = year+"年"+(c.get(Calendar.MONTH) + 1)+"月第"+c.get(Calendar.WEEK_OF_MONTH)+"周";
        map4.put(week+" "+startS+"-"+endS, start+" "+end);
        map4.put("title",week+" "+startS+"-"+endS);
        list.add(map4);
        
		return list;
	}

	/**
	 * 获取当前月（默认项），当前月，后两月
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public List<Map<String,String>> getMonth() {
		Calendar c = Calendar.getInstance();
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		Map<String,String> map = new HashMap<String, String>();
		
		// In yyyy-MM-01 the day is literal text, so any day of a month formats as that month's
		// first day, while sdf2 prints the real date.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-01");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月");
		// Moves c to the last day of the current month, so each value reads "first last", e.g. a
		// 30-day month MM of year Y gives "Y-MM-01 Y-MM-30".
		c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));//当月最后一天
    	map.put(sdf1.format(c.getTime()), sdf.format(c.getTime())+" "+sdf2.format(c.getTime()));
    	map.put("title",sdf1.format(c.getTime()));
        list.add(map);
        
        Map<String,String> map1 = new HashMap<String, String>();
        // The second entry repeats the current month, since the first one is the default.
        map1.put(sdf1.format(c.getTime()), sdf.format(c.getTime())+" "+sdf2.format(c.getTime()));
    	map1.put("title", sdf1.format(c.getTime()));
        list.add(map1);
        
        Map<String,String> map2 = new HashMap<String, String>();
        // Adding a month from a month end keeps the day number and clamps it only if too large, so
        // from the 28th of a 28-day month it lands on the 28th; setting DATE to the actual maximum
        // then lifts that to the 31st of a 31-day month, so each step ends on a true month end.
        c.add(Calendar.MONTH, 1);
    	c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));//下月最后一天
    	map2.put(sdf1.format(c.getTime()), sdf.format(c.getTime())+" "+sdf2.format(c.getTime()));
    	map2.put("title",sdf1.format(c.getTime()));
        list.add(map2);
        
        Map<String,String> map3 = new HashMap<String, String>();
        // The same two steps again give the month after next; the list ends with four entries:
        // current, current, next, the one after.
        c.add(Calendar.MONTH, 1);
    	c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));//下月最后一天
    	map3.put(sdf1.format(c.getTime()), sdf.format(c.getTime())+" "+sdf2.format(c.getTime()));
    	map3.put("title",sdf1.format(c.getTime()));
        list.add(map3);
        
        return list;
	}
	
	/**
	 * 获取当前年（默认项），当前年，后两年
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public List<Map<String,String>> getYear() {
		Calendar c = Calendar.getInstance();
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		Map<String,String> map = new HashMap<String, String>();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年");
		// Month and day are literal digits in these patterns, so any date formats to its year's
		// first and last day, e.g. year Y gives "Y-01-01 Y-12-31".
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-01-01");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-12-31");
		map.put(sdf.format(c.getTime()), sdf1.format(c.getTime())+" "+sdf2.format(c.getTime()));
    	map.put("title",sdf.format(c.getTime()));
        list.add(map);
        
        Map<String,String> map1 = new HashMap<String, String>();
        // The second entry repeats the current year, since the first one is the default.
        map1.put(sdf.format(c.getTime()), sdf1.format(c.getTime())+" "+sdf2.format(c.getTime()));
    	map1.put("title", sdf.format(c.getTime()));
        list.add(map1);
        
        Map<String,String> map2 = new HashMap<String, String>();
        // Adding a year changes only the year that all three formats read, giving next year here
        // and the year after below; four entries in all.
        c.add(Calendar.YEAR, 1);
        map2.put(sdf.format(c.getTime()), sdf1.format(c.getTime())+" "+sdf2.format(c.getTime()));
    	map2.put("title",sdf.format(c.getTime()));
        list.add(map2);
        
        Map<String,String> map3 = new HashMap<String, String>();
        c.add(Calendar.YEAR, 1);
    	map3.put(sdf.format(c.getTime()), sdf1.format(c.getTime())+" "+sdf2.format(c.getTime()));
    	map3.put("title",sdf.format(c.getTime()));
        list.add(map3);
        
        return list;
	}

	/**
	 * 获取当前季度（默认项），上一季度，当前季度，后两个季度
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public List<Map<String,String>> getQuarter() {
		Calendar c = Calendar.getInstance();
		// month is zero-based (January is 0) and selects the quarter; years holds last, this and
		// next year for filling X.
		int year = c.get(Calendar.YEAR); 
		int month = c.get(Calendar.MONTH);
		int[] years = new int[]{year-1,year,year+1};
		
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		Map<String,String> map = new HashMap<String, String>();
		
			// Each case builds five maps: the current quarter as default, then the previous
			// quarter, the current one again and the next two, taking each year from years so
			// ranges that cross a year end get the right year. The four cases cover months 0 to
			// 11.
			switch (month) {
			case Calendar.JANUARY: case Calendar.FEBRUARY: case Calendar.MARCH://1-3
				//第一季
				map.put(quarter[0][0].replaceAll("X", years[1]+""), quarter[0][1].replaceAll("X", years[1]+""));
				map.put("title", quarter[0][0].replaceAll("X", years[1]+""));
				list.add(map);
				//去年第四
				Map<String,String> map1 = new HashMap<String, String>();
				// Only this case uses years[0], since only the first quarter's predecessor lies in
				// the previous year.
				map1.put(quarter[3][0].replaceAll("X", years[0]+""), quarter[3][1].replaceAll("X", years[0]+""));
				map1.put("title", quarter[3][0].replaceAll("X", years[0]+""));
				list.add(map1);
				//第一季
				Map<String,String> m2 = new HashMap<String, String>();
				m2.put(quarter[0][0].replaceAll("X", years[1]+""), quarter[0][1].replaceAll("X", years[1]+""));
				m2.put("title", quarter[0][0].replaceAll("X", years[1]+""));
				list.add(m2);
				Map<String,String> m3 = new HashMap<String, String>();
				m3.put(quarter[1][0].replaceAll("X", years[1]+""), quarter[1][1].replaceAll("X", years[1]+""));
				m3.put("title", quarter[1][0].replaceAll("X", years[1]+""));
				list.add(m3);
				// map is given a fresh HashMap before reuse; putting into the old one would change
				// the default entry already in the list.
				map = new HashMap<String, String>();
				map.put(quarter[2][0].replaceAll("X", years[1]+""), quarter[2][1].replaceAll("X", years[1]+""));
				map.put("title", quarter[2][0].replaceAll("X", years[1]+""));
				list.add(map);
				break;
			case Calendar.APRIL: case Calendar.MAY: case Calendar.JUNE://4-6
				//第二季
				map.put(quarter[1][0].replaceAll("X", years[1]+""), quarter[1][1].replaceAll("X", years[1]+""));
				map.put("title", quarter[1][0].replaceAll("X", years[1]+""));
				list.add(map);
				//第一季
				Map<String,String> m4 = new HashMap<String, String>();
				m4.put(quarter[0][0].replaceAll("X",years[1]+""), quarter[0][1].replaceAll("X",years[1]+""));
				m4.put("title", quarter[0][0].replaceAll("X",years[1]+""));
				list.add(m4);
				//第二季
				Map<String,String> m5 = new HashMap<String, String>();
				m5.put(quarter[1][0].replaceAll("X",years[1]+""), quarter[1][1].replaceAll("X",years[1]+""));
				m5.put("title", quarter[1][0].replaceAll("X",years[1]+""));
				list.add(m5);
				//第三季
				Map<String,String> m6 = new HashMap<String, String>();
				m6.put(quarter[2][0].replaceAll("X",years[1]+""), quarter[2][1].replaceAll("X",years[1]+""));
				m6.put("title", quarter[2][0].replaceAll("X",years[1]+""));
				list.add(m6);
				map = new HashMap<String, String>();
				map.put(quarter[3][0].replaceAll("X",years[1]+""), quarter[3][1].replaceAll("X",years[1]+""));
				map.put("title", quarter[3][0].replaceAll("X",years[1]+""));
				list.add(map);
				break;
			case Calendar.JULY: case Calendar.AUGUST: case Calendar.SEPTEMBER://7-9
				//第三季
				map.put(quarter[2][0].replaceAll("X", years[1]+""), quarter[2][1].replaceAll("X", years[1]+""));
				map.put("title", quarter[2][0].replaceAll("X", years[1]+""));
				list.add(map);
				//第二季
				Map<String,String> m7 = new HashMap<String, String>();
				m7.put(quarter[1][0].replaceAll("X",years[1]+""), quarter[1][1].replaceAll("X",years[1]+""));
				m7.put("title", quarter[1][0].replaceAll("X",years[1]+""));
				list.add(m7);
				//第三季
				Map<String,String> m8 = new HashMap<String, String>();
				m8.put(quarter[2][0].replaceAll("X",years[1]+""), quarter[2][1].replaceAll("X",years[1]+""));
				m8.put("title", quarter[2][0].replaceAll("X",years[1]+""));
				list.add(m8);
				//第四季
				Map<String,String> m9 = new HashMap<String, String>();
				m9.put(quarter[3][0].replaceAll("X",years[1]+""), quarter[3][1].replaceAll("X",years[1]+""));
				m9.put("title", quarter[3][0].replaceAll("X",years[1]+""));
				list.add(m9);
				map = new HashMap<String, String>();//明年第一季
				// The quarter after the fourth is next year's first, so its year comes from
				// years[2].
				map.put(quarter[0][0].replaceAll("X",years[2]+""), quarter[0][1].replaceAll("X",years[2]+""));
				map.put("title", quarter[0][0].replaceAll("X",years[2]+""));
				list.add(map);
				break;
			case Calendar.OCTOBER: case Calendar.NOVEMBER: case Calendar.DECEMBER://10-12
				// replaceAll reads its first argument as a regex, but a plain X matches just the
				// letter X, so each X in the template becomes the year digits.
				map.put(quarter[3][0].replaceAll("X", years[1]+""), quarter[3][1].replaceAll("X", years[1]+""));
				map.put("title", quarter[3][0].replaceAll("X", years[1]+""));
				list.add(map);
				//第三季
				Map<String,String> m11 = new HashMap<String, String>();
				m11.put(quarter[2][0].replaceAll("X",years[1]+""), quarter[2][1].replaceAll("X",years[1]+""));
				m11.put("title", quarter[2][0].replaceAll("X",years[1]+""));
				list.add(m11);
				//第四季
				Map<String,String> m12 = new HashMap<String, String>();
				m12.put(quarter[3][0].replaceAll("X",years[1]+""), quarter[3][1].replaceAll("X",years[1]+""));
				m12.put("title", quarter[3][0].replaceAll("X",years[1]+""));
				list.add(m12);
				Map<String,String> m13 = new HashMap<String, String>();
				// From the fourth quarter both following quarters fall in next year, so these two
				// use years[2].
				m13.put(quarter[0][0].replaceAll("X",years[2]+""), quarter[0][1].replaceAll("X",years[2]+""));
				m13.put("title", quarter[0][0].replaceAll("X",years[2]+""));
				list.add(m13);
				Map<String,String> m14 = new HashMap<String, String>();
				m14.put(quarter[1][0].replaceAll("X",years[2]+""), quarter[1][1].replaceAll("X",years[2]+""));
				m14.put("title", quarter[1][0].replaceAll("X",years[2]+""));
				list.add(m14);
				break;
			}
		// For months 0 to 11 the list holds five maps, each with label -> "start end" and "title"
		// -> label.
		return list;
	}
}
