/*
 * Builds vote requests. Listing, viewing and submitting only return RequestParams from
 * commonParams for the caller to send, while delVote posts the vote id directly and parses the
 * reply.
 */
package com.bribetor.androidnma.client;

import com.bribetor.http.HttpClient;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class VoteClient extends BaseClient{

	/**
	 * 参加投票
	 * @param userType
	 * @param pageNo
	 * @return
	 */
	public RequestParams getJoinVote( String userType, String pageNo){
		RequestParams params = commonParams();
		params.add("PAGE_NO", pageNo);
		params.add("USER_TYPE", userType);
		// PAGE_SIZE comes from the inherited pageSize field, so callers only choose the page
		// number.
		params.add("PAGE_SIZE", pageSize);
		return params;
	}
	
	/**
	 * 查看详情
	 * @param voteId
	 * @return
	 */
	public RequestParams getJoinView(String voteId){
		RequestParams params = commonParams();
		params.add("VOTE_ID", voteId);
		return params;
	}
	
	/**
	 * 删除
	 * @param voteId
	 * @return
	 * @throws Exception
	 */
	public ResponseObject delVote(String voteId) throws Exception{
		List<BasicNameValuePair> list = createReqParam();
		list.add(new BasicNameValuePair("VOTE_ID", voteId));
		// resultJSON is set here and read by getResult on the next line.
		resultJSON = HttpClient.post("/resources/vote/delete", list);
		
		return getResult(resultJSON);
	}
	
	/**
	 * 提交投票
	 * @param voteId
	 * @param itemIds
	 * @return
	 */
	public RequestParams subVote(String voteId, String itemIds){
		RequestParams params = commonParams();
		params.add("VOTE_ID", voteId);
		// All chosen items travel as one string, so applying any separator between ids is left to
		// the caller.
		params.add("ITEM_IDS", itemIds);
		return params;
	}
}
