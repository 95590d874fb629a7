package com.bribetor.components.handwrite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手写板：手指写一个字，抬笔后停顿片刻即把笔画缩成一个字的图片加入 dataBitmaps，清空手写板，
 * 并发出广播 "handwrite"（target 为 "com.handwrite.new"），由显示区排版。
 * <p>
 * 字的大小由每行字数决定：一个字占手写板宽度的 1/lineCount。
 */
public class FingerView extends View {

	/** 抬笔后多久算写完一个字 */
	static final long CHAR_DELAY = 800;

	private final List<Bitmap> dataBitmaps = new ArrayList<Bitmap>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int mLineCount = 6;
	private float lastX, lastY;

	private final Runnable finishChar = new Runnable() {
		@Override
		public void run() {
			commitChar();
		}
	};

	public FingerView(Context context) {
		this(context, null);
	}

	public FingerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(20);
	}

	/** 已写的字（空格为 null，换行为 FingerShowView.NEWLINE） */
	public List<Bitmap> getDataBitmaps() {
		return dataBitmaps;
	}

	public void setPaintSize(int size) {
		paint.setStrokeWidth(size);
	}

	public void setmLineCount(int lineCount) {
		if (lineCount > 0) {
			mLineCount = lineCount;
		}
	}

	/** 清空手写板和已写的字 */
	public void clean() {
		handler.removeCallbacks(finishChar);
		path.reset();
		dataBitmaps.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handler.removeCallbacks(finishChar);
			path.moveTo(x, y);
			path.lineTo(x + 0.1f, y + 0.1f);
			break;
		case MotionEvent.ACTION_MOVE:
			path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			path.lineTo(x, y);
			handler.postDelayed(finishChar, CHAR_DELAY);
			break;
		default:
			break;
		}
		lastX = x;
		lastY = y;
		invalidate();
		return true;
	}

	/**
	 * 把当前笔画按外接框居中缩放进一个字大小的方格，作为一个字加入列表。
	 */
	void commitChar() {
		RectF bounds = new RectF();
		path.computeBounds(bounds, true);
		if (path.isEmpty()) {
			return;
		}
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int cell = Math.max(8, width / mLineCount);
		float stroke = paint.getStrokeWidth();
		bounds.inset(-stroke, -stroke);
		float side = Math.max(bounds.width(), bounds.height());
		Bitmap bmp = Bitmap.createBitmap(cell, cell, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		float scale = cell / side;
		canvas.scale(scale, scale);
		canvas.translate(-bounds.left + (side - bounds.width()) / 2, -bounds.top + (side - bounds.height()) / 2);
		canvas.drawPath(path, paint);
		dataBitmaps.add(bmp);
		path.reset();
		invalidate();
		getContext().sendBroadcast(new Intent("handwrite").putExtra("target", "com.handwrite.new"));
	}
}
