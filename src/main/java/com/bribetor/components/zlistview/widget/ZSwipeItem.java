package com.bribetor.components.zlistview.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.bribetor.components.zlistview.enums.DragEdge;
import com.bribetor.components.zlistview.enums.ShowMode;
import com.bribetor.components.zlistview.listener.SwipeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 可侧滑的列表行：第一个子视图是底层的操作区（如删除、已读），第二个是表层内容；
 * 向拖拽边一侧滑动表层即露出操作区。轻点时按列表项点击处理（已打开时先收起）。
 */
public class ZSwipeItem extends FrameLayout {

	private final ViewDragHelper dragHelper;
	private final GestureDetector gestureDetector;
	private final List<SwipeListener> swipeListeners = new ArrayList<SwipeListener>();

	private ShowMode showMode = ShowMode.PullOut;
	private DragEdge dragEdge = DragEdge.Right;

	/** 0 关闭，1 打开，2 中间 */
	private int status = 0;

	public ZSwipeItem(Context context) {
		this(context, null);
	}

	public ZSwipeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, dragCallback);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (status != 0) {
					close();
				} else {
					performAdapterViewItemClick();
				}
				return true;
			}
		});
	}

	public void setShowMode(ShowMode mode) {
		showMode = mode;
		requestLayout();
	}

	public void setDragEdge(DragEdge edge) {
		dragEdge = edge;
		requestLayout();
	}

	public void addSwipeListener(SwipeListener listener) {
		swipeListeners.add(listener);
	}

	/**
	 * 收起，露出全部表层。
	 */
	public void close() {
		View surface = getSurfaceView();
		if (surface == null) {
			return;
		}
		if (surface.getLeft() != getPaddingLeft()) {
			if (dragHelper.smoothSlideViewTo(surface, getPaddingLeft(), getPaddingTop())) {
				ViewCompat.postInvalidateOnAnimation(this);
			} else {
				layoutChildren(false);
			}
		}
	}

	/**
	 * 打开，露出操作区。
	 */
	public void open() {
		View surface = getSurfaceView();
		if (surface != null && dragHelper.smoothSlideViewTo(surface, openLeft(), getPaddingTop())) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private View getSurfaceView() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	private View getBottomView() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	private int dragDistance() {
		View bottom = getBottomView();
		return bottom == null ? 0 : bottom.getMeasuredWidth();
	}

	private int openLeft() {
		return dragEdge == DragEdge.Left ? getPaddingLeft() + dragDistance() : getPaddingLeft() - dragDistance();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		layoutChildren(status == 1);
	}

	private void layoutChildren(boolean open) {
		View surface = getSurfaceView();
		View bottom = getBottomView();
		if (surface == null || bottom == null) {
			super.onLayout(false, getLeft(), getTop(), getRight(), getBottom());
			return;
		}
		int l = open ? openLeft() : getPaddingLeft();
		int t = getPaddingTop();
		surface.layout(l, t, l + surface.getMeasuredWidth(), t + surface.getMeasuredHeight());
		layoutBottom(surface);
		status = open ? 1 : 0;
	}

	private void layoutBottom(View surface) {
		View bottom = getBottomView();
		int bw = bottom.getMeasuredWidth();
		int t = getPaddingTop();
		int bl;
		if (showMode == ShowMode.PullOut) {
			bl = dragEdge == DragEdge.Left ? surface.getLeft() - bw : surface.getRight();
		} else {
			bl = dragEdge == DragEdge.Left ? getPaddingLeft() : getMeasuredWidth() - getPaddingRight() - bw;
		}
		bottom.layout(bl, t, bl + bw, t + bottom.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			return false;
		}
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return super.onTouchEvent(event);
		}
		gestureDetector.onTouchEvent(event);
		dragHelper.processTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_MOVE && dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	/**
	 * 把轻点交给所在列表，按列表项点击处理。
	 */
	private void performAdapterViewItemClick() {
		ViewParent parent = getParent();
		View row = this;
		while (parent instanceof View && !(parent instanceof AdapterView)) {
			row = (View) parent;
			parent = parent.getParent();
		}
		if (parent instanceof AdapterView) {
			AdapterView<?> view = (AdapterView<?>) parent;
			int position = view.getPositionForView(row);
			if (position != AdapterView.INVALID_POSITION) {
				view.performItemClick(row, position, view.getAdapter().getItemId(position));
			}
		}
	}

	private void updateStatus(int left) {
		int old = status;
		int now = left == getPaddingLeft() ? 0 : (left == openLeft() ? 1 : 2);
		if (now == old) {
			return;
		}
		for (SwipeListener l : swipeListeners) {
			if (now == 2 && old == 0) {
				l.onStartOpen(this);
			} else if (now == 2 && old == 1) {
				l.onStartClose(this);
			} else if (now == 1) {
				l.onOpen(this);
			} else {
				l.onClose(this);
			}
		}
		status = now;
	}

	private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == getSurfaceView();
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return dragDistance();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			int min = Math.min(getPaddingLeft(), openLeft());
			int max = Math.max(getPaddingLeft(), openLeft());
			return Math.max(min, Math.min(max, left));
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			return getPaddingTop();
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			layoutBottom(changedView);
			for (SwipeListener l : swipeListeners) {
				l.onUpdate(ZSwipeItem.this, left - getPaddingLeft(), top - getPaddingTop());
			}
			updateStatus(left);
			invalidate();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			for (SwipeListener l : swipeListeners) {
				l.onHandRelease(ZSwipeItem.this, xvel, yvel);
			}
			int travelled = Math.abs(releasedChild.getLeft() - getPaddingLeft());
			float towardsOpen = dragEdge == DragEdge.Left ? xvel : -xvel;
			boolean open = towardsOpen > 0 || (towardsOpen == 0 && travelled > dragDistance() / 2);
			int target = open ? openLeft() : getPaddingLeft();
			if (dragHelper.settleCapturedViewAt(target, getPaddingTop())) {
				ViewCompat.postInvalidateOnAnimation(ZSwipeItem.this);
			}
		}
	};
}
