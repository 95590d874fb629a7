package com.bribetor.components.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：图片先按视图大小居中适配，双指缩放（1~3 倍），放大后可拖动，双击在原大与
 * 2 倍之间切换（带动画）。放大时不让父容器（翻页）拦截拖动，拖到图片边缘再往外拖才交还。
 */
public class PhotoView extends ImageView {

	private static final float MIN_SCALE = 1f;
	private static final float MID_SCALE = 2f;
	private static final float MAX_SCALE = 3f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final float[] values = new float[9];
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attr) {
		super(context, attr);
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float scale = getScale();
				if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
					factor = Math.max(MIN_SCALE / scale, Math.min(factor, MAX_SCALE / scale));
					suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
					checkAndDisplay();
				}
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (getScale() > MIN_SCALE && !scaleDetector.isInProgress()) {
					suppMatrix.postTranslate(-dx, -dy);
					checkAndDisplay();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
				zoomTo(target, e.getX(), e.getY());
				return true;
			}
		});
	}

	/** 当前缩放倍数（相对适配后的大小） */
	public float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** 以 (focalX, focalY) 为中心平滑缩放到 scale 倍 */
	public void zoomTo(float scale, float focalX, float focalY) {
		post(new AnimatedZoom(getScale(), scale, focalX, focalY));
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// 始终以矩阵方式绘制
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetMatrix();
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		resetMatrix();
		return changed;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return false;
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE && !atHorizontalEdge());
		}
		return true;
	}

	private void resetMatrix() {
		Drawable d = getDrawable();
		int vw = getWidth() - getPaddingLeft() - getPaddingRight();
		int vh = getHeight() - getPaddingTop() - getPaddingBottom();
		baseMatrix.reset();
		suppMatrix.reset();
		if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, vw, vh);
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		checkAndDisplay();
	}

	private RectF getDisplayRect() {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		return rect;
	}

	/** 放大后图片在该方向还有未显示的部分时可拖动，翻页容器据此在边缘按拖动方向决定是否拦截 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		RectF rect = getDisplayRect();
		return getScale() > MIN_SCALE && rect != null
				&& (direction < 0 ? rect.left < -1 : rect.right > getWidth() + 1);
	}

	private boolean atHorizontalEdge() {
		RectF rect = getDisplayRect();
		return rect == null || rect.left >= -1 || rect.right <= getWidth() + 1;
	}

	/** 把图片限制在视图内：小于视图的一边居中，大于的一边不留空白 */
	private void checkAndDisplay() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			float dx = 0, dy = 0;
			int vw = getWidth(), vh = getHeight();
			if (rect.width() <= vw) {
				dx = (vw - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < vw) {
				dx = vw - rect.right;
			}
			if (rect.height() <= vh) {
				dy = (vh - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < vh) {
				dy = vh - rect.bottom;
			}
			suppMatrix.postTranslate(dx, dy);
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(suppMatrix);
		}
		setImageMatrix(drawMatrix);
	}

	private class AnimatedZoom implements Runnable {
		private static final long DURATION = 200;
		private final float from, to, focalX, focalY;
		private final long start = System.currentTimeMillis();

		AnimatedZoom(float from, float to, float focalX, float focalY) {
			this.from = from;
			this.to = to;
			this.focalX = focalX;
			this.focalY = focalY;
		}

		@Override
		public void run() {
			float t = Math.min(1f, (System.currentTimeMillis() - start) / (float) DURATION);
			float target = from + (to - from) * t;
			float factor = target / getScale();
			suppMatrix.postScale(factor, factor, focalX, focalY);
			checkAndDisplay();
			if (t < 1f) {
				if (Build.VERSION.SDK_INT >= 16) {
					SDK16.postOnAnimation(PhotoView.this, this);
				} else {
					postDelayed(this, 16);
				}
			}
		}
	}
}
