/*
 * Shows an update prompt as a centred dialog and, on request, downloads the new package on a
 * worker thread and hands it to a viewer for installing. onCreate reads the version, message, URL,
 * size and force flag from the launching intent. The worker reports progress through sendMsg to
 * the handler, which redraws the loading panel on the UI thread. Every exit goes through
 * returnPreActivity, which turns its two arguments into a result code for the caller and finishes.
 * Back is ignored, so the only ways out are skip (hidden when forced), an error, or handing off
 * the file.
 */
package com.bribetor.androidnma.activity.file;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.LoginActivity;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.util.FileHelper;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

@SuppressLint("HandlerLeak")
public class AppUpdateActivity extends BaseActivity {
	private TextView titleTv;
	private TextView updateTv;
	private TextView skipTv;
	private TextView contentTextView; // 页面的描述信息
	private TextView percentTextView; // 进度百分比

	private Button submitbButton; // 提交按钮
	private Button cancleButton; // 取消按钮

	private ImageView loadImageView; // 加载图标

	private String updVer;
	private String updMsg;
	private String updUrl;
	private String updSize;
	private boolean isForce;

	private int fileSize; // 下载文件大小
	private int downloadSize; // 已下载文件大小
	private String fileSavePath = ""; // 保存文件地址

	private String fileWhole = ""; // 文件名
	private String path; // 保存文件路径
	private Thread dthread; // 下载线程

	/**
	 * Reads only msg.what: 0 swaps the content panel for the spinning loading panel, 1 refreshes
	 * the percentage, and -1 ends with a failure result.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				findViewById(R.id.file_app_update_loading_ll).setVisibility(
						View.VISIBLE);
				findViewById(R.id.file_app_update_content_ll).setVisibility(
						View.GONE);
				Animation loadAnimation = AnimationUtils.loadAnimation(
						AppUpdateActivity.this, R.anim.loading);
				loadImageView.startAnimation(loadAnimation);
				percentTextView.setText("正在下载升级包,请稍候...");
				break;
			case 1:
				String message = "正在下载升级包,请稍候..."
						+ StringHelper.getPercent(downloadSize, fileSize, 0);
				// When the bytes read reach the reported content length (for example 2048 of
				// 2048), the text switches to the completion message instead of a percentage.
				if (downloadSize == fileSize) {
					message = "升级包下载完成";
				}
				percentTextView.setText(message);
				break;
			case -1:
				returnPreActivity("客户端更新失败", "");
				break;
			}
		}

	};

	/**
	 * 页面方法<br>
	 * 
	 * 
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = this.getIntent().getExtras();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.file_app_update);
		updMsg = this.getIntent().getStringExtra("updMsg");
		updVer = this.getIntent().getStringExtra("updVer");
		updUrl = this.getIntent().getStringExtra("updUrl");
		// Adds the version with its dots removed as a query string, so "1.2.3" gives "?123"; the
		// update click later cuts the file name off before this "?". updVer must be present or
		// this line throws.
		updUrl = updUrl + "?" + updVer.replaceAll("\\.", "");
		updSize = this.getIntent().getStringExtra("updSize");
		isForce = this.getIntent().getBooleanExtra("updForce", false);
		initLayout();
	}

	/**
	 * Override the method of controlling of Back
	 */
	@Override
	public void onBackPressed() {
		// Back is ignored, so the user cannot leave without a result code being set.
		return;
	}

	/**
	 * 初始化页面<br>
	 * 
	 * 
	 */
	private void initLayout() {
		// 设置Dialog宽度
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// Sizes the window to 70% of the screen height and 85% of its width; on a 1080x1920 screen
		// that is 918 wide by 1344 high.
		p.height = (int) (display.getHeight() * 0.7); // 高度设置为屏幕的0.7
		p.width = (int) (display.getWidth() * 0.85);
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.CENTER);

		titleTv = (TextView) findViewById(R.id.file_app_update_title_tv);
		// The size is added in parentheses only when the extra is not blank.
		titleTv.setText("发现新版本[" + updVer + "]"
				+ (StringHelper.isBlank(updSize) ? "" : " (" + updSize + ")"));
		updateTv = (TextView) findViewById(R.id.file_app_update_update_tv);
		skipTv = (TextView) findViewById(R.id.file_app_update_skip_tv);
		contentTextView = (TextView) findViewById(R.id.file_app_update_content_tv);
		loadImageView = (ImageView) findViewById(R.id.common_loading_dialog_iv);
		percentTextView = (TextView) findViewById(R.id.common_loading_dialog_tv);
		contentTextView.setText(Html.fromHtml(updMsg));
		// A forced update hides skip, leaving update as the only action.
		if (isForce) {
			skipTv.setVisibility(View.GONE);
		}

		updateTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean sdCardExist = Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
				if (!sdCardExist) {
					returnPreActivity("升级文件下载失败！请检查您的SD卡是否正常。", "");
				} else {
					// The download starts only when the launching intent carried extras.
					if (AppUpdateActivity.this.bundle != null) {
						// Disabling the button stops a second tap from starting a second download
						// thread.
						updateTv.setEnabled(false);
						// Takes the text after the last separator, then drops the query, so
						// ".../app.apk?123" becomes "app.apk".
						fileWhole = updUrl.substring(
								updUrl.lastIndexOf(File.separator) + 1,
								updUrl.length());
						fileWhole = fileWhole.substring(0,
								fileWhole.lastIndexOf("?"));
						fileSavePath = ConfigurationHelper
								.getPropertyByStr("client.filePath");
						// Removes any earlier copy before downloading; a failed delete is only
						// logged.
						try {
							FileHelper.deleteFile(fileSavePath + File.separator
									+ fileWhole);
						} catch (Exception e) {
							LogUtils.e("删除的文件不存在");
						}
						getFile(updUrl);
					}
				}
			}
		});

		skipTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Interrupting sets the flag that the read loop checks before each chunk is
					// written.
					if (dthread != null && dthread.isAlive()) {
						dthread.interrupt();
					}
					AppUpdateActivity.this.returnPreActivity("", "");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 自动下载文件<br>
	 * 
	 * 
	 * @param url
	 *            附件地址
	 */
	private void getFile(final String url) {
		try {
			if (url.equals("")) {
				returnPreActivity("下载地址不正确，文件下载失败！", "");
			} else {
				Runnable downloader = new Runnable() {
					public void run() {
						getDataSource(url);
					}
				};
				dthread = new Thread(downloader);
				dthread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void getDataSource(String url) {
		try {
			if (URLUtil.isNetworkUrl(url)) {
				String errorMsg = "";
				// The target directory is the external storage root followed by the configured
				// path and a trailing separator.
				path = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ fileSavePath
						+ File.separator;
				File file = new File(path);
				URL myUrl = new URL(url);
				URLConnection connection = myUrl.openConnection();
				// Both connect and read time out after 10 seconds.
				connection.setReadTimeout(10000);
				connection.setConnectTimeout(10000);
				connection.connect();
				InputStream inputStream = connection.getInputStream();
				if (inputStream == null) {
					errorMsg = "服务器连接失败，请重试！";
				}
				// getContentLength returns -1 when the server sends no length, so the size check
				// rejects such responses; progress needs a known total.
				this.fileSize = connection.getContentLength();
				if (fileSize <= 0) {
					errorMsg = "无法获知文件大小，请重试！";
				}
				// If both checks fail, the size message, set last, is the one reported.
				if (!errorMsg.equals("")) {
					returnPreActivity(errorMsg, "");
					return;
				}

				// The directory is created only when missing; a failed mkdirs ends with an error
				// result.
				if (!file.exists() && !file.mkdirs()) {
					returnPreActivity("文件目录创建失败！", "");
					return;
				}

				FileOutputStream fos = new FileOutputStream(path + fileWhole);
				downloadSize = 0;
				// Tells the UI to show the loading panel before the first chunk arrives.
				sendMsg(0, "");
				byte[] buff = new byte[1024];
				int readedNumsOnce;
				// Reads in 1 KB chunks and posts a progress message after each chunk is written.
				while ((readedNumsOnce = inputStream.read(buff)) != -1) {

					if (dthread.isInterrupted()) {
						return;
					}
					fos.write(buff, 0, readedNumsOnce);
					downloadSize = downloadSize + readedNumsOnce;

					sendMsg(1, "");
				}
				fos.flush();
				fos.close();
				inputStream.close();
				File apk = new File(path + fileWhole);
				// The file is handed to a viewer only after the loop reaches end of stream.
				openFile(apk);
			} else {
				returnPreActivity("下载地址不正确，文件下载失败！", "");
			}

		} catch (UnknownHostException e) {
			// Host lookup failures and socket failures get their own network messages; any other
			// exception passes its own message through.
			e.printStackTrace();
			returnPreActivity("远程地址无法解析，请检查网络后重试！", "");
		} catch (SocketException e) {
			e.printStackTrace();
			returnPreActivity("网络连接超时，请检查网络后重试！", "");
		} catch (Exception e) {
			e.printStackTrace();
			returnPreActivity(e.getMessage(), "");
		}
	}

	/**
	 * 返回上一页<br>
	 * 
	 * 
	 */
	private void returnPreActivity(String message, String order) {
		Intent intent = new Intent();
		Bundle bd = new Bundle();
		bd.putString("message", message);
		bd.putString("order", order);
		intent.putExtras(bd);
		// Both empty means skip (UPDATE_CANNEL); an empty message with an order means the file was
		// handed off (UPDATE_SUCCESS); any non-empty message means error (UPDATE_ERROR). A null
		// message matches neither of the first two tests and so also gives UPDATE_ERROR.
		if ("".equals(message) && "".equals(order)) { // 退出应用

			this.setResult(LoginActivity.UPDATE_CANNEL, intent);

		} else if ("".equals(message) && !"".equals(order)) { // 安装应用

			this.setResult(LoginActivity.UPDATE_SUCCESS, intent);

		} else if (!"".equals(message)) {// 弹出提示信息并退出

			this.setResult(LoginActivity.UPDATE_ERROR, intent);

		}
		this.finish();
	}

	private void openFile(File file) {

		Intent intent = new Intent();
		// NEW_TASK lets the viewer start in its own task, and the read grant lets it open the
		// content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setAction(Intent.ACTION_VIEW);
		String type = AndroidHelper.getMIMEType(file.getName());
		// The authority is the package name plus ".fileprovider", which must match a provider the
		// app declares.
		intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file), type);
		startActivity(intent);
		// Passing the file path as the order with an empty message produces UPDATE_SUCCESS.
		this.returnPreActivity("", file.getAbsolutePath());
	}

	/**
	 * 线程发送信息方法<br>
	 * 
	 * 
	 * @param flag
	 *            int
	 * @param info
	 *            String
	 */
	private void sendMsg(int flag, String info) {
		// The info string goes into obj, but the handler reads only what.
		Message msg = new Message();
		msg.what = flag;
		msg.obj = info;
		handler.sendMessage(msg);
	}
}
