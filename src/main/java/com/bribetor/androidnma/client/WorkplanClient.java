/*
 * Wraps the plan and summary endpoints of a remote service and builds lists of selectable time
 * periods from the device clock. Most remote calls come as a pair. One method fills the base
 * class's createReqParam list, posts it through HttpClient.post to a fixed path, stores what comes
 * back in the resultJSON field and turns it into a ResponseObject with getResult. Its companion
 * builds a loopj RequestParams from commonParams with the same keys and returns it unsent. The
 * period methods send nothing: each returns a list of maps from a label to a start and end date
 * joined by one space. Every posting method overwrites resultJSON, so the field holds only the
 * reply of the latest call made on this instance.
 */
package com.bribetor.androidnma.client;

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
 * 描述:移动办公资源管理-计划/总结管理 接口实现类<br>
 */
public class WorkplanClient extends BaseClient {

    /**
     * 描述:获取计划列表规范-全部
     */
    public static final String WORKPLAN_TYPE_ALL = "" ;

    /**
     * 描述:获取计划列表规范-日常工作
     */
    public static final String WORKPLAN_TYPE_DAY = "0" ;

    /**
     * 描述:获取计划列表规范-周重点工作
     */
    public static final String WORKPLAN_TYPE_WEEK = "1" ;

    /**
     * 描述:获取计划列表规范-工作月历
     */
    public static final String WORKPLAN_TYPE_MONTH = "2" ;

    /**
     * 描述:获取计划列表规范-纪要
     */
    public static final String WORKPLAN_TYPE_JI = "3" ;

    /**
     * 描述:获取计划列表规范-年工作计划/总结
     */
    public static final String WORKPLAN_TYPE_YEAR = "4" ;

    /**
     * 描述:获取计划列表规范-其它计划
     */
    public static final String WORKPLAN_TYPE_OTHER = "5" ;

    /**
     * 描述:获取规范计划列表LIST_TYPE参数-我发出的计划
     */
    public static final String LIST_TYPE_SENT = "00A" ;

    /**
     * 描述:获取规范计划列表LIST_TYPE参数-我的草稿箱
     */
    public static final String LIST_TYPE_DRAFTS = "00B" ;

    /**
     * 描述:获取规范计划列表LIST_TYPE参数-我接收的计划-未审阅
     */
    public static final String LIST_TYPE_UNSEE = "00C" ;

    /**
     * 描述:获取规范计划列表LIST_TYPE参数-我接收的计划-已审阅
     */
    public static final String LIST_TYPE_SEE = "00D" ;

    /**
     * 描述:获取规范计划列表LIST_TYPE参数-我未订阅的计划
     */
    public static final String LIST_TYPE_UNSUB = "00E" ;
    
    /**
     * 描述 ：获取计划订阅列表<p>
     * 方法名 ：getPlanList<p>
     * 类型 ：ResponseObject<p>
     * <p>
     * 参数 ：@param listType    计划列表类型：00A我发出的计划、00B我的草稿箱、00C我接收的计划-未审阅、00D我接收的计划-已审阅、00E我未订阅的计划
     * 参数 ：@param subType     计划订阅状态：00A我发出的计划、00B我接收的计划-未审核、00C我接收的计划-已审核
     * 参数 ：@param planType    计划类型：空-全部、0日常工作、1周重点工作、2工作月历、3会议安排、4年工作计划/总结、5其它计划
     * 参数 ：@param searchWord  检索关键字：计划内容/接收人员/抄送人员
     * 参数 ：@param pageNum     页码
     * 参数 ：@return
     * 参数 ：@throws Exception：
     * 返回类型：ResponseObject
     */
    public ResponseObject getPlanList(String listType, String subType, String planType, String searchWord, String pageNum) throws Exception {
        // The base list comes from createReqParam, so any fields it already holds go out ahead of
        // these. The keys here mirror getPlanListParams one for one, so a key renamed in one
        // method must be renamed in the other. listType takes a LIST_TYPE_* code and planType a
        // WORKPLAN_TYPE_* code; the "all" code is the empty string.
        List<BasicNameValuePair> params = createReqParam();
        params.add(new BasicNameValuePair("LIST_TYPE", listType));
        params.add(new BasicNameValuePair("SUB_TYPE", subType));
        params.add(new BasicNameValuePair("PLAN_TYPE", planType));
        params.add(new BasicNameValuePair("SEARCH_WORD", searchWord));
        params.add(new BasicNameValuePair("PAGE_NO", pageNum));
        // Page size is not an argument but the pageSize field, so every page requested through
        // this instance has the same size and only PAGE_NO changes between pages.
        params.add(new BasicNameValuePair("PAGE_SIZE", pageSize));
        // The reply is kept in resultJSON before getResult converts it. Any exception from either
        // call reaches the caller through the throws clause.
        resultJSON = HttpClient.post("/resources/plan/list", params);
        return getResult(resultJSON);
    }
    /**
     * 描述 ：获取计划订阅列表<p>
     * 方法名 ：getPlanListParams<p>
     * 类型 ：RequestParams<p>
     * 参数 ：@param listType    计划列表类型：00A我发出的计划、00B我的草稿箱、00C我接收的计划-未审阅、00D我接收的计划-已审阅、00E我未订阅的计划
     * 参数 ：@param subType     计划订阅状态：00A我发出的计划、00B我接收的计划-未审核、00C我接收的计划-已审核
     * 参数 ：@param planType    计划类型：空-全部、0日常工作、1周重点工作、2工作月历、3会议安排、4年工作计划/总结、5其它计划
     * 参数 ：@param searchWord  检索关键字：计划内容/接收人员/抄送人员
     * 参数 ：@param pageNum     页码
     * 参数 ：@return：
     * 返回类型：RequestParams
     */
    public RequestParams getPlanListParams(String listType, String subType, String planType, String searchWord, String pageNum){
        // Builds the same six keys as getPlanList, including the fixed pageSize, on a
        // RequestParams from commonParams, but posts nothing; sending it is left to the caller.
        RequestParams  params = commonParams();
        params.add("LIST_TYPE", listType);
        params.add("SUB_TYPE", subType);
        params.add("PLAN_TYPE", planType);
        params.add("SEARCH_WORD", searchWord);
        params.add("PAGE_NO", pageNum);
        params.add("PAGE_SIZE", pageSize);
        return params;
    }
    
    /**
     * 描述 ：获取计划内容<p>
     * 方法名 ：getPlanView<p>
     * 类型 ：ResponseObject<p>
     * <p>
     * 参数 ：@param planId  计划ID
     * 参数 ：@param inType  标识：00A创建人、00B接收人、00C抄送人
     * 参数 ：@return
     * 参数 ：@throws Exception：
     * 返回类型：ResponseObject
     */
    public ResponseObject getPlanView(String planId, String inType) throws Exception {
        // Neither argument is checked here. The plan id and the viewer-role code go to the server
        // exactly as given.
        List<BasicNameValuePair> params = createReqParam();
        params.add(new BasicNameValuePair("PLAN_ID", planId));
        params.add(new BasicNameValuePair("IN_TYPE", inType));
        resultJSON = HttpClient.post("/resources/plan/view", params);
        return getResult(resultJSON);
    }
    
    /**
     * 描述 ：获取计划内容<p>
     * 方法名 ：getPlanViewParams<p>
     * 类型 ：RequestParams<p>
     * <p>
     * 参数 ：@param planId
     * 参数 ：@param inType
     * 参数 ：@return：
     * 返回类型：RequestParams
     */
    public RequestParams getPlanViewParams(String planId, String inType){
        // Same PLAN_ID and IN_TYPE pair as getPlanView, returned unsent for the caller to post.
        RequestParams  params = commonParams();
        params.add("PLAN_ID", planId);
        params.add("IN_TYPE", inType);
        return params;
    }

    /**
     * 描述 ：获取执行中的规范计划的查看穿透地址<p>
     * 方法名 ：getNotWritePlanView<p>
     * 类型 ：ResponseObject<p>
     * 参数 ：@param planId 规范ID
     * 参数 ：@return
     * 参数 ：@throws Exception：
     * 返回类型：ResponseObject
     */
    public ResponseObject getNotWritePlanView(String planId) throws Exception {
        // Unlike the other single-plan calls, this one sends the id under RULEINFOM_ID and posts
        // to a path under /nma/mbe instead of /resources/plan. getNotWritePlanViewParams uses the
        // same key, so the two must change together.
        List<BasicNameValuePair> params = this.createReqParam();
        params.add(new BasicNameValuePair("RULEINFOM_ID", planId));
        resultJSON = HttpClient.post("/nma/mbe/plan_not_sub_view", params);
        return this.getResult(resultJSON);
    }

    /**
     * 描述 ：获取执行中的规范计划的查看穿透地址的参数<p>
     * 方法名 ：getNotWritePlanViewParams<p>
     * 类型 ：RequestParams<p>
     * 参数 ：@param planId
     * 参数 ：@return
     * 参数 ：@throws Exception：
     * 返回类型：RequestParams
     */
    public RequestParams getNotWritePlanViewParams(String planId) throws Exception {
        // Callers must handle Exception because of the throws clause, even though commonParams and
        // add are the same calls the other Params methods make without one.
        RequestParams params = commonParams();
        params.add("RULEINFOM_ID", planId);
        return params;
    }

    /**
     * 描述 ：获取计划详情<p>
     * 方法名 ：getExaminePlanView<p>
     * 类型 ：ResponseObject<p>
     * 参数 ：@param planId 规范ID
     * 参数 ：@return
     * 参数 ：@throws Exception：
     * 返回类型：ResponseObject
     */
    public ResponseObject getExaminePlanView(String planId) throws Exception {
        // Sends only the plan id to the audit path. getExaminePlanViewParams builds the identical
        // single key.
        List<BasicNameValuePair> params = this.createReqParam();
        params.add(new BasicNameValuePair("PLAN_ID", planId));
        resultJSON = HttpClient.post("/resources/plan/audit", params);
        return this.getResult(resultJSON);
    }

    /**
     * 描述 ：获取计划详情的参数<p>
     * 方法名 ：getExaminePlanViewParams<p>
     * 类型 ：RequestParams<p>
     * 参数 ：@param planId
     * 参数 ：@return
     * 返回类型：RequestParams
     */
    public RequestParams getExaminePlanViewParams(String planId) {
        // Same single PLAN_ID entry as getExaminePlanView, returned unsent.
        RequestParams params = commonParams();
        params.add("PLAN_ID", planId);
        return params;
    }
    /**
     * 描述 ：创建规范记录<p>
     * 方法名 ：createReport<p>
     * 类型 ：ResponseObject<p>
     * 参数 ：@param planId 规范ID
     * 参数 ：@return
     * 参数 ：@throws Exception：
     * 返回类型：ResponseObject
     */
    public ResponseObject createReport(String planId) throws Exception {
        // Only the plan id is posted to create_report, and the parsed ResponseObject is the whole
        // result. createReportParams carries the identical key.
        List<BasicNameValuePair> params = this.createReqParam();
        params.add(new BasicNameValuePair("PLAN_ID", planId));
        resultJSON = HttpClient.post("/resources/plan/create_report", params);
        return this.getResult(resultJSON);
    }

    /**
     * 描述 ：规范记录的参数<p>
     * 方法名 ：createReportParams<p>
     * 类型 ：RequestParams<p>
     * 参数 ：@param planId
     * 参数 ：@return
     * 返回类型：RequestParams
     */
    public RequestParams createReportParams(String planId){
        RequestParams params = commonParams();
        params.add("PLAN_ID",planId);
        return params;
    }
    /**
     * 描述 ：取消计划<p>
     * 方法名 ：cancelPlan<p>
     * 类型 ：ResponseObject<p>
     * 参数 ：@param planId 规范ID
     * 参数 ：@return
     * 参数 ：@throws Exception：
     * 返回类型：ResponseObject
     */
    public ResponseObject cancelPlan(String planId) throws Exception {
        // The path string is matched by the server, so it has to be kept exactly as written,
        // letter for letter.
        List<BasicNameValuePair>    params  = this.createReqParam();
        params.add(new BasicNameValuePair("PLAN_ID", planId));
        resultJSON  = HttpClient.post("/resources/plan/cancle", params);
        return this.getResult(resultJSON);
    }

    /**
     * 描述 ：取消计划的参数<p>
     * 方法名 ：cancelPlanParams<p>
     * 类型 ：RequestParams<p>
     * 参数 ：@param planId
     * 参数 ：@return
     * 返回类型：RequestParams
     */
    public RequestParams cancelPlanParams(String planId) {
        // Same single PLAN_ID entry as cancelPlan, returned unsent.
        RequestParams params = commonParams();
        params.add("PLAN_ID",planId);
        return params;
    }
    
    /**
     * 描述 ：保存计划<p>
     * 方法名 ：addPlan<p>
     * 类型 ：ResponseObject<p>
     * <p>
     * 参数 ：@param planId 计划ID(修改传值,新添加不用传)
     * 参数 ：@param planTitle  计划标题
     * 参数 ：@param planType 计划类型
     * 参数 ：@param state  计划状态0草稿1审核
     * 参数 ：@param displayTime 显示时间
     * 参数 ：@param startTime 开始时间
     * 参数 ：@param endTime 截至时间
     * 参数 ：@param pyIds 接收人ID，分号分隔
     * 参数 ：@param pyNames 接收人名称，分号分隔
     * 参数 ：@param copyIds 抄送人ID，分号分隔
     * 参数 ：@param copyNames 抄送人名称，分号分隔
     * 参数 ：@param planContent 计划标内容
     * 参数 ：@param planDetails 计划详细内容
     * 参数 ：@param planTargets 计划量化指标
     * 参数 ：@param objectId 计划案例ID
     * 参数 ：@param smsSend 是否发送短信0不发送1发送
     * 参数 ：@param pushMsg 是否发送推送消息0不发送1发送
     * 参数 ：@return
     * 参数 ：@throws Exception：
     * 返回类型：ResponseObject
     */
    public ResponseObject addPlan(String planId,String planTitle, String planType, String state, String displayTime, String startTime,
			String endTime,String pyIds, String pyNames, String copyIds, String copyNames, String planContent,
			String planDetails, String planTargets, String objectId,String smsSend,String pushMsg) throws Exception {
        // Seventeen positional String arguments map onto seventeen form keys in this order.
        // Because they all share one type, a swapped argument still compiles and silently fills
        // the wrong field. Several keys differ from their parameter names: planDetails goes out as
        // PLAN_DETAIL, planTargets as PLAN_TARGET, smsSend as SMS_FLAG and pushMsg as MSG_FLAG.
        List<BasicNameValuePair> params = createReqParam();
        // PLAN_ID is added in every case. A new plan is told apart from an edit only by the value
        // the caller passes here.
        params.add(new BasicNameValuePair("PLAN_ID", planId));
        params.add(new BasicNameValuePair("PLAN_TITLE", planTitle));
        params.add(new BasicNameValuePair("PLAN_TYPE", planType));
        params.add(new BasicNameValuePair("STATE", state));
        params.add(new BasicNameValuePair("DISPLAY_TIME", displayTime));
        params.add(new BasicNameValuePair("START_TIME", startTime));
        params.add(new BasicNameValuePair("END_TIME", endTime));
        // Ids and names travel as parallel semicolon-separated strings. Nothing here checks that
        // pyIds and pyNames, or copyIds and copyNames, hold the same number of entries, so keeping
        // them aligned is up to the caller.
        params.add(new BasicNameValuePair("PY_IDS", pyIds));
        params.add(new BasicNameValuePair("PY_NAMES", pyNames));
        params.add(new BasicNameValuePair("COPY_IDS", copyIds));
        params.add(new BasicNameValuePair("COPY_NAMES", copyNames));
        params.add(new BasicNameValuePair("PLAN_CONTENT", planContent));
        params.add(new BasicNameValuePair("PLAN_DETAIL", planDetails));
        params.add(new BasicNameValuePair("PLAN_TARGET", planTargets));
        params.add(new BasicNameValuePair("OBJECT_ID", objectId));
        params.add(new BasicNameValuePair("SMS_FLAG", smsSend));
        params.add(new BasicNameValuePair("MSG_FLAG", pushMsg));
        // Saving a draft and submitting for audit both use this one path; the STATE value chooses
        // between them.
        resultJSON = HttpClient.post("/resources/plan/add", params);
        return getResult(resultJSON);
    }

    /**
     * 描述 ：保存计划的参数<p>
     * 方法名 ：addPlanParams<p>
     * 类型 ：RequestParams<p>
     * 参数 ：@param planTitle
     * 参数 ：@param planType
     * 参数 ：@param state
     * 参数 ：@param displayTime
     * 参数 ：@param startTime
     * 参数 ：@param endTime
     * 参数 ：@param pyIds
     * 参数 ：@param pyNames
     * 参数 ：@param copyIds
     * 参数 ：@param copyNames
     * 参数 ：@param planContent
     * 参数 ：@param planDetails
     * 参数 ：@param planTargets
     * 参数 ：@param objectId
     * 参数 ：@param smsSend
     * 参数 ：@param pushMsg
     * 参数 ：@param planId
     * 参数 ：@return
     * 返回类型：RequestParams
     */
    public RequestParams addPlanParams(String planId,String planTitle, String planType, String state, String displayTime, String startTime,
                                       String endTime,String pyIds, String pyNames, String copyIds, String copyNames, String planContent,
                                       String planDetails, String planTargets, String objectId,String smsSend,String pushMsg){
        // Mirrors addPlan key for key and in the same argument order. When a field is added or
        // renamed, both methods have to change together.
        RequestParams  params   = this.commonParams();
        params.add("PLAN_ID", planId);
        params.add("PLAN_TITLE", planTitle);
        params.add("PLAN_TYPE", planType);
        params.add("STATE", state);
        params.add("DISPLAY_TIME", displayTime);
        params.add("START_TIME", startTime);
        params.add("END_TIME", endTime);
        params.add("PY_IDS", pyIds);
        params.add("PY_NAMES", pyNames);
        params.add("COPY_IDS", copyIds);
        params.add("COPY_NAMES", copyNames);
        params.add("PLAN_CONTENT", planContent);
        params.add("PLAN_DETAIL", planDetails);
        params.add("PLAN_TARGET", planTargets);
        params.add("OBJECT_ID", objectId);
        params.add("SMS_FLAG", smsSend);
        params.add("MSG_FLAG", pushMsg);
        return params;
    }

    /**
     * 描述 ：删除计划<p>
     * 方法名 ：delPlan<p>
     * 类型 ：ResponseObject<p>
     * 参数 ：@param planIds多个用分号分隔
     * 参数 ：@return
     * 参数 ：@throws Exception：
     * 返回类型：ResponseObject
     */
    public ResponseObject delPlan(String planIds) throws Exception {
        // Several plans are deleted in one request by joining their ids with semicolons into the
        // single PLAN_IDS value; no splitting or checking of that string happens here.
        List<BasicNameValuePair>    params  = this.createReqParam();
        params.add(new BasicNameValuePair("PLAN_IDS", planIds));
        resultJSON  = HttpClient.post("/resources/plan/delete", params);
        return this.getResult(resultJSON);
    }

    /**
     * 描述 ：删除计划参数<p>
     * 方法名 ：delPlanParams<p>
     * 类型 ：RequestParams<p>
     * 参数 ：@param planIds
     * 参数 ：@return：
     * 返回类型：RequestParams
     */
    public RequestParams delPlanParams(String planIds){
        // Same single PLAN_IDS entry as delPlan, so the ids must be joined the same way before
        // calling.
        RequestParams   params  = this.commonParams();
        params.add("PLAN_IDS", planIds);
        return params;
    }

    /**
     * 描述 ：获取评论接口<p>
     * 方法名 ：getCommentList<p>
     * 类型 ：ResponseObject<p>
     * 参数 ：@param planId 规范ID
     * 参数 ：@param pageNum  页码
     * 参数 ：@return
     * 参数 ：@throws Exception：
     * 返回类型：ResponseObject
     */
    public ResponseObject getCommentList(String planId, String pageNum) throws Exception {
        // Pages through comments using the same fixed pageSize field as the plan lists. The path
        // sits under /nma/mbe rather than /resources/plan.
        List<BasicNameValuePair> params = this.createReqParam();
        params.add(new BasicNameValuePair("PLAN_ID", planId));
        params.add(new BasicNameValuePair("PAGE_NO", pageNum));
        params.add(new BasicNameValuePair("PAGE_SIZE", pageSize));
        resultJSON = HttpClient.post("/nma/mbe/plan_comment", params);
        return getResult(resultJSON);
    }
    
    /**
     * 描述 ：添加评论<p>
     * 方法名 ：addComment<p>
     * 类型 ：ResponseObject<p>
     * 参数 ：@param planId 规范ID
     * 参数 ：@param commentDesc  评论内容
     * 参数 ：@return
     * 参数 ：@throws Exception：
     * 返回类型：ResponseObject
     */
    public ResponseObject addComment(String planId, String commentDesc) throws Exception {
        // The comment text goes out under PLAN_COMMENT_CONTENT exactly as given. No length or
        // emptiness check is made before posting.
        List<BasicNameValuePair> params = this.createReqParam();
        params.add(new BasicNameValuePair("PLAN_ID", planId));
        params.add(new BasicNameValuePair("PLAN_COMMENT_CONTENT", commentDesc));
        resultJSON = HttpClient.post("/nma/mbe/plan_comment_add", params);
        return getResult(resultJSON);
    }
    
    /**
	 * 描述 ：获取执行中的规范计划列表<p>
	 * 方法名 ：getNotWriteList<p>
	 * 类型 ：ResponseObject<p>
	 * 参数 ：@param pageNo
	 * 参数 ：@return
	 * 参数 ：@throws Exception：
	 * 返回类型：ResponseObject
	 */
	public ResponseObject getNotWriteList(String pageNo) throws Exception {
		// Sends no list, type or search filter, only paging. What a page contains therefore
		// depends on PAGE_NO and the shared pageSize alone.
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("PAGE_NO", pageNo));
		params.add(new BasicNameValuePair("PAGE_SIZE", pageSize));
		resultJSON = HttpClient.post("/nma/mbe/plan_not_write", params);
		return getResult(resultJSON);
	}
	
	 public RequestParams getNotWriteListParams(String pageNo){
	    	// Unsent counterpart of getNotWriteList, with the same two paging keys.
	    	RequestParams  params=commonParams();
	    	params.add("PAGE_NO", pageNo);
	    	params.add("PAGE_SIZE", pageSize);
	    	return params;
	    }
	 
	//=============================================获取当天数据
		public List<Map<String, String>> getDay() {
           // The key and both ends of the range are today's date formatted yyyy-MM-dd, so the
           // single map reads day -> "day day". Unlike the other period builders, this map has no
           // "title" entry, and a caller reading "title" gets null.
           Calendar c = Calendar.getInstance();
		  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		  List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		  Map<String,String> map = new HashMap<String,String>();
		  map.put(sdf.format(c.getTime()),sdf.format(c.getTime())+" "+sdf.format(c.getTime()));
		  list.add(map);
		  //只需要返回当天所以返回的集合中只有一条数据
		  return list;
		}
	//================================================获取周数据
	    /**
		 * 描述 ：
		 方法名 ：getWeek<p>
		 类型 ：List&lt;Map&lt;String,String&gt;&gt;<p>
		 返回类型：List&lt;Map&lt;String,String&gt;&gt;
		 */
		public List<Map<String,String>> getWeek(){
			// Returns five maps in this order: current week, previous week, current week again,
			// next week and the week after. Each map holds label -> "start end" (both yyyy-MM-dd)
			// and "title" -> label. One Calendar is moved step by step and reused, so every block
			// depends on where the block before it left the calendar.
			Calendar c = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日");
			List<Map<String,String>> list = new ArrayList<Map<String,String>>();
			Map<String,String> weekmap = new HashMap<String,String>();
			// year is read from today, before any move. For the first label it stays today's year
			// even when that week's Saturday falls in the next year, whereas the later blocks take
			// the year from the moved calendar.
			int year = c.get(Calendar.YEAR); //当前的年份
			c.setTime(new Date());//取当前日期
			// Setting DAY_OF_WEEK keeps the calendar in its current week and picks that weekday
			// within it. Which days form a week follows the calendar's first day of week for the
			// default locale. With a Sunday-first week, a Wednesday moves back to the Sunday
			// before it and then forward to the Saturday after it.
			c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);//本周第一天
			String curStart = sdf.format(c.getTime());//本周开始日期
			String curStartTitle = sdf1.format(c.getTime());
			c.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);//本周最后一天
			String curEnd = sdf.format(c.getTime());//本周结束日期
			String curEndTitle = sdf1.format(c.getTime());
			// Month and WEEK_OF_MONTH are read after the move to Saturday. A week that spans two
			// months is therefore labelled by the month of its last day: a week ending on the 3rd
			// is named as a week of that month, not of the month it began in.
			String startTitle = year+"年"+(c.get(Calendar.MONTH) + 1) + "月" +"第"+ c.get(Calendar.WEEK_OF_MONTH) + "周"+" "+curStartTitle+"-"+curEndTitle; 
			// The label is both a key and the value of "title". A caller reads "title" first and
			// then looks the label up to get the range.
			weekmap.put(startTitle, curStart+" "+curEnd);
			weekmap.put("title", startTitle);
			list.add(weekmap);
			//上一周
			Map<String,String> prevWeekMap = new HashMap<String,String>();
			// Steps back one week from the current Saturday, then re-anchors to that week's Sunday
			// and Saturday. Adding to WEEK_OF_YEAR rolls across a year boundary by itself.
			c.add(Calendar.WEEK_OF_YEAR, -1);
			c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);//上一周第一天
			curStart = sdf.format(c.getTime());
			curStartTitle = sdf1.format(c.getTime());
			c.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);//上一周最后一天
			curEnd = sdf.format(c.getTime());
			curEndTitle = sdf1.format(c.getTime());
			// The net effect is year = the moved calendar's year, so this label carries the year
			// of the previous week's Saturday.
			if(year != c.get(Calendar.YEAR)){
				year = c.get(Calendar.YEAR);
			}
			startTitle = year+"年"+(c.get(Calendar.MONTH) + 1) + "月" +"第"+ c.get(Calendar.WEEK_OF_MONTH) + "周"+" "+curStartTitle+"-"+curEndTitle;
			prevWeekMap.put(startTitle, curStart+" "+curEnd);
			prevWeekMap.put("title", startTitle);
			list.add(prevWeekMap);
			//本周
			Map<String,String> prevWeekMap2 = new HashMap<String,String>();
			// One week forward from the previous week's Saturday lands back in the current week,
			// which is emitted a second time.
			c.add(Calendar.WEEK_OF_YEAR, 1);
			c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);//第一天
			curStart = sdf.format(c.getTime());
			curStartTitle = sdf1.format(c.getTime());
			c.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);//最后一天
			curEnd = sdf.format(c.getTime());
			curEndTitle = sdf1.format(c.getTime());
			if(year != c.get(Calendar.YEAR)){
				year = c.get(Calendar.YEAR);
			}
			startTitle = year+"年"+(c.get(Calendar.MONTH) + 1) + "月" +"第"+ c.get(Calendar.WEEK_OF_MONTH) + "周"+" "+curStartTitle+"-"+curEndTitle;
			prevWeekMap2.put(startTitle, curStart+" "+curEnd);
			prevWeekMap2.put("title", startTitle);
			list.add(prevWeekMap2);
			//下一周
			Map<String,String> prevWeekMap3 = new HashMap<String,String>();
			// One week forward from the current week's Saturday gives next week. The year is again
			// re-read from its Saturday.
			c.add(Calendar.WEEK_OF_YEAR, 1);
			c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);//第一天
			curStart = sdf.format(c.getTime());
			curStartTitle = sdf1.format(c.getTime());
			c.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);//最后一天
			curEnd = sdf.format(c.getTime());
			curEndTitle = sdf1.format(c.getTime());
			if(year != c.get(Calendar.YEAR)){
				year = c.get(Calendar.YEAR);
			}
			startTitle = year+"年"+(c.get(Calendar.MONTH) + 1) + "月" +"第"+ c.get(Calendar.WEEK_OF_MONTH) + "周"+" "+curStartTitle+"-"+curEndTitle;
			prevWeekMap3.put(startTitle, curStart+" "+curEnd);
			prevWeekMap3.put("title", startTitle);
			list.add(prevWeekMap3);
			//下下周
			Map<String,String> prevWeekMap4 = new HashMap<String,String>();
			// One more week forward gives the week after next, the last of the five maps.
			c.add(Calendar.WEEK_OF_YEAR, 1);
			c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);//第一天
			curStart = sdf.format(c.getTime());
			curStartTitle = sdf1.format(c.getTime());
			c.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);//最后一天
			curEnd = sdf.format(c.getTime());
			curEndTitle = sdf1.format(c.getTime());
			if(year != c.get(Calendar.YEAR)){
				year = c.get(Calendar.YEAR);
			}
			startTitle = year+"年"+(c.get(Calendar.MONTH) + 1) + "月" +"第"+ c.get(Calendar.WEEK_OF_MONTH) + "周"+" "+curStartTitle+"-"+curEndTitle;
			prevWeekMap4.put(startTitle, curStart+" "+curEnd);
			prevWeekMap4.put("title", startTitle);
			list.add(prevWeekMap4);
			return list;
		}
		
		//===============================================获取月数据
		/**
		 * 描述 ：
		 方法名 ：getMonth<p>
		 类型 ：List&lt;Map&lt;String,String&gt;&gt;<p>
		 返回类型：List&lt;Map&lt;String,String&gt;&gt;
		 */
		public List<Map<String,String>> getMonth(){
			// Returns four maps: current month, current month again, next month and the month
			// after. Each holds "yyyy年MM月" label -> "first-day last-day" plus "title" -> label.
			// Unlike getWeek, there is no previous entry.
			Calendar c = Calendar.getInstance();
			List<Map<String,String>> list = new ArrayList<Map<String,String>>();
			Map<String,String> map = new HashMap<String,String>();
			//获取本月开始日期
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-01");
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月");
	        // In the pattern yyyy-MM-01 the 01 is literal text, because digits are not pattern
	        // letters, so sdf always prints the first day of the calendar's month, while sdf2
	        // prints the real day. Moving to the month's last day first makes sdf2 give the end
	        // date: for a 30-day month the value reads …-01 …-30.
	        c.set(Calendar.DAY_OF_MONTH,c.getActualMaximum(Calendar.DAY_OF_MONTH));
			map.put(sdf1.format(c.getTime()), sdf.format(c.getTime())+" "+sdf2.format(c.getTime()));
			map.put("title", sdf1.format(c.getTime()));
			list.add(map);
			//本月的数据
			Map<String,String> map1 = new HashMap<String,String>();
			map1.put(sdf1.format(c.getTime()), sdf.format(c.getTime())+" "+sdf2.format(c.getTime()));
			map1.put("title", sdf1.format(c.getTime()));
			list.add(map1);
			//下一个月的数据
			Map<String,String> map2 = new HashMap<String,String>();
			// Adding one month from a last day clamps into a shorter month (day 31 plus a month
			// lands on day 30 of a 30-day month). The set that follows then moves to that month's
			// own last day, so no month is skipped and the end date is that month's real last day.
			c.add(Calendar.MONTH,1);
			c.set(Calendar.DAY_OF_MONTH,c.getActualMaximum(Calendar.DAY_OF_MONTH));
			map2.put(sdf1.format(c.getTime()), sdf.format(c.getTime())+" "+sdf2.format(c.getTime()));
			map2.put("title", sdf1.format(c.getTime()));
			list.add(map2);
			//下下个月的数据
			Map<String,String> map3 = new HashMap<String,String>();
			// Same step again for the month after next, starting from the previous month's last
			// day.
			c.add(Calendar.MONTH,1);
			c.set(Calendar.DAY_OF_MONTH,c.getActualMaximum(Calendar.DAY_OF_MONTH));
			map3.put(sdf1.format(c.getTime()), sdf.format(c.getTime())+" "+sdf2.format(c.getTime()));
			map3.put("title", sdf1.format(c.getTime()));
			list.add(map3);
			return list;
		}
		
		
		//==========================================获取年数据
		/**
		 * 描述 ：
		 方法名 ：getYear<p>
		 类型 ：List&lt;Map&lt;String,String&gt;&gt;<p>
		 返回类型：List&lt;Map&lt;String,String&gt;&gt;
		 */
		public List<Map<String,String>> getYear(){
		  // Four maps: this year, this year again, next year and the year after. Each holds
		  // "yyyy年" -> "yyyy-01-01 yyyy-12-31" plus "title". The -01-01 and -12-31 parts are
		  // literal pattern text, so only the year comes from the calendar.
		  Calendar c = Calendar.getInstance();
		  List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		  Map<String,String> map = new HashMap<String,String>();
		  SimpleDateFormat sdf = new SimpleDateFormat("yyyy年");//本年
		  SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-01-01");//本年的开始日期 
		  SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-12-31");//本年的结束日期
		  map.put(sdf.format(c.getTime()), sdf1.format(c.getTime())+" "+sdf2.format(c.getTime()));
		  map.put("title", sdf.format(c.getTime()));
		  list.add(map);
		  //本年
		  Map<String,String> map1 = new HashMap<String,String>();
		  map1.put(sdf.format(c.getTime()), sdf1.format(c.getTime())+" "+sdf2.format(c.getTime()));
		  map1.put("title", sdf.format(c.getTime()));
		  list.add(map1);
		  //下一年
		  Map<String,String> map2 = new HashMap<String,String>();
		  // Adding a year moves today forward; a leap day clamps to the 28th. That has no effect
		  // here because only the year field is printed.
		  c.add(Calendar.YEAR, 1);
		  map2.put(sdf.format(c.getTime()),sdf1.format(c.getTime())+" "+sdf2.format(c.getTime()));
		  map2.put("title", sdf.format(c.getTime()));
		  list.add(map2);
		  //再下一年
		  Map<String,String> map3 = new HashMap<String,String>();
		  c.add(Calendar.YEAR, 1);
		  map3.put(sdf.format(c.getTime()),sdf1.format(c.getTime())+" "+sdf2.format(c.getTime()));
		  map3.put("title", sdf.format(c.getTime()));
		  list.add(map3);
		  return list;
		
		}
		
		
		//=================================获取季度数据
		//年第1季度   1月1日 至 3月31日
		private static String[][] quarter = {{"X年第1季度 1月1日 至 3月31日","X-01-01 X-03-31"},
		{"X年第2季度 4月1日 至 6月30日","X-04-01 X-06-30"},
		{"X年第3季度 7月1日 至 9月30日","X-07-01 X-09-30"},
		{"X年第4季度 10月1日 至 12月31日","X-10-01 X-12-31"}
		};
		
		
		/**
		 * 描述 ：
		 方法名 ：getQuarter<p>
		 类型 ：List&lt;Map&lt;String,String&gt;&gt;<p>
		 返回类型：List&lt;Map&lt;String,String&gt;&gt;
		 */
		public List<Map<String,String>> getQuarter(){
		  //当前的月份int型数据0-11对应一月到12月
		  Calendar c = Calendar.getInstance();
		  // Chooses a case from the zero-based MONTH and emits five maps: the current quarter,
		  // then the previous, current, next and following quarters. The year index moves to
		  // years[0] or years[2] where the window crosses a year. For month 4 (May) the list is
		  // Q2, Q1, Q2, Q3, Q4, all of this year. For month 1 it begins with Q1 of this year, then
		  // Q4 of last year.
		  int year = c.get(Calendar.YEAR);
		  int month = c.get(Calendar.MONTH);
		  // Only the previous, current and next year are ever used, because the window reaches one
		  // quarter back and two forward.
		  int[] years = {year-1,year,year+1};
		  List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		  Map<String,String> map = null;
		  switch(month)
		  {
		    case 0:
		   case 1:
		   case 2:{
		          map = new HashMap<String,String>();
		          // replaceAll reads "X" as a regex that matches just the letter X, and the
		          // replacement is plain digits, so every X in the label and range template
		          // becomes the year. For year y, the range reads "y-01-01 y-03-31".
		          map.put(quarter[0][0].replaceAll("X", ""+years[1]), quarter[0][1].replaceAll("X", ""+years[1]));
		          map.put("title", quarter[0][0].replaceAll("X", ""+years[1]));
		          list.add(map);
		          Map<String,String> map1 = new HashMap<String,String>();
		          // The quarter before January to March is the fourth quarter of last year, hence
		          // years[0].
		          map1.put(quarter[3][0].replaceAll("X", ""+years[0]), quarter[3][1].replaceAll("X", ""+years[0]));
		          map1.put("title", quarter[3][0].replaceAll("X", ""+years[0]));
		          list.add(map1);
		          Map<String,String> map2 = new HashMap<String,String>();
		          map2.put(quarter[0][0].replaceAll("X", ""+years[1]), quarter[0][1].replaceAll("X", ""+years[1]));
		          map2.put("title", quarter[0][0].replaceAll("X", ""+years[1]));
		          list.add(map2);
		          Map<String,String> map3 = new HashMap<String,String>();
		          map3.put(quarter[1][0].replaceAll("X", ""+years[1]), quarter[1][1].replaceAll("X", ""+years[1]));
		          map3.put("title", quarter[1][0].replaceAll("X", ""+years[1]));
		          list.add(map3);
		          map = new HashMap<String,String>();
		          map.put(quarter[2][0].replaceAll("X", ""+years[1]), quarter[2][1].replaceAll("X", ""+years[1]));
		          map.put("title", quarter[2][0].replaceAll("X", ""+years[1]));
		          list.add(map);
		         break;
		      }
		   case 3:
		   case 4:
		   case 5:{
		          // From April to June the whole window stays within this year, Q1 through Q4.
		          map = new HashMap<String,String>();
		          map.put(quarter[1][0].replaceAll("X", ""+years[1]), quarter[1][1].replaceAll("X", ""+years[1]));
		          map.put("title", quarter[1][0].replaceAll("X", ""+years[1]));
		          list.add(map);
		          Map<String,String> map1 = new HashMap<String,String>();
		          map1.put(quarter[0][0].replaceAll("X", ""+years[1]), quarter[0][1].replaceAll("X", ""+years[1]));
		          map1.put("title", quarter[0][0].replaceAll("X", ""+years[1]));
		          list.add(map1);
		          Map<String,String> map2 = new HashMap<String,String>();
		          map2.put(quarter[1][0].replaceAll("X", ""+years[1]), quarter[1][1].replaceAll("X", ""+years[1]));
		          map2.put("title", quarter[1][0].replaceAll("X", ""+years[1]));
		          list.add(map2);
		          Map<String,String> map3 = new HashMap<String,String>();
		          map3.put(quarter[2][0].replaceAll("X", ""+years[1]), quarter[2][1].replaceAll("X", ""+years[1]));
		          map3.put("title", quarter[2][0].replaceAll("X", ""+years[1]));
		          list.add(map3);
		          map = new HashMap<String,String>();
		          map.put(quarter[3][0].replaceAll("X", ""+years[1]), quarter[3][1].replaceAll("X", ""+years[1]));
		          map.put("title", quarter[3][0].replaceAll("X", ""+years[1]));
		          list.add(map);
		          break;
		      }
		  case 6:
		  case 7:
		  case 8:{
		          // From July to September the entries run Q3, Q2, Q3, Q4 of this year, and then
		          // one more quarter.
		          map = new HashMap<String,String>();
		          map.put(quarter[2][0].replaceAll("X", ""+years[1]), quarter[2][1].replaceAll("X", ""+years[1]));
		          map.put("title", quarter[2][0].replaceAll("X", ""+years[1]));
		          list.add(map);
		          Map<String,String> map1 = new HashMap<String,String>();
		          map1.put(quarter[1][0].replaceAll("X", ""+years[1]), quarter[1][1].replaceAll("X", ""+years[1]));
		          map1.put("title", quarter[1][0].replaceAll("X", ""+years[1]));
		          list.add(map1);
		          Map<String,String> map2 = new HashMap<String,String>();
		          map2.put(quarter[2][0].replaceAll("X", ""+years[1]), quarter[2][1].replaceAll("X", ""+years[1]));
		          map2.put("title", quarter[2][0].replaceAll("X", ""+years[1]));
		          list.add(map2);
		          Map<String,String> map3 = new HashMap<String,String>();
		          map3.put(quarter[3][0].replaceAll("X", ""+years[1]), quarter[3][1].replaceAll("X", ""+years[1]));
		          map3.put("title", quarter[3][0].replaceAll("X", ""+years[1]));
		          list.add(map3);
		          map = new HashMap<String,String>();
		          // That last quarter, two ahead, is the first quarter of next year, hence
		          // years[2].
		          map.put(quarter[0][0].replaceAll("X", ""+years[2]), quarter[0][1].replaceAll("X", ""+years[2]));
		          map.put("title", quarter[0][0].replaceAll("X", ""+years[2]));
		          list.add(map);
		          break;
		  }
		  case 9:
		  case 10:
		  case 11:{
		          // From October to December the window starts Q4, Q3, Q4 of this year.
		          map = new HashMap<String,String>();
		          map.put(quarter[3][0].replaceAll("X", ""+years[1]), quarter[3][1].replaceAll("X", ""+years[1]));
		          map.put("title", quarter[3][0].replaceAll("X", ""+years[1]));
		          list.add(map);
		          Map<String,String> map1 = new HashMap<String,String>();
		          map1.put(quarter[2][0].replaceAll("X", ""+years[1]), quarter[2][1].replaceAll("X", ""+years[1]));
		          map1.put("title", quarter[2][0].replaceAll("X", ""+years[1]));
		          list.add(map1);
		          Map<String,String> map2 = new HashMap<String,String>();
		          map2.put(quarter[3][0].replaceAll("X", ""+years[1]), quarter[3][1].replaceAll("X", ""+years[1]));
		          map2.put("title", quarter[3][0].replaceAll("X", ""+years[1]));
		          list.add(map2);
		          Map<String,String> map3 = new HashMap<String,String>();
		          // The last two entries wrap into next year's first and second quarters.
		          map3.put(quarter[0][0].replaceAll("X", ""+years[2]), quarter[0][1].replaceAll("X", ""+years[2]));
		          map3.put("title", quarter[0][0].replaceAll("X", ""+years[2]));
		          list.add(map3);
		          Map<String,String> map4 = new HashMap<String,String>();
		          map4.put(quarter[1][0].replaceAll("X", ""+years[2]), quarter[1][1].replaceAll("X", ""+years[2]));
		          map4.put("title", quarter[1][0].replaceAll("X", ""+years[2]));
		          list.add(map4);
		          break;
		   }
		  }
		  // Each case adds five maps, so the list holds five whenever MONTH is 0 to 11. Any other
		  // value matches no case and leaves the list empty.
		  return list;
		}

}
