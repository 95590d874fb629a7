package com.bribetor.components.crouton;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示条：在界面的某个容器（如出错输入框所在的布局）顶部显示一行文字，到时自动消失。
 */
public class Crouton {

	private static final List<Crouton> SHOWING = new ArrayList<Crouton>();
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	private final Activity activity;
	private final CharSequence text;
	private final Style style;
	private final int viewGroupResId;
	private Configuration configuration = Configuration.DEFAULT;
	private TextView view;

	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	private Crouton(Activity activity, CharSequence text, Style style, int viewGroupResId) {
		this.activity = activity;
		this.text = text;
		this.style = style;
		this.viewGroupResId = viewGroupResId;
	}

	/**
	 * 生成提示条，调用 show() 后显示。
	 * @param viewGroupResId 显示在哪个容器中；找不到时显示在界面顶部
	 */
	public static Crouton makeText(Activity activity, CharSequence text, Style style, int viewGroupResId) {
		return new Crouton(activity, text, style, viewGroupResId);
	}

	public static void showText(Activity activity, CharSequence text, Style style, int viewGroupResId) {
		makeText(activity, text, style, viewGroupResId).show();
	}

	/**
	 * 移除所有正在显示的提示条。
	 */
	public static void cancelAllCroutons() {
		for (Crouton crouton : new ArrayList<Crouton>(SHOWING)) {
			crouton.hide();
		}
	}

	public Crouton setConfiguration(Configuration configuration) {
		this.configuration = configuration;
		return this;
	}

	public void show() {
		View found = activity.findViewById(viewGroupResId);
		ViewGroup parent = (found instanceof ViewGroup) ? (ViewGroup) found
				: (ViewGroup) activity.findViewById(android.R.id.content);
		if (parent == null) {
			return;
		}
		view = new TextView(activity);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		view.setTextColor(activity.getResources().getColor(R.color.common_crouton_text));
		view.setBackgroundResource(style.backgroundColorResourceId);
		parent.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		SHOWING.add(this);
		HANDLER.postDelayed(hideRunnable, configuration.durationInMilliseconds);
	}

	private void hide() {
		HANDLER.removeCallbacks(hideRunnable);
		SHOWING.remove(this);
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		view = null;
	}
}
