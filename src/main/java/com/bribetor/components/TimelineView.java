package com.bribetor.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 时间轴：竖线贯穿列表项，中间一个圆点。首项只画下半段线，末项只画上半段线，只有一项时只画圆点。
 */
public class TimelineView extends View {
	public static final int LINE_NORMAL = 0; // 中间项
	public static final int LINE_BEGIN = 1; // 第一项
	public static final int LINE_END = 2; // 最后一项
	public static final int LINE_ONLYONE = 3; // 只有一项

	private int mLineType = LINE_NORMAL;
	private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TimelineView(Context context) {
		this(context, null);
	}

	public TimelineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mLinePaint.setColor(0xFFCCCCCC);
		mLinePaint.setStrokeWidth(2 * density);
		mMarkerPaint.setColor(0xFF2A8FE3);
	}

	/**
	 * 根据位置和总数得到线的类型
	 */
	public static int getTimeLineViewType(int position, int total) {
		if (total == 1) {
			return LINE_ONLYONE;
		} else if (position == 0) {
			return LINE_BEGIN;
		} else if (position == total - 1) {
			return LINE_END;
		}
		return LINE_NORMAL;
	}

	/**
	 * 设置线的类型并重绘
	 */
	public void initLine(int lineType) {
		mLineType = lineType;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(getWidth(), getHeight()) / 4f;
		if (mLineType == LINE_NORMAL || mLineType == LINE_END) {
			canvas.drawLine(cx, 0, cx, cy, mLinePaint);
		}
		if (mLineType == LINE_NORMAL || mLineType == LINE_BEGIN) {
			canvas.drawLine(cx, cy, cx, getHeight(), mLinePaint);
		}
		canvas.drawCircle(cx, cy, radius, mMarkerPaint);
	}
}
