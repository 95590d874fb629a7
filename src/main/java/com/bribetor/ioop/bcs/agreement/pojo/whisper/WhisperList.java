package com.bribetor.ioop.bcs.agreement.pojo.whisper;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 悄悄话列表
 *
 */
public interface WhisperList extends Whisper {

	/**
	 * 服务地址
	 */
	final static String SERVICE = "/resources/whisper/list";
	
	/**
	 * 请求参数
	 */
	public interface Request extends IRequestObject{
		/**页码*/
		final static String PAGE_NO = "PAGE_NO";	
		/**每页限制条数*/
		final static String PAGE_SIZE = "PAGE_SIZE";
	}
	
	/**
	 * 返回参数
	 */
	public interface Response extends IResponseObject{
		/**悄悄话列表*/
		final static String WHISPER_LIST = "WHISPER_LIST";	
		/**回复数*/
		final static String ANSWER_NUM = "ANSWER_NUM";
		/**是否举报*/
		final static String IS_REPORT = "IS_REPORT";
		/**悄悄话内容*/
		final static String WHISPER_CONTENT = "WHISPER_CONTENT";
		/**悄悄话ID*/
		final static String WHISPER_ID = "WHISPER_ID";
		/**悄悄话时间*/
		final static String WHISPER_TIME = "WHISPER_TIME";
	}
}
