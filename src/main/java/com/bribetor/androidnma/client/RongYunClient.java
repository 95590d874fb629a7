/*
 * Requests a RongYun token by posting the base request list, with no extra keys, to
 * /resources/im/getToken through HttpClient.post. The raw reply is kept in the inherited
 * resultJSON, and getResult turns it into the returned ResponseObject.
 */
package com.bribetor.androidnma.client;

import com.bribetor.http.HttpClient;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RongYunClient extends BaseClient{
	/**
	 * 获取融云TOKEN接口
	 * @return
	 * @throws Exception 
	 */
	public ResponseObject getRongYunToken() throws Exception {

		List<BasicNameValuePair> params = createReqParam();
		
		resultJSON = HttpClient.post("/resources/im/getToken", params);
		return getResult(resultJSON);
	}
}
