package com.bribetor.androidnma.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bribetor.androidnma.db.CallDBHelper;
import com.bribetor.util.Constants;
import com.bribetor.util.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 保存推送来的喊话消息（content 为推送的自定义内容 JSON，BIZ_ID 为喊话 ID），存为当前用户的未读喊话，
 * 再广播 WORKLIST_REFRESH，首页据此显示"n条喊话信息"。
 */
public class SaveCallDataService extends Service {

	/** 喊话在喊话库中的类型 */
	public static final String TYPE_CALL = "0";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			if (intent != null && intent.getStringExtra("content") != null) {
				JSONObject obj = new JSONObject(intent.getStringExtra("content"));
				Map<String, String> item = new HashMap<String, String>();
				item.put(CallDBHelper.CALL_TYPE, TYPE_CALL);
				item.put(CallDBHelper.CALL_MAIN_USER_ID, SharedPreferenceHelper.getParams(this, "NMA_SETTING", "sid"));
				item.put(CallDBHelper.CALL_BIZ_ID, obj.optString(CallDBHelper.CALL_BIZ_ID));
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				list.add(item);
				CallDBHelper dbHelper = new CallDBHelper(this);
				CallDBHelper.open();
				dbHelper.insert(list);
				sendBroadcast(new Intent(Constants.NMA_ACTION_REFRESH_WORKLIST));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
