package com.bribetor.ioop.bcs.agreement.pojo.whisper;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 悄悄话举报
 *
 */
public interface WhisperReport extends Whisper {

	/**
	 * 服务地址
	 */
	final static String SERVICE = "/resources/whisper/report";
	
	/**
	 * 请求参数
	 */
	public interface Request extends IRequestObject{
		/**请求类型*/
		final static String REQUEST_TYPE = "REQUEST_TYPE";	
		/**悄悄话ID*/
		final static String WHISPER_ID = "WHISPER_ID";
	}
	
	/**
	 * 返回参数
	 */
	public interface Response extends IResponseObject{

	}
}
