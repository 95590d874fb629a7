package com.bribetor.ioop.bcs.agreement.pojo.whisper;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 悄悄话明细
 *
 */
public interface WhisperView extends Whisper {

	/**
	 * 服务地址
	 */
	final static String SERVICE = "/resources/whisper/view";
	
	/**
	 * 请求参数
	 */
	public interface Request extends IRequestObject{
		/**页码*/
		final static String PAGE_NO = "PAGE_NO";	
		/**每页限制条数*/
		final static String PAGE_SIZE = "PAGE_SIZE";
		/**悄悄话ID*/
		final static String WHISPER_ID = "WHISPER_ID";
	}
	
	/**
	 * 返回参数
	 */
	public interface Response extends IResponseObject{
		/**悄悄话回复列表*/
		final static String ANSWER_LIST = "ANSWER_LIST";	
		/**悄悄话回复人ID*/
		final static String ANSWER_USER_ID = "ANSWER_USER_ID";
		/**悄悄话回复人名称*/
		final static String ANSWER_USER_NAME = "ANSWER_USER_NAME";
		/**悄悄话回复时间*/
		final static String WHISPER_ANSWER_TIME = "WHISPER_ANSWER_TIME";
		/**悄悄话内容*/
		final static String WHISPER_CONTENT = "WHISPER_CONTENT";
		/**悄悄话创建时间*/
		final static String CREATE_TIME = "CREATE_TIME";
		/**悄悄话回复内容*/
		final static String WHISPER_ANSWER_CONTENT = "WHISPER_ANSWER_CONTENT";
		/**悄悄话ID*/
		final static String WHISPER_ID = "WHISPER_ID";
		/**悄悄话创建人ID*/
		final static String WHISPER_USER_ID = "WHISPER_USER_ID";
		/**悄悄话创建人名称*/
		final static String WHISPER_USER_NAME = "WHISPER_USER_NAME";
		/**是否举报过*/
		final static String IS_REPORT = "IS_REPORT";
	}
}
