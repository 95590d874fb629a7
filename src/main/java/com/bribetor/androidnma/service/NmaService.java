package com.bribetor.androidnma.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.bribetor.androidnma.client.SysClient;
import com.bribetor.http.HttpClient;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.FileHelper;
import com.bribetor.util.MD5Utils;
import com.bribetor.util.StringHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 后台服务，按启动时传入的 code 办事（在后台线程中）：
 * <ul>
 * <li>-1：通知服务器注销登录（sid、sessionId）；</li>
 * <li>-9：消息爆破，删除本机的业务数据库和下载的文件（nma_clear_data 为爆破记录 ID）；</li>
 * <li>-10：下载登录启动屏图片（Cache.LOGIN_START_PAGE_URL），登录页按地址的 MD5 读取。</li>
 * </ul>
 */
public class NmaService extends Service {

	public static final int CODE_LOGOUT = -1;
	public static final int CODE_CLEAR_DATA = -9;
	public static final int CODE_START_PAGE = -10;

	/** 消息爆破时删除的数据库 */
	private static final String[] DATABASES = { "nma.db", "call.db", "workmate.db", "logininfo.db", "appwidget.db",
			"rong_version.db", "_CALENDAR.db" };

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final int code = intent.getIntExtra(Constants.NMA_SERVICE_CODE, 0);
		new Thread() {
			@Override
			public void run() {
				try {
					switch (code) {
					case CODE_LOGOUT:
						new SysClient().logOff(intent.getStringExtra("sid"), "", "", intent.getStringExtra("sessionId"));
						break;
					case CODE_CLEAR_DATA:
						clearData(intent.getStringExtra(Constants.NOTIFICATION_RESET_CODE));
						break;
					case CODE_START_PAGE:
						downloadStartPage(Cache.LOGIN_START_PAGE_URL);
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}

	/**
	 * 删除本机的业务数据库和客户端文件目录
	 */
	private void clearData(String recordId) {
		Log.i(Constants.SYS_TAG, "消息爆破，记录：" + recordId);
		for (String name : DATABASES) {
			deleteDatabase(name);
		}
		FileHelper.deleteDir(new File(FileHelper.FILE_DIR));
	}

	/**
	 * 下载启动屏图片到启动屏目录，文件名为地址的 MD5 加 .jpg
	 */
	private void downloadStartPage(String url) throws Exception {
		if (StringHelper.isBlank(url)) {
			return;
		}
		File dir = new File(FileHelper.LOGIN_START_PAGE);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String pageName = new MD5Utils().getMD5ofStr(url) + ".jpg";
		InputStream in = HttpClient.loadResource(url);
		OutputStream out = new FileOutputStream(new File(dir, pageName));
		try {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
	}
}
