package com.bribetor.util;

import android.content.Context;

import com.tencent.android.tpush.XGPushManager;

/**
 * 消息推送：把本机绑定到登录用户（SID），推送按用户下发。
 */
public class XinGeHelper {

	public static void registerPushBindAccount(Context context, String account) {
		if (account == null || account.length() == 0) {
			return;
		}
		XGPushManager.registerPush(context.getApplicationContext(), account);
	}
}
