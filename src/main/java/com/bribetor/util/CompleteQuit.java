package com.bribetor.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 记录打开过的界面（BaseActivity 在 onCreate 中登记），退出登录或清除数据时一并关闭。
 */
public class CompleteQuit {

	private static CompleteQuit instance;

	private final LinkedList<WeakReference<Activity>> activityList = new LinkedList<WeakReference<Activity>>();

	private CompleteQuit() {
	}

	public static synchronized CompleteQuit getInstance() {
		if (instance == null) {
			instance = new CompleteQuit();
		}
		return instance;
	}

	public synchronized void pushActivity(Activity activity) {
		removeDead();
		activityList.add(new WeakReference<Activity>(activity));
	}

	/**
	 * 是否还有未关闭的界面。
	 */
	public synchronized boolean hasRunningActivity() {
		removeDead();
		return !activityList.isEmpty();
	}

	/**
	 * 关闭登记过的界面。
	 * @param includeTop true 全部关闭；false 保留最后打开的界面（由调用它的界面自己接着处理）
	 */
	public synchronized void exitAll(boolean includeTop) {
		removeDead();
		Activity top = (!includeTop && !activityList.isEmpty()) ? activityList.getLast().get() : null;
		for (WeakReference<Activity> ref : activityList) {
			Activity activity = ref.get();
			if (activity != null && activity != top && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
		if (top != null) {
			activityList.add(new WeakReference<Activity>(top));
		}
	}

	private void removeDead() {
		Iterator<WeakReference<Activity>> it = activityList.iterator();
		while (it.hasNext()) {
			Activity activity = it.next().get();
			if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
				it.remove();
			}
		}
	}
}
