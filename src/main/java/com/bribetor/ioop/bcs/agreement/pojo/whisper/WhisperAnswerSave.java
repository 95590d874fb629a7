package com.bribetor.ioop.bcs.agreement.pojo.whisper;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 悄悄话回复
 *
 */
public interface WhisperAnswerSave extends Whisper {

	/**
	 * 服务地址
	 */
	final static String SERVICE = "/resources/whisper/answer_save";
	
	/**
	 * 请求参数
	 */
	public interface Request extends IRequestObject{
		/**悄悄话回复内容*/
		final static String WHISPER_ANSWER_CONTENT = "WHISPER_ANSWER_CONTENT";	
		/**悄悄话ID*/
		final static String WHISPER_ID = "WHISPER_ID";
	}
	
	/**
	 * 返回参数
	 */
	public interface Response extends IResponseObject{

	}
}
