package com.bribetor.http;

import com.bribetor.util.ConfigurationHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 同步 HTTP 客户端：以表单方式 POST 到服务器（配置 server.url），返回报文文本。
 */
public class HttpClient {

	public static String post(String path, List<BasicNameValuePair> params) throws IOException {
		return postParticular(ConfigurationHelper.getPropertyByStr("server.url") + path, params);
	}

	/**
	 * POST 到完整地址（如附件删除地址）。
	 */
	public static String postParticular(String url, List<BasicNameValuePair> params) throws IOException {
		StringBuilder body = new StringBuilder();
		for (BasicNameValuePair pair : params) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			bytes.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		return bytes.toString("UTF-8");
	}

	/**
	 * GET 一个资源，返回其输入流，由调用者关闭。
	 */
	public static InputStream loadResource(String url) throws IOException {
		return open(url).getInputStream();
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		int timeout = ConfigurationHelper.getPropertyByInt("client.socketout");
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		return conn;
	}
}
