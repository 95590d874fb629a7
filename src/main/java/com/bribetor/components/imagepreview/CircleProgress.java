package com.bribetor.components.imagepreview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图片加载时显示在缩略图上的圆形进度：灰色底圈上按进度画出蓝色圆弧。
 */
public class CircleProgress extends View {

	private int max = 100;
	private int progress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircleProgress(Context context) {
		this(context, null);
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max > 0 ? max : 100;
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * 设置进度（0~max），超出范围的值取边界。
	 */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
		paint.setStrokeWidth(stroke);
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
	}
}
