/*
 * Builds and sends account requests: login by name and password or by user id, password changes,
 * the unread and to-do summary, logout and dynamic code requests, plus a parameter set for
 * renaming a menu entry. The login parameter builders return RequestParams for the caller, while
 * the other methods post a BasicNameValuePair list through HttpClient and parse the stored
 * resultJSON with getResult. logOff and getDynCode start from an empty ArrayList instead of
 * createReqParam, so they carry only the fields they add themselves.
 */
package com.bribetor.androidnma.client;

import android.util.Log;

import com.bribetor.http.HttpClient;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.bribetor.util.Cache;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class SysClient extends BaseClient {

	/**
	 * 用户登录获取认真信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public RequestParams userAuthParam(String username, String password)
			throws Exception {
		RequestParams params = commonParams();
		params.add("CLIENT_TIME", TimeHelper.getCurrentTime());// 用户发起请求时间
		// The device model is cut to its first 32 characters: a 40-character model sends
		// characters 0 to 31, and one of 32 or fewer goes unchanged. Cache.HANDMODEL must be
		// non-null, since length() is called on it.
		params
				.add(
						"HAND_MODEL",
						(Cache.HANDMODEL.length() > 32 ? Cache.HANDMODEL
								.substring(0, 32) : Cache.HANDMODEL));// 手机型号
		params.add("HAND_IMSI", Cache.IMSI);// 串号
		params.add("HAND_RRSOLUTION", Cache.RESOLUTION);// 分辨率
		params.add("NMA_VERSION", Cache.NMAVERSION);// 版本
		params.add("HAND_SYSTEM", "android" + ConfigurationHelper.getVerCode());// 操作系统
		params.add("HAND_SYSTEM_VERSION", Cache.HANDSYS);// 手机操作系统版本
		params.add("LOGIN_NAME", username);// 用户名
		params.add("PASSWORD", password);// 登录密码
		return params;
	}
	
	/**
	 * 获取用户认证参数
	 * @param userSid
	 * @return
	 */
	public RequestParams userAuthBySID(String userSid){
		// Carries the same device fields as userAuthParam but identifies the user by USER_ID
		// instead of LOGIN_NAME and PASSWORD.
		RequestParams params = commonParams();
		params.add("CLIENT_TIME", TimeHelper.getCurrentTime());// 用户发起请求时间
		params
				.add(
						"HAND_MODEL",
						(Cache.HANDMODEL.length() > 32 ? Cache.HANDMODEL
								.substring(0, 32) : Cache.HANDMODEL));// 手机型号
		params.add("HAND_IMSI", Cache.IMSI);// 串号
		params.add("HAND_RRSOLUTION", Cache.RESOLUTION);// 分辨率
		params.add("NMA_VERSION", Cache.NMAVERSION);// 版本
		params.add("HAND_SYSTEM", "android" + ConfigurationHelper.getVerCode());// 操作系统
		params.add("HAND_SYSTEM_VERSION", Cache.HANDSYS);// 手机操作系统版本
		params.add("USER_ID", userSid);
		return params;
	}
	/**
	 * 首次登陆修改密码
	 * @throws Exception 
	 */
	public ResponseObject gainValidation(String validationCode,String loginName,String newpasswrod) throws Exception{
		List<BasicNameValuePair> list = createReqParam();
		// STEP takes the validationCode argument and CODE takes loginName, so callers must pass
		// the arguments in this parameter order.
		list.add(new BasicNameValuePair("STEP", validationCode));
		list.add(new BasicNameValuePair("CODE", loginName));
		list.add(new BasicNameValuePair("NEW_PASSWORD", newpasswrod));//新密码
		resultJSON = HttpClient.post("/resources/sys/firstlogin_modfiy_password",list);
		return getResult(resultJSON);
	}
	
	/**
	 * 修改密码
	 * @return
	 * 	@throws Exception 
	 */
	public ResponseObject modifyPassword(String originalPwd,String newPwd) throws Exception{
		
		List<BasicNameValuePair> list = createReqParam();
		list.add(new BasicNameValuePair("CURRENT_PASSWORD", originalPwd));
		list.add(new BasicNameValuePair("NEW_PASSWORD", newPwd));
		resultJSON = HttpClient.post("/resources/sys/updatepwd",list);
		return getResult(resultJSON);
		
	}
	/**
	 * 获取用户待办及未读数据
	 */
	public ResponseObject getUserUnread(){
		try {
			String creatTime = "";
			// Sends an empty CREAT_TIME when no refresh time is cached, and the cached time
			// otherwise.
			if(StringHelper.isNotBlank(Cache.NEWS_LAST_REFRESH_TIME)){
				creatTime = Cache.NEWS_LAST_REFRESH_TIME;
			}
			List<BasicNameValuePair> list = createReqParam();
			list.add(new BasicNameValuePair("CREAT_TIME", creatTime));
			resultJSON = HttpClient.post(
					"/resources/unread", list);
			return getResult(resultJSON);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("nma_log", "获取用户待办及未读数据出错:"+e.getMessage());
		}
		return null;
	}
	
	
	/**
	 *用户注销
	 */
	public void logOff(String mbInterfaceName,String msg,String pushMbAlias,String sessionId) throws Exception{
		try {
			List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
			list.add(new BasicNameValuePair("SID", mbInterfaceName));//sid
			list.add(new BasicNameValuePair("CLIENT_EXCEPTION_MSG", msg));
			list.add(new BasicNameValuePair("USER_MSG", pushMbAlias));
			list.add(new BasicNameValuePair("SESSION_ID", sessionId));
			// The response is not read, and resultJSON is left unchanged.
			HttpClient.post("/nma/esb/login_out_mobile_esb_service", list);
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("nma_log", "用户注销出错:"+e.getMessage());
			// Unlike getUserUnread, this method rethrows the exception after logging it, so
			// callers still see the failure.
			throw e;
		}
	}
	
	/**
	 * 获取动态验证码
	 * @throws Exception 
	 */
	public ResponseObject getDynCode(String username) throws Exception{
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("LOGIN_NAME", username));//登录名    
		resultJSON = HttpClient.post("/resources/sys/dynamic_code",list);
		return getResult(resultJSON);
		
	}

	/**
	 * 更改应用菜单名称
	 * @param TYPE
	 * @param FUNC_NAME
	 * @return
	 */
	public RequestParams updateAppName( String TYPE, String FUNC_NAME) {
		RequestParams params = commonParams();
		params.add("APP_FUNC_NAME", FUNC_NAME);
		params.add("TYPE", TYPE);
		return params;
	}

}
