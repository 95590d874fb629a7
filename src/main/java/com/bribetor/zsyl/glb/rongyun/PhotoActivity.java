/*
 * Shows an IM image through the SDK's photo fragment and lets the user save a copy. initData
 * passes the fragment the photo and thumbnail URIs from the intent. The download listener then
 * records the local result in mDownloaded. The save button copies that file into
 * FileHelper.IM_IMG_PATH under its own name, and only shows a wait prompt while mDownloaded is
 * still null.
 */
package com.bribetor.zsyl.glb.rongyun;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.util.Constants;
import com.bribetor.util.FileHelper;
import com.bribetor.zsyl.glb.R;

import io.rong.imkit.tools.PhotoFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PhotoActivity extends BaseActivity {
	Uri mUri;
	PhotoFragment mPhotoFragment;

	/**
	 * Null until the fragment reports a finished download; the save button checks it.
	 */
	Uri mDownloaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo);
		this.activity = this;
		initView();
		initData();
	}

	/**
	 *
	 * @param oldPath
	 *            String 原文件路径
	 * @param newPath
	 *            String 复制后路径
	 */
	public void copyFile(String oldPath, String newPath) {
		// Copies in 1444-byte chunks; a 3000-byte file is read as 1444, 1444 and 112 bytes. A
		// missing source does nothing and shows no toast. Any exception shows the error toast.
		int bytesum = 0;
		int byteread = 0;
		try {

			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				FileOutputStream fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1444];
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread; // 字节数 文件大小
					System.out.println(bytesum);
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				fs.close();
				showToast(activity, "文件保存成功！保存路径：" + FileHelper.IM_IMG_PATH,
						Constants.TOAST_TYPE.INFO, 1);
			}
		} catch (Exception e) {
			showToast(this, "文件保存出错！", Constants.TOAST_TYPE.INFO, 1);
			e.printStackTrace();

		}

	}

	protected void initView() {
		initCommonTopOptBar(new String[] { "图片查看" }, "保存", true, false);
		commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDownloaded == null) {
					showToast(activity, "正在下载，请稍后保存！", Constants.TOAST_TYPE.INFO, 1);
				} else {
					File dir = new File(FileHelper.IM_IMG_PATH);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					// The downloaded URI's path is used as a local file path. The copy keeps the
					// source file name, so a file of the same name in the folder is overwritten.
					File from = new File(mDownloaded.getPath());
					String name = from.getName();
					File to = new File(dir.getAbsolutePath(), name);
					copyFile(from.getAbsolutePath(), to.getAbsolutePath());
				}

			}
		});
		// Takes the first fragment in the manager, which requires the photo layout to hold the
		// PhotoFragment as its first fragment.
		mPhotoFragment = (PhotoFragment) getSupportFragmentManager()
				.getFragments().get(0);
	}

	protected void initData() {
		Uri uri = this.getIntent().getParcelableExtra("photo");
		Uri thumbUri = getIntent().getParcelableExtra("thumbnail");
		mUri = uri;

		// Without a "photo" extra the fragment is never started, mDownloaded stays null and saving
		// stays blocked.
		if (mUri != null) {
			mPhotoFragment.initPhoto(mUri, thumbUri,
					new PhotoFragment.PhotoDownloadListener() {
						@Override
						public void onDownloaded(Uri uri) {
							mDownloaded = uri;
						}

						@Override
						public void onDownloadError() {

						}
					});
		}
	}
}
