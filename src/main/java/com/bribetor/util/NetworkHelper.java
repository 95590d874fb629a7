package com.bribetor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/**
 * 网络状态与开关。
 */
public class NetworkHelper {

	/**
	 * 当前是否有已连接的网络。
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 打开或关闭 Wifi。
	 */
	public static void toggleWifi(Context context, boolean enabled) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wm != null) {
			wm.setWifiEnabled(enabled);
		}
	}

	/**
	 * 打开或关闭移动数据网络（系统不允许时不做任何事）。
	 */
	public static void toggle3G(Context context, boolean enabled) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			Method m = ConnectivityManager.class.getMethod("setMobileDataEnabled", boolean.class);
			m.invoke(cm, enabled);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
