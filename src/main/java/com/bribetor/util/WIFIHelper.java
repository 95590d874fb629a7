package com.bribetor.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi 工具：当前连接的 Wi-Fi 信息（名称、MAC 地址），扫描附近的 Wi-Fi 列表。
 */
public class WIFIHelper {
	private static WIFIHelper instance;
	private WifiManager mWifiManager;
	private List<ScanResult> mWifiList = new ArrayList<ScanResult>();

	private WIFIHelper(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * 取得工具实例；每次都重新取系统的 WifiManager，网络变化后再取即可读到新的连接
	 */
	public static synchronized WIFIHelper getInstance(Context context) {
		if (instance == null) {
			instance = new WIFIHelper(context);
		} else {
			instance.mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		}
		return instance;
	}

	/**
	 * 当前连接的 Wi-Fi，未开启或未连接时为 null
	 */
	public WifiInfo getWifiInfo() {
		if (mWifiManager == null || !mWifiManager.isWifiEnabled()) {
			return null;
		}
		WifiInfo info = mWifiManager.getConnectionInfo();
		if (info == null || info.getNetworkId() == -1) {
			return null;
		}
		return info;
	}

	/**
	 * 当前连接 Wi-Fi 的名称（去掉系统加的引号），未连接时为 ""
	 */
	public String getSSID() {
		WifiInfo info = getWifiInfo();
		if (info == null || info.getSSID() == null) {
			return "";
		}
		return info.getSSID().replace("\"", "");
	}

	/**
	 * 当前连接 Wi-Fi 的 MAC 地址，未连接时为 ""
	 */
	public String getBSSID() {
		WifiInfo info = getWifiInfo();
		if (info == null || info.getBSSID() == null) {
			return "";
		}
		return info.getBSSID();
	}

	/**
	 * 开始扫描附近的 Wi-Fi，结果异步到达，由 setWifiList 取回
	 */
	public void startScan() {
		if (mWifiManager != null) {
			mWifiManager.startScan();
		}
	}

	/**
	 * 取回最近一次扫描结果，名称为空的不要
	 */
	public void setWifiList() {
		mWifiList.clear();
		if (mWifiManager == null || mWifiManager.getScanResults() == null) {
			return;
		}
		for (ScanResult result : mWifiManager.getScanResults()) {
			if (!StringHelper.isBlank(result.SSID)) {
				mWifiList.add(result);
			}
		}
	}

	public List<ScanResult> getWifiList() {
		return mWifiList;
	}
}
