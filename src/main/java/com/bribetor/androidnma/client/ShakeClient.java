/*
 * Builds attendance sign-in requests in two ways. getShakeList, the two-argument saveLocation and
 * getSignList post a parameter list built on createReqParam to an attendance endpoint, then turn
 * the stored resultJSON into a ResponseObject. The remaining methods only return RequestParams
 * built on commonParams for the caller to send. Each posting method writes resultJSON before
 * getResult reads it, so those two steps must stay in that order.
 */
package com.bribetor.androidnma.client;

import android.text.TextUtils;

import com.bribetor.http.HttpClient;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ShakeClient extends BaseClient{

	/**
	 * 获取签到列表
	 * @param searchtime
	 * @return
	 * @throws Exception
	 */
	public ResponseObject getShakeList(String searchtime) throws Exception {
		List<BasicNameValuePair> list = createReqParam();
		list.add(new BasicNameValuePair("SEARCHTIME", searchtime));
		// SEARCHTIME is passed through unchanged; getSignList sends the same parameter to the info
		// endpoint instead of the list endpoint.
		resultJSON = HttpClient
				.post("/resources/attendance/list", list);
		return getResult(resultJSON);
	}
	
	/**
	 * 保存签到坐标
	 * @param position
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public ResponseObject saveLocation(String position,String type) throws Exception{
		List<BasicNameValuePair> list = createReqParam();
		list.add(new BasicNameValuePair("COORDINATE", position));
		// TextUtils.isEmpty is true for both null and "", so in either case TYPE is left out
		// entirely rather than sent blank; the four-argument overload below always adds it.
		if(!TextUtils.isEmpty(type)){
			list.add(new BasicNameValuePair("TYPE", type));
		}
		resultJSON = HttpClient.post("/resources/attendance/sign",list);
		return getResult(resultJSON);
		
	}
	
	/**
	 * 获取某日签到数据
	 * @param searchtime
	 * @return
	 * @throws Exception
	 */
	public ResponseObject getSignList(String searchtime) throws Exception {
		List<BasicNameValuePair> list = createReqParam();
		list.add(new BasicNameValuePair("SEARCHTIME", searchtime));
		resultJSON = HttpClient
				.post("/resources/attendance/info", list);
		return getResult(resultJSON);
	}
	
	/**
	 * 保存签到坐标新
	 * @param position
	 * @param type
	 * @param ATTENDANCE_ID
	 * @param MARK_CONTENT
	 * @return
	 */
	public RequestParams saveLocation(String position,String type,String ATTENDANCE_ID,String MARK_CONTENT){
		RequestParams params = commonParams();
		params.add("COORDINATE", position);
		params.add("TYPE", type);
		params.add("ATTENDANCE_ID", ATTENDANCE_ID);
		params.add("MARK_CONTENT", MARK_CONTENT);
		
		return params;
	}
	
	/**
	 * 获取定位考勤签到情况
	 * @param searchtime
	 * @return
	 */
	public RequestParams getCalendarListAMonth(String searchtime){
		// Produces exactly the same parameters as getDataOfSomeday, so which data comes back
		// depends only on the URL the caller posts them to.
		RequestParams params = commonParams();
		params.add("SEARCHTIME", searchtime);
		return params;
	}
	
	/**
	 * 获取某日签到信息
	 * @param searchtime
	 * @return
	 */
	public RequestParams getDataOfSomeday(String searchtime){
		RequestParams params = commonParams();
		params.add("SEARCHTIME", searchtime);
		return params;
	}
	
	/**
	 * 获取签到详情
	 * @param attendanceId
	 * @return
	 */
	public RequestParams getDetail(String attendanceId){
		RequestParams params = commonParams();
		params.add("ATTENDANCEID", attendanceId);
		return params;
	}
	
	/**
	 * 获取考勤点
	 * @return
	 */
	public RequestParams getAttPoints(){
		// No extra fields are added: the request carries only what commonParams supplies, and
		// getBindWifiList does the same.
		return commonParams();
	}
	
	/**
	 * 取消关联
	 * @param attPointId
	 * @return
	 */
	public RequestParams delWifi(String attPointId){
		RequestParams params = commonParams();
		// The id goes under CONFIG_BIND_ID here, whereas addWifi and getAttPoint send their id as
		// CONFIG_ID.
		params.add("CONFIG_BIND_ID", attPointId);
		return params;
	}
	
	/**
	 * 通过MAC地址签到
	 * @param mac
	 * @return
	 */
	public RequestParams signByWifi(String mac){
		RequestParams params = commonParams();
		params.add("MAC_ADDRESS", mac);
		return params;
	}
	
	/**
	 * 提交界面绑定
	 * @param attPointId
	 * @param mac
	 * @param wifiName
	 * @return
	 */
	public RequestParams addWifi(String attPointId,String mac,String wifiName){
		RequestParams params = commonParams();
		params.add("CONFIG_ID", attPointId);
		params.add("MAC_ADDRESS", mac);
		params.add("WIFI_NAME", wifiName);
		return params;
	}
	
	/**
	 * 获取绑定列表
	 * @return
	 */
	public RequestParams getBindWifiList(){
		return commonParams();
	}
	
	/**
	 * 获取考勤点
	 * @param attPointId
	 * @return
	 */
	public RequestParams getAttPoint(String attPointId){
		RequestParams params = commonParams();
		params.add("CONFIG_ID", attPointId);
		return params;
	}
	
}
