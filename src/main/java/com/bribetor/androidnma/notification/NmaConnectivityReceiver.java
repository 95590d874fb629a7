/*
 * Listens for connectivity changes and re-sends them inside the app as its own NETWORK_CONNECTED
 * or NETWORK_UNAVAILABLE broadcasts. On loss of network it also shows a custom alert toast.
 * onReceive decides which case applies from the active network and whether the app is running.
 * showToast builds the toast from a shared layout.
 */
package com.bribetor.androidnma.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.androidnma.activity.LoginActivity;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.zsyl.glb.R;

public class NmaConnectivityReceiver extends BroadcastReceiver {
	/**
	 * Tag built by LogUtils from this class and used by the Log calls in onReceive.
	 */
	private final static String LOGTAG = LogUtils.makeLogTag(NmaConnectivityReceiver.class);

	@Override
	public void onReceive(Context context, Intent intent) {
		// getActiveNetworkInfo returns null when there is no default network, and only that null
		// is treated as disconnected. A non-null network that is not connected leads to no action
		// at all.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			} 
			if (networkInfo.isConnected()) {
				Log.i(LOGTAG, "Network connected");
				// The connected broadcast goes out only while the app runs or the login screen's
				// flag says it is running, so listeners inside the app can react.
				if (AndroidHelper.isAppRunning(context) || LoginActivity.mIfRunning) {
					Intent contentIntent = new Intent("com.bribetor.nma.action.NETWORK_CONNECTED");
					context.sendBroadcast(contentIntent);
				}
			}
		} else {
			Log.e(LOGTAG, "Network unavailable");
			// Unlike the connected branch, this one checks only isAppRunning, so the login flag on
			// its own does not trigger the toast and broadcast.
			if (AndroidHelper.isAppRunning(context)) {
				showToast(context, "网络连接已断开", Constants.TOAST_TYPE.ALERT, Toast.LENGTH_SHORT);
				Intent contentIntent = new Intent("com.bribetor.nma.action.NETWORK_UNAVAILABLE");
				context.sendBroadcast(contentIntent);
			}
		}

	}
	
	/**
	 * Builds a custom toast from the common_toast layout, which must contain common_toast_ll and
	 * common_toast_tv, or a lookup returns null and the next call throws. lastTime goes straight
	 * to setDuration, so callers pass Toast.LENGTH_SHORT or LENGTH_LONG.
	 */
	public void showToast(Context mContext, String msg, Constants.TOAST_TYPE toastType, int lastTime) {
		int resId = -1;
		// ALERT and INFO both resolve to common_blue_btn_normal, so the two types look the same.
		if (toastType == Constants.TOAST_TYPE.ALERT) {
			// 提示类型：警告
			resId = R.drawable.common_blue_btn_normal;
		} else if (toastType == Constants.TOAST_TYPE.INFO) {
			// 提示类型：普通
			resId = R.drawable.common_blue_btn_normal;
		}
		View view = View.inflate(mContext, R.layout.common_toast, null);
		Toast toast = new Toast(mContext);
		toast.setView(view);
		LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.common_toast_ll);
		ll_content.setBackgroundResource(resId);
		TextView tv_content = (TextView) view.findViewById(R.id.common_toast_tv);
		tv_content.setText(msg);
		toast.setDuration(lastTime);
		toast.show();
	}

}
