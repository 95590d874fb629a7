package com.bribetor.components.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单容器：第一个子视图是菜单，压在其余内容之下；toggle() 把内容右移露出菜单，再次调用时移回。
 */
public class SlidingMenu extends FrameLayout {

	/** 菜单露出时内容右移的比例 */
	private static final float MENU_WIDTH_RATIO = 0.8f;

	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 菜单显示时收起，收起时显示。
	 */
	public void toggle() {
		menuShowing = !menuShowing;
		float offset = menuShowing ? getWidth() * MENU_WIDTH_RATIO : 0;
		for (int i = 1; i < getChildCount(); i++) {
			View content = getChildAt(i);
			content.setTranslationX(offset);
		}
	}
}
