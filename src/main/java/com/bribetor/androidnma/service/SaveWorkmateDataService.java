package com.bribetor.androidnma.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bribetor.androidnma.db.WorkmateDBHelper;
import com.bribetor.util.Constants;
import com.bribetor.util.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 保存推送来的同事圈消息（content 为推送的自定义内容 JSON：WORK_MATE 为动态或问答的动作名，
 * 其余字段同同事圈消息库的列名），存为当前用户的未读消息，再广播该动作名，主界面据此显示新消息提示。
 */
public class SaveWorkmateDataService extends Service {

	/** 随推送带来、原样存入的字段 */
	private static final String[] FIELDS = { WorkmateDBHelper.WORKMATE_USER_ID, WorkmateDBHelper.WORKMATE_USER_NAME,
			WorkmateDBHelper.WORKMATE_OPER_TYPE, WorkmateDBHelper.WORKMATE_MAIN_CONTENT,
			WorkmateDBHelper.WORKMATE_BIZ_ID, WorkmateDBHelper.WORKMATE_OPER_TIME,
			WorkmateDBHelper.WORKMATE_MSG_CONTENTS };

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			if (intent != null && intent.getStringExtra("content") != null) {
				JSONObject obj = new JSONObject(intent.getStringExtra("content"));
				String action = obj.optString("WORK_MATE");
				Map<String, String> item = new HashMap<String, String>();
				// 动态为 0，问答为 1（与 BaseActivity 读取时一致）
				item.put(WorkmateDBHelper.WORKMATE_TYPE, Constants.NMA_WORKMATE_FAQS.equals(action) ? "1" : "0");
				item.put(WorkmateDBHelper.WORKMATE_MAIN_USER_ID, SharedPreferenceHelper.getParams(this, "NMA_SETTING", "sid"));
				for (String field : FIELDS) {
					item.put(field, obj.optString(field));
				}
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				list.add(item);
				WorkmateDBHelper dbHelper = new WorkmateDBHelper(this);
				WorkmateDBHelper.open();
				dbHelper.insert(list);
				sendBroadcast(new Intent(action));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
