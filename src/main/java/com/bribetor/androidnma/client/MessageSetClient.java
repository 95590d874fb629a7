/*
 * Reads and saves reminder settings. getSetList posts only the common request fields to fetch the
 * current list, and saveList posts the chosen list together with a PHONE_ROLL value. Each method
 * keeps the raw reply in the inherited resultJSON and returns getResult's parse of it.
 */
package com.bribetor.androidnma.client;

import com.bribetor.http.HttpClient;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 消息提醒设置
 */
public class MessageSetClient extends BaseClient {

	public ResponseObject getSetList() throws Exception{
		List<BasicNameValuePair> params = createReqParam();
		resultJSON = HttpClient.post("/nma/mbe/remind_set_list", params);
		return getResult(resultJSON);
	}
	
	public ResponseObject saveList(String menuIdList,String phoneRoll) throws Exception{
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("REMIND_LIST", menuIdList));
		params.add(new BasicNameValuePair("PHONE_ROLL", phoneRoll));
		resultJSON = HttpClient.post("/nma/mbe/remind_set_save", params);
		return getResult(resultJSON);
	}
}
