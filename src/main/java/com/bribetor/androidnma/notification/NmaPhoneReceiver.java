/*
 * Switches call-state listening on or off. A PHONE_STATE broadcast registers the listener from
 * TelListener.getInstance for LISTEN_CALL_STATE, and any other action unregisters it with
 * LISTEN_NONE.
 */
package com.bribetor.androidnma.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class NmaPhoneReceiver extends BroadcastReceiver {

	/**
	 * Reassigned on every onReceive, so it carries nothing from one broadcast to the next.
	 */
	private TelephonyManager telManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		// 获取电话管理器
		telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		// getAction is called before equals, so a broadcast with a null action throws
		// NullPointerException. Unregistering with LISTEN_NONE stops only the listener object
		// passed in, so it must be the one registered earlier.
		if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
			// 第二个参数表示要监听的事件。
			// PhoneStateListener.LISTEN_CALL_STATE监听电话呼叫的状态。
			telManager.listen(TelListener.getInstance(context), PhoneStateListener.LISTEN_CALL_STATE);
		} else {
			// 停止对电话状态的监听。
			telManager.listen(TelListener.getInstance(context), PhoneStateListener.LISTEN_NONE);
		}
	}
}
