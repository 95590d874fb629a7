package com.bribetor.http;

/**
 * 业务（yw）接口的同步客户端，与 HttpClient 走同一服务器。
 */
public class HttpClientYw extends HttpClient {
}
