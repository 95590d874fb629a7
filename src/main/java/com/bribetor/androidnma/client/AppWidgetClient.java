/*
 * Posts the user and organisation ids, plus the base request parameters, to the widget endpoint.
 * It parses the JSON reply with getResult and leaves the raw reply in the inherited resultJSON
 * field.
 */
package com.bribetor.androidnma.client;

import com.bribetor.http.HttpClient;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AppWidgetClient extends BaseClient {
	/**
	 * 查询卡片列表
	 * 
	 * @param sid
	 * @param orgId
	 * @return
	 * @throws Exception
	 */
	public ResponseObject getAppWidgetList(String sid, String orgId)
			throws Exception {
		List<BasicNameValuePair> params = this.createReqParam();
		params.add(new BasicNameValuePair("USERID", sid));
		params.add(new BasicNameValuePair("ORGID", orgId));
		resultJSON = HttpClient.post("/resources/widget", params);
		return getResult(resultJSON);
	}
}
