/*
 * Builds requests for reading documents: a paged list filtered by DOC_TYPE and SEARCH_KEY, and one
 * document's detail. Each posting method has a *Params twin that puts the same keys on
 * commonParams and returns them unsent.
 */
package com.bribetor.androidnma.client;

import com.bribetor.http.HttpClient;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class DocReadCilent extends BaseClient{
	
	/**
	 * Paging uses the inherited pageSize with the caller's page number; the search term goes under
	 * SEARCH_KEY, not DocClient's SEARCH_TEXT.
	 */
	public ResponseObject getList(String DOC_TYPE,String SEARCH_KEY,String page) throws Exception {
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("DOC_TYPE", DOC_TYPE));
		params.add(new BasicNameValuePair("SEARCH_KEY", SEARCH_KEY));
		params.add(new BasicNameValuePair("PAGE_SIZE", pageSize));
		params.add(new BasicNameValuePair("PAGE_NO", page));
		resultJSON = HttpClient.post("/resources/doc/doc_read", params);
		return getResult(resultJSON);
	}
	
	public RequestParams getListParams(String DOC_TYPE,String SEARCH_KEY,String page) {
		RequestParams params = commonParams();
		params.add("DOC_TYPE", DOC_TYPE);
		params.add("SEARCH_KEY", SEARCH_KEY);
		params.add("PAGE_SIZE", pageSize);
		params.add("PAGE_NO", page);
		return params;
	}
	
	public ResponseObject getDetail(String DOC_ID,String DOC_TYPE,String DOC_KIND) throws Exception {
		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("DOC_ID", DOC_ID));
		params.add(new BasicNameValuePair("DOC_TYPE", DOC_TYPE));
		params.add(new BasicNameValuePair("DOC_KIND", DOC_KIND));
		resultJSON = HttpClient.post("/resources/doc/doc_read_detail", params);
		return getResult(resultJSON);
	}
	
	/**
	 * Same three keys as getDetail, in the same order.
	 */
	public RequestParams getDetailParams(String DOC_ID,String DOC_TYPE,String DOC_KIND) {
		RequestParams params = commonParams();
		
		params.add("DOC_ID", DOC_ID);
		params.add("DOC_TYPE", DOC_TYPE);
		params.add("DOC_KIND", DOC_KIND);
		return params;
	}

}
