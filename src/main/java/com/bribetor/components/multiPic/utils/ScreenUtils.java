package com.bribetor.components.multiPic.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸：进入图片相关页面时记录屏幕宽高与密度，供图片墙等按屏幕大小排布。
 */
public class ScreenUtils {

	private static int screenW;
	private static int screenH;
	private static float screenDensity;

	public static void initScreen(Activity activity) {
		DisplayMetrics metric = activity.getResources().getDisplayMetrics();
		screenW = metric.widthPixels;
		screenH = metric.heightPixels;
		screenDensity = metric.density;
	}

	public static int getScreenW() {
		return screenW;
	}

	public static int getScreenH() {
		return screenH;
	}

	public static float getScreenDensity() {
		return screenDensity;
	}

	/** 按屏幕密度把 dp 换算为像素 */
	public static int dp2px(float dp) {
		return (int) (dp * screenDensity + 0.5f);
	}
}
