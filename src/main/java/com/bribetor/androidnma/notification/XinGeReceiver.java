/*
 * Receives push callbacks from the XG push library, and most of them are left empty.
 * `onTextMessage` parses the message's custom JSON and routes it to exactly one branch: workmate
 * actions go to SaveWorkmateDataService, call alerts go to SaveCallDataService plus a
 * notification, a clear-data marker wipes stored login data and closes the app, and everything
 * else becomes a notification. The `id` field carries the record id from `onTextMessage` into
 * `dealMessageBomb`, so it must be assigned before that call. Unregistering immediately binds the
 * push account again.
 */
package com.bribetor.androidnma.notification;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.bribetor.androidnma.activity.mail.MailViewActivity;
import com.bribetor.androidnma.service.NmaService;
import com.bribetor.androidnma.service.SaveCallDataService;
import com.bribetor.androidnma.service.SaveWorkmateDataService;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.Cache;
import com.bribetor.util.CompleteQuit;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.SharedPreferenceHelper;
import com.bribetor.util.XinGeHelper;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class XinGeReceiver extends XGPushBaseReceiver {
	/**
	 * JSON keys looked up in a message's custom content.
	 */
	private static String MSG_TITLE = "MSG_TITLE";
	private static String MSG_CONTENT = "MSG_CONTENT";
	private static String WORK_MATE = "WORK_MATE";
	private static String CALL = "CALL";
	private static String MSG_ID = "MSG_ID";
	private static String APP_CODE = "APP_CODE";
	/**
	 * Built from the `messagefeedback` configuration property when each receiver instance is
	 * created.
	 */
	private String REC_SUCCESS_URL = ConfigurationHelper.getPropertyByStr("messagefeedback")+"/api/callback/xingePush/feedback";
    
	@Override
	public void onDeleteTagResult(Context arg0, int arg1, String arg2) {

	}
	
	@Override
	public void onNotifactionClickedResult(Context arg0,
			XGPushClickedResult arg1) {
	}
	
	@Override
	public void onNotifactionShowedResult(final Context context, XGPushShowedResult notifiShowedRlt) {
		try {
			String content = notifiShowedRlt.getCustomContent();
			final JSONObject obj = new JSONObject(content);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String sid = context.getSharedPreferences("NMA_CACHE", Context.MODE_PRIVATE).getString("sid", "");
						List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
						String s = "";
						if(obj.isNull("messageId")){
							s = "";
						} else {
							s = obj.getString("messageId");
						}
						params.add(new BasicNameValuePair("messageId", s));
						params.add(new BasicNameValuePair("userId", sid));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onRegisterResult(Context arg0, int arg1,
			XGPushRegisterResult arg2) {

	}
	

	@Override
	public void onSetTagResult(Context arg0, int arg1, String arg2) {

	}

	@Override
	public void onTextMessage(Context context,final XGPushTextMessage message) {
		try {
			LogUtils.e("消息推送（customContent）："+message.getCustomContent());
			LogUtils.e("消息推送（messageTitle）："+message.getTitle());
			LogUtils.e("消息推送（messageContent）："+message.getContent());
			String customContent = message.getCustomContent();
			String messageTitle = message.getTitle();
			String messageContent = message.getContent();
			final JSONObject obj = new JSONObject(customContent);
			if(customContent == null || customContent.length() == 0){
				return;
			}
			String mTitle = "";
			String mContent = "";
			String mWorkmate = "";
			String mCall = "";
			// Each field defaults to "" when its key is missing or null, so the `equals` checks
			// below never see null.
			if(!obj.isNull(MSG_TITLE)){
				mTitle = obj.getString(MSG_TITLE);
			}
			if(!obj.isNull(MSG_CONTENT)){
				mContent = obj.getString(MSG_CONTENT);
			}
			if(!obj.isNull(WORK_MATE)){
				mWorkmate = obj.getString(WORK_MATE);
			}
			if(!obj.isNull(CALL)){
				mCall = obj.getString(CALL);
			}
			//工作台动态推送
			if(mWorkmate.equals("com.bribetor.nma.action.WORKMATE_DYNAMIC") || mWorkmate.equals("com.bribetor.nma.action.WORKMATE_FAQS")){
				//开启服务，保存消息
				Intent intent = new Intent(context,SaveWorkmateDataService.class);
				// The whole custom JSON string is handed over so the service parses it itself.
				intent.putExtra("content", customContent);
				context.startService(intent);
			//来电提醒
			}else if(mCall.equals("com.bribetor.nma.action.CALL")){
				Intent intent = new Intent(context,SaveCallDataService.class);
				intent.putExtra("content", customContent);
				context.startService(intent);
				Map map = SharedPreferenceHelper.getParams(context,
						"NMA_SETTING");
				String pushSet = (String) map.get(Constants.PUSH_SET);
				// Notifies only if NMA_SETTING holds at least one entry and PUSH_SET is not "0".
				// Empty preferences suppress the notification, while PUSH_SET missing alongside
				// other keys allows it.
				if (map.size()>0&& (pushSet==null || !pushSet.equals("0"))) {
					Notifier.getInstance(context).notify(messageTitle, messageContent, obj);
				}
			//消息爆破
			} else if(mTitle.equals("117151") || mContent.equals("nma_clear_data")){
				// `getString` throws when `recordId` is absent; the catch below then skips the
				// clearing step entirely.
				id = obj.getString("recordId");
				dealMessageBomb(context);
			//普通推送消息，如邮件等消息
			}else{
				// Throws when MSG_ID is absent, so such messages end in the catch without a
				// notification.
				obj.getString(MSG_ID);
				Map map = SharedPreferenceHelper.getParams(context,
						"NMA_SETTING");
				String pushSet = (String) map.get(Constants.PUSH_SET);
				if (map.size()>0 && (pushSet==null || !pushSet.equals("0"))) {
					Notifier.getInstance(context).notify(messageTitle, messageContent, obj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
    /**
     * Record id written by the clear-data branch and read by `dealMessageBomb`.
     */
    private String id;
	/**
	 * Returns the mail intent only for code "1000"; a missing code, any other code or a JSON error
	 * yields null.
	 */
	private Intent getIntent(Context context, JSONObject obj) {
		try {
			if(obj.isNull("code")){
				return null;
			}
			String code = obj.getString("code");
			if(code.equals("1000")){
				return getMailIntent(context, obj);
			}
			else{
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return null;
	}

	/**
	 * Always targets MailViewActivity, and adds the `mailId` extra only when `id` is present and
	 * not null.
	 */
	private Intent getMailIntent(Context context, JSONObject obj) {
		Intent intent = new Intent();
		try{
			if(!obj.isNull("id")){
				String  mailId = obj.getString("id");
				intent.putExtra("mailId", mailId);
			}
			intent.setClass(context, MailViewActivity.class);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return intent;
	}
	
	/**
	 * Blanks the four stored login keys in NMA_SETTING and commits them synchronously before
	 * NmaService is started.
	 */
	private void dealMessageBomb(Context context){
		SharedPreferences settings = context.getSharedPreferences(
				"NMA_SETTING", 0);
		SharedPreferences.Editor edit = settings.edit();
		Map remap = new HashMap<String, Object>();
		remap.put("sid", "");
		remap.put("sessionId", "");
		remap.put("login_name", "");
		remap.put("login_pwd", "");

		Set set = remap.entrySet();
		Map.Entry entry;
		Iterator iterator = set.iterator();
		while (iterator.hasNext()) {
			entry = (Map.Entry) iterator.next();
			edit.putString(entry.getKey().toString(), entry.getValue().toString());
		}
		edit.commit();
		Intent intentSv = new Intent(context,NmaService.class); 
		// NmaService receives code -9 plus the record id under the `nma_clear_data` key.
		intentSv.putExtra("code", -9);
		intentSv.putExtra("nma_clear_data", id);
		context.startService(intentSv);
		if(AndroidHelper.isAppRunning(context)){
			// `Build.VERSION.SDK` is a string and is parsed here. On SDK 7 or lower the package is
			// also restarted after closing every activity.
			if(Integer.parseInt(Build.VERSION.SDK)>7){                            
				CompleteQuit.getInstance().exitAll(true);
	     	}else{
	     		CompleteQuit.getInstance().exitAll(true);
				ActivityManager am=(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				am.restartPackage(context.getPackageName());
	     	} 
			
		}
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		// Rebinds the push account using the session id held in `Cache.SID`.
		XinGeHelper.registerPushBindAccount(context, Cache.SID);
	}
}
