/*
 * Sends one batch text message: sendMsg puts the recipients' mobiles, their account names and the
 * content into a createReqParam() list and posts it to the batch-send endpoint. It keeps the raw
 * reply in resultJSON and returns what getResult makes of it.
 */
package com.bribetor.androidnma.client;

import com.bribetor.http.HttpClient;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 *  短信群发
 */
public class MessageClient extends BaseClient{

	public ResponseObject sendMsg(String mobiles, String names,
			String content) throws Exception{
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("MOBILES", mobiles));
		params.add(new BasicNameValuePair("ACCNAMES", names));
		params.add(new BasicNameValuePair("CONTENT", content));
		resultJSON = HttpClient.post("/resources/sms/sms_batch_send", params);
		return getResult(resultJSON);
	}
}
