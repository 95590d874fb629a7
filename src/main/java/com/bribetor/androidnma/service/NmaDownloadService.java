package com.bribetor.androidnma.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.bribetor.androidnma.domain.DownloadInfo;
import com.bribetor.http.HttpClient;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 附件后台下载：每个任务（extra "task"，DownloadInfo）在自己的线程里下载到附件目录，
 * 通知栏显示进度，完成后点通知打开文件；全部任务结束后服务停止。
 */
public class NmaDownloadService extends Service {

	private static final String CHANNEL_ID = "nma_download";
	private NotificationManager mManager;
	private int mRunning = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			mManager.createNotificationChannel(
					new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final DownloadInfo task = intent == null ? null : (DownloadInfo) intent.getSerializableExtra("task");
		if (task == null) {
			if (mRunning == 0) {
				stopSelf();
			}
			return START_NOT_STICKY;
		}
		mRunning++;
		notify(task, "正在下载：" + task.fileName, null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = download(task);
				finishTask(task, ok);
			}
		}).start();
		return START_NOT_STICKY;
	}

	/** 下载到 FileHelper.getFilePath(fileName)，边下边记已下载字节数 */
	boolean download(DownloadInfo task) {
		try {
			new File(FileHelper.ATTACH_PATH).mkdirs();
			InputStream in = HttpClient.loadResource(task.fileUrl);
			OutputStream out = new FileOutputStream(FileHelper.getFilePath(task.fileName));
			try {
				byte[] buf = new byte[4096];
				int lastProgress = -1;
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
					task.downloadSize += n;
					if (task.fileSize > 0 && task.getProgress() != lastProgress) {
						lastProgress = task.getProgress();
						notify(task, "正在下载：" + task.fileName + " " + lastProgress + "%", null);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			task.message = "文件已成功下载到 " + FileHelper.getFilePath(task.fileName) + "!";
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			task.message = "文件下载失败!";
			return false;
		}
	}

	private synchronized void finishTask(DownloadInfo task, boolean ok) {
		PendingIntent open = null;
		if (ok) {
			Intent view = new Intent(Intent.ACTION_VIEW);
			view.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
					new File(FileHelper.getFilePath(task.fileName))), AndroidHelper.getMIMEType(task.fileName));
			view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			open = PendingIntent.getActivity(this, task.taksId, view, PendingIntent.FLAG_IMMUTABLE);
		}
		notify(task, task.message, open);
		mRunning--;
		if (mRunning == 0) {
			stopSelf();
		}
	}

	private void notify(DownloadInfo task, String text, PendingIntent open) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, CHANNEL_ID)
				: new Notification.Builder(this);
		builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(task.fileName)
				.setContentText(text).setAutoCancel(true);
		if (open != null) {
			builder.setContentIntent(open);
		}
		task.notification = builder.build();
		mManager.notify(task.taksId, task.notification);
	}
}
