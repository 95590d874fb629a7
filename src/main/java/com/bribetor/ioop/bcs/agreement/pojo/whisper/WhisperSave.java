package com.bribetor.ioop.bcs.agreement.pojo.whisper;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 悄悄话保存
 *
 */
public interface WhisperSave extends Whisper {

	/**
	 * 服务地址
	 */
	final static String SERVICE = "/resources/whisper/save";
	
	/**
	 * 请求参数
	 */
	public interface Request extends IRequestObject{
		/**悄悄话内容*/
		final static String WHISPER_CONTENT = "WHISPER_CONTENT";	
		
	}
	
	/**
	 * 返回参数
	 */
	public interface Response extends IResponseObject{

	}
}
