/*
 * Builds two office requests from commonParams(). The first is a paged list whose TYPE comes from
 * the caller and whose page size is the inherited pageSize. The second ignores one dynamic item,
 * identified by DYNAMIC_ID.
 */
package com.bribetor.androidnma.client;

import com.loopj.android.http.RequestParams;

public class OfficeClient extends BaseClient {

	/**
	 * 工作办公数据参数
	 * 
	 * @param dataType
	 * @param pageNo
	 * @return
	 */
	public RequestParams getOfficeListParams(String dataType, String pageNo) {
		RequestParams params = commonParams();
		params.add("TYPE", dataType);
		params.add("PAGE_NO", pageNo);
		params.add("PAGE_SIZE", pageSize);
		return params;
	}

	/**
	 * 忽略工作动态
	 * 
	 * @param id
	 * @return
	 */
	public RequestParams getIgnorWorkParams(String id) {
		RequestParams params = commonParams();
		params.add("DYNAMIC_ID", id); // id
		return params;
	}

}
