package com.bribetor.androidnma.client;

import com.bribetor.ioop.bcs.agreement.parser.AgreementParserFactory;
import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.bribetor.util.Cache;
import com.bribetor.util.ConfigurationHelper;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 各业务客户端的基类：公共请求参数、分页大小和响应解析。
 */
public class BaseClient {

	/** 最近一次请求返回的报文 */
	protected String resultJSON;
	/** 最近一次解析的响应 */
	protected ResponseObject resInfo;
	/** 分页大小，取自配置 list.pagesize */
	protected String pageSize = ConfigurationHelper.getPropertyByStr("list.pagesize");

	/**
	 * 同步请求的公共参数：当前用户、机构和会话。
	 */
	protected List<BasicNameValuePair> createReqParam() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair(IRequestObject.SID, Cache.SID));
		params.add(new BasicNameValuePair(IRequestObject.COMMON_USER_ID, Cache.SID));
		params.add(new BasicNameValuePair(IRequestObject.COMMON_ORG_ID, Cache.ORG_ID));
		params.add(new BasicNameValuePair(IRequestObject.COMMON_USER_NAME, Cache.USER_NAME));
		params.add(new BasicNameValuePair(IRequestObject.COMMON_TOKEN, Cache.SESSION_ID));
		return params;
	}

	/**
	 * 异步请求（AsyncHttpclient）的公共参数，与 createReqParam 相同。
	 */
	protected RequestParams commonParams() {
		RequestParams params = new RequestParams();
		for (BasicNameValuePair pair : createReqParam()) {
			params.put(pair.getName(), pair.getValue());
		}
		return params;
	}

	/**
	 * 把服务端报文解析为响应对象；报文为空时返回 null。
	 */
	protected ResponseObject getResult(String json) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		return AgreementParserFactory.getAgreementParser().stringToResponse(json);
	}

	/**
	 * 读完字符流后解析为响应对象。
	 */
	protected ResponseObject getResult2(Reader reader) throws IOException {
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[4096];
		for (int n; (n = reader.read(buf)) != -1;) {
			sb.append(buf, 0, n);
		}
		reader.close();
		return getResult(sb.toString());
	}
}
