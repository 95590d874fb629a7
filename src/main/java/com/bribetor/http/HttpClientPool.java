package com.bribetor.http;

import org.apache.http.client.HttpClient;

/**
 * 同步下载所用 HttpClient 的来源。
 */
public interface HttpClientPool {

	HttpClient getHttpClient();
}
