package com.bribetor.components.crouton;

import com.bribetor.zsyl.glb.R;

/**
 * 提示条的样式：底色。
 */
public class Style {

	/** 警告（红色） */
	public static final Style ALERT = new Style(R.color.common_crouton_alert);
	/** 确认（绿色） */
	public static final Style CONFIRM = new Style(R.color.common_crouton_confirm);
	/** 信息（蓝色） */
	public static final Style INFO = new Style(R.color.common_crouton_info);

	final int backgroundColorResourceId;

	private Style(int backgroundColorResourceId) {
		this.backgroundColorResourceId = backgroundColorResourceId;
	}
}
