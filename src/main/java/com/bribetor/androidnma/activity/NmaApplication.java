package com.bribetor.androidnma.activity;

import android.app.Application;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 应用程序：初始化图片加载器；未捕获的异常交给错误报告界面（NmaErrorActivity）；
 * 保存来电提示浮窗的窗口参数和任务定位结果的显示控件。
 */
public class NmaApplication extends Application {

	/** 任务详情中显示定位结果的控件，离开任务详情时清空 */
	public TextView mTv;

	/** 定位结果（经纬度） */
	public String locationStr = "";

	/** 来电提示浮窗的窗口参数 */
	private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(this));
		}
		initErrorHandler();
	}

	public WindowManager.LayoutParams getWindowParams() {
		return windowParams;
	}

	/**
	 * 程序出错时打开错误报告界面（msg 为出错信息），再交给原来的处理者。
	 */
	private void initErrorHandler() {
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				try {
					StringWriter writer = new StringWriter();
					ex.printStackTrace(new PrintWriter(writer));
					Intent intent = new Intent(NmaApplication.this, NmaErrorActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("msg", writer.toString());
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (defaultHandler != null) {
					defaultHandler.uncaughtException(thread, ex);
				}
			}
		});
	}
}
