/*
 * Builds RequestParams for population lists, location refresh, trace queries and position reports,
 * each starting from commonParams and adding request-specific fields; nothing is sent here.
 */
package com.bribetor.androidnma.client;

import com.loopj.android.http.RequestParams;

public class WQClient extends BaseClient{

	/**
	 * 实有人口列表
	 * @param pageNum
	 * @param pageSize
	 * @return
	 */
	public RequestParams getPersonListParams(String pageNum,String pageSize){
		RequestParams params = commonParams();
		params.add("PAGE_NO", pageNum);
		// Page size is taken from the argument here, while getTraceList uses the inherited
		// pageSize field.
		params.add("PAGE_SIZE", pageSize);
		return params;
	}
	
	/**
	 * 重新定位
	 * @param userId
	 * @param userPhone
	 * @return
	 */
	public RequestParams getPosition(String userId,String userPhone){
		RequestParams params = commonParams();
		params.add("USER_ID", userId);
		params.add("USER_PHONE", userPhone);
		return params;
	}
	
	/**
	 * Time bounds and request type are passed through as the given strings, with no parsing or
	 * range check.
	 */
	public RequestParams getTraceList(String user_id, String strit_time, String end_time, String request_type, String pagenum){
		RequestParams params = commonParams();
		params.add("USER_ID", user_id);
		params.add("STRIT_TIME", strit_time);
		params.add("END_TIME", end_time);
		params.add("REQUEST_TYPE", request_type);
		params.add("PAGE_NO", pagenum);
		params.add("PAGE_SIZE", pageSize);
		return params;
	}
	
	/**
	 * 上报自己坐标
	 * @param wq_id
	 * @param type
	 * @param latitude
	 * @param longitude
	 * @param remarks
	 * @param address
	 * @return
	 */
	public RequestParams reportPosition(String wq_id, String type, String latitude, String longitude, String remarks, String address){
		RequestParams params = commonParams();
		params.add("WQ_ID", wq_id);
		params.add("TYPE", type);
		params.add("LATITUDE", latitude);
		params.add("LONGITUDE", longitude);
		params.add("REMARKS", remarks);
		// The address goes out as WQ_ADDRESS, while the coordinates travel as separate LATITUDE
		// and LONGITUDE strings.
		params.add("WQ_ADDRESS", address);
		return params;
	}
}
