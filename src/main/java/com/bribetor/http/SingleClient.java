package com.bribetor.http;

import com.bribetor.util.ConfigurationHelper;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClients;

/**
 * 每次取用都新建一个 HttpClient，超时取自配置 client.socketout。
 */
public class SingleClient implements HttpClientPool {

	@Override
	public HttpClient getHttpClient() {
		int timeout = ConfigurationHelper.getPropertyByInt("client.socketout");
		RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout)
				.setSocketTimeout(timeout).build();
		return HttpClients.custom().setDefaultRequestConfig(config).build();
	}
}
