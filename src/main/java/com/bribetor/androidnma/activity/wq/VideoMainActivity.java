package com.bribetor.androidnma.activity.wq;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.util.Constants;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;

/**
 * 拍摄小视频：调用系统相机录制（最长 10 秒、低画质），把视频存到 im/video/ 目录，
 * 再发出 com.bribetor.VIDEO_ISUEE 广播（filepath 为文件路径）交给上报页，然后关闭。
 */
public class VideoMainActivity extends BaseActivity {
	private static final int REQUEST_VIDEO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		if (intent.resolveActivity(getPackageManager()) == null) {
			showToast(activity, "无法打开相机录制视频!", Constants.TOAST_TYPE.ALERT, 0);
			finish();
			return;
		}
		startActivityForResult(intent, REQUEST_VIDEO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			InputStream in = null;
			OutputStream out = null;
			try {
				File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "im/video/");
				dir.mkdirs();
				File file = new File(dir, System.currentTimeMillis() + ".mp4");
				in = getContentResolver().openInputStream(data.getData());
				out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				Intent issue = new Intent("com.bribetor.VIDEO_ISUEE");
				issue.setPackage(getPackageName());
				issue.putExtra("filepath", file.getAbsolutePath());
				sendBroadcast(issue);
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "视频保存失败!", Constants.TOAST_TYPE.ALERT, 0);
			} finally {
				try {
					if (in != null) in.close();
					if (out != null) out.close();
				} catch (Exception e) {
				}
			}
		}
		finish();
	}
}
