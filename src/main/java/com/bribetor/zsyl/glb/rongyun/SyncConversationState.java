/*
 * Reports IM contact changes to the app server. Each public method builds parameters from
 * commonParams plus its own fields and posts them to a path under server.url. SyncHttpClient
 * blocks the calling thread until the response and its handler have run. Outcomes are only logged,
 * and callers get nothing back.
 */
package com.bribetor.zsyl.glb.rongyun;

import com.bribetor.util.Cache;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.util.LogUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class SyncConversationState {
	
	/**
	 * Read once when the class loads; each endpoint below is appended to this base.
	 */
	private static final String BASE_URL = ConfigurationHelper.getPropertyByStr("server.url"); 
	
	/**
	 * Cache.SID and Cache.USER_NAME are read on each call, so every request carries their values
	 * at that moment.
	 */
	public static RequestParams commonParams() {
		RequestParams params = new RequestParams();
		params.add("COMMON_USER_ID", Cache.SID);
		params.add("COMMON_USER_NAME", Cache.USER_NAME);
		return params;
	}
	
	/**
	 * The name and type are sent as given, without checks; this posts to addContacts.
	 */
	public static void addChatOrDiscuss(String id, String name, String type) {
		RequestParams params = commonParams();
		params.add("CONTACTS_ID", id);
		params.add("CONTACTS_NAME", name);
		params.add("CONTACTS_TYPE", type);
		SyncHttpClient client = new SyncHttpClient();  
		client.post(BASE_URL + "/resources/im/addContacts", params, new TextHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				LogUtils.d("同步IM新增信息成功：" + responseString);
			}
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Failures are only logged, with no retry, so server and client state can drift
				// apart.
				LogUtils.e("同步IM新增信息失败：" + throwable.getMessage());
			}
		});
		
	}
	
	/**
	 * Sends only the contact id; the server identifies what to delete from it and the common user
	 * fields.
	 */
	public static void delDiscuss(String id) {
		RequestParams params = commonParams();
		params.add("CONTACTS_ID", id);
		SyncHttpClient client = new SyncHttpClient();
		client.post(BASE_URL + "/resources/im/deleteContacts", params, new TextHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				LogUtils.d("同步IM讨论组删除信息成功：" + responseString);
			}
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				LogUtils.e("同步IM讨论组删除信息失败：" + throwable.getMessage());
			}
		});
	}
	
	/**
	 * Sends the id with its new name; the server log text calls this a discussion rename.
	 */
	public static void updateDiscussName(String id, String name) {
		RequestParams params = commonParams();
		params.add("CONTACTS_ID", id);
		params.add("CONTACTS_NAME", name);
		SyncHttpClient client = new SyncHttpClient(); 
		client.post(BASE_URL + "/resources/im/editContacts", params, new TextHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				LogUtils.d("同步IM讨论组修改信息成功：" + responseString);
			}
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				LogUtils.e("同步IM讨论组修改信息失败：" + throwable.getMessage());
			}
		});
	}
}
