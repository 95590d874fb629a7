package com.bribetor.components.imagepreview;

import android.content.Context;
import android.util.AttributeSet;

import com.bribetor.components.photoview.PhotoView;

/**
 * 预览大图：可双指缩放、双击放大的图片（见 PhotoView）。
 */
public class ScaleImageView extends PhotoView {

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
