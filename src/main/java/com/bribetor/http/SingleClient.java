package com.bribetor.http;

import com.bribetor.util.ConfigurationHelper;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 每次取用都新建一个 HttpClient，超时取自配置 client.socketout。Android 自带的 Apache HTTP 接口
 * (DefaultHttpClient，与 android-async-http 所用相同)：4.3 起的 HttpClients 构建器在 Android 上与系统自带的旧版类冲突。
 */
public class SingleClient implements HttpClientPool {

	@Override
	@SuppressWarnings("deprecation")
	public HttpClient getHttpClient() {
		int timeout = ConfigurationHelper.getPropertyByInt("client.socketout");
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
		return new DefaultHttpClient(params);
	}
}
