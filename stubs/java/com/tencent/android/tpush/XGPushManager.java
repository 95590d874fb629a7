// Stand-in for the push SDK's XGPushManager (not on Maven Central): binding the device to an
// account is recorded locally; no push server is contacted.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

	private static volatile String account;

	/** Binds this device to the account; later pushes for that account reach this device. */
	public static void registerPush(Context context, String account) {
		XGPushManager.account = account;
	}
}
