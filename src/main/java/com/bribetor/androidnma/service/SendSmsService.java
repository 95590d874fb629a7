package com.bribetor.androidnma.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.SmsManager;

/**
 * 用本机发送短信（短信群发中不是 C 网的号码，动作 com.bribetor.androidnma.SEND_SMS_SERVICE）：
 * phones 为逗号分隔的号码，msg 为短信内容。
 */
public class SendSmsService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			if (intent != null) {
				SmsManager smsManager = SmsManager.getDefault();
				for (String phone : intent.getStringExtra("phones").split(",")) {
					smsManager.sendMultipartTextMessage(phone, null, smsManager.divideMessage(intent.getStringExtra("msg")),
							null, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
