package com.bribetor.androidnma.activity.wq;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 小视频播放：播放 path 指向的视频（origin 为 local 时是本地文件，web 时是地址），播完停在最后一帧，点画面重播。
 * canClick 为 yes 时可点“保存”把本地视频存到系统的视频目录。
 */
public class SurfaceActivity extends BaseActivity {
	private VideoView mVideoView;
	private String mPath;
	private String mOrigin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wq_video_play);
		activity = this;
		mPath = getIntent().getStringExtra("path");
		mOrigin = getIntent().getStringExtra("origin");
		initCommonTopBar("小视频");
		if (StringHelper.isBlank(mPath)) {
			showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.ALERT, 0);
			finish();
			return;
		}
		TextView saveTv = (TextView) findViewById(R.id.wq_video_save_tv);
		if ("yes".equals(getIntent().getStringExtra("canClick"))) {
			saveTv.setVisibility(View.VISIBLE);
			saveTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					save();
				}
			});
		} else {
			saveTv.setVisibility(View.GONE);
		}
		mVideoView = (VideoView) findViewById(R.id.wq_video_vv);
		if ("web".equals(mOrigin)) {
			mVideoView.setVideoURI(Uri.parse(mPath));
		} else {
			mVideoView.setVideoPath(mPath);
		}
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				showToast(activity, "视频播放失败!", Constants.TOAST_TYPE.ALERT, 0);
				return true;
			}
		});
		mVideoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mVideoView.isPlaying()) {
					mVideoView.start();
				}
			}
		});
		mVideoView.start();
	}

	/**
	 * 把本地视频复制到系统视频目录
	 */
	private void save() {
		InputStream in = null;
		OutputStream out = null;
		try {
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
			dir.mkdirs();
			File target = new File(dir, new File(mPath).getName());
			in = new FileInputStream(mPath);
			out = new FileOutputStream(target);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			showToast(activity, "视频已保存到" + target.getParent(), Constants.TOAST_TYPE.INFO, 0);
		} catch (Exception e) {
			e.printStackTrace();
			showToast(activity, "保存失败!", Constants.TOAST_TYPE.ALERT, 0);
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mVideoView != null) {
			mVideoView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
		super.onDestroy();
	}
}
