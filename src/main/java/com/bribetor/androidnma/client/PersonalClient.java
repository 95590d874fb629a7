/*
 * Builds the parameters for three personal requests from commonParams(). The top and level
 * requests send the caller's page number with the inherited pageSize. The grade request sends only
 * PAGE_SIZE, with no page number.
 */
package com.bribetor.androidnma.client;

import com.loopj.android.http.RequestParams;

public class PersonalClient extends BaseClient {

	/**
	 * 请求列表分页参数
	 * 
	 * @param pageNo
	 * @return
	 */
	public RequestParams getPersonalTopParams(String pageNo) {
		RequestParams params = commonParams();

		params.add("PAGE_NO", pageNo);
		params.add("PAGE_SIZE", pageSize);

		return params;
	}

	/**
	 * 请求列表分页参数
	 * 
	 * @param pageNo
	 * @return
	 */
	public RequestParams getPersonalLevelParams(String pageNo) {
		RequestParams params = commonParams();

		params.add("PAGE_NO", pageNo);
		params.add("PAGE_SIZE", pageSize);

		return params;
	}

	public RequestParams getPersonalGradeParams() {
		RequestParams params = commonParams();
		params.add("PAGE_SIZE", pageSize);

		return params;
	}

}
