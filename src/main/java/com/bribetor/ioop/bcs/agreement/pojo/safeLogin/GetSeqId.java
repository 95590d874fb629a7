/*
 * Declares the keys for fetching a request sequence number: the request sends no keys, and the
 * reply's SEQ_ID and RANDOM key strings are the same ones that the OmaLogin and OtaAuth requests
 * send.
 */
package com.bribetor.ioop.bcs.agreement.pojo.safeLogin;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;
import com.bribetor.ioop.bcs.agreement.pojo.sys.Sys;

public interface GetSeqId extends Sys{

	public static final String SERVICE = "/resources/sys/get_seq_id";
	
	public interface Request extends IRequestObject{
		
	}
	
	public interface Response extends IResponseObject{
		/**
		 * URL请求序号 非空
		 */
		public static final String SEQ_ID = "SEQ_ID";
		
		/**
		 * 随机字符串 非空
		 */
		public static final String RANDOM = "RANDOM";
	}
}
