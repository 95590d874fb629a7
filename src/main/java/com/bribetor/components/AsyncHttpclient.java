package com.bribetor.components;

import com.bribetor.http.NMARestClient;
import com.bribetor.util.ConfigurationHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.NoopUserTokenHandler;

/**
 * 异步 HTTP 请求入口：相对路径交给 NMARestClient（配置 server.url + 路径，并补上公共用户参数），
 * 完整地址（附件删除地址、车辆管理的 cars.url 等）直接请求。
 */
public class AsyncHttpclient {

	/** 完整地址所用的客户端 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	static {
		// 与 NMARestClient 相同：全部请求共用一个 HttpContext，不读其他请求的连接作用户标识
		((DefaultHttpClient) client.getHttpClient()).setUserTokenHandler(NoopUserTokenHandler.INSTANCE);
	}

	/**
	 * 描述：post请求
	 * @param path 相对路径（/resources/...）或完整地址
	 * @param params 请求参数
	 * @param responseHandler 回调
	 * @param relative true 时 path 是相对服务器地址的路径，false 时是完整地址
	 */
	public static void post(String path, RequestParams params, AsyncHttpResponseHandler responseHandler,
			boolean relative) {
		if (relative) {
			NMARestClient.post(path, params, responseHandler);
		} else {
			client.setConnectTimeout(ConfigurationHelper.getPropertyByInt("client.socketout"));
			client.post(path, params, responseHandler);
		}
	}
}
