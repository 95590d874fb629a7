// Stand-in for the Android-PullToRefresh library (not served by any registry here): a LinearLayout holding the refreshable view, with a one-line status header.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * No drag gesture: a refresh from the start is started with {@link #setRefreshing()}, a refresh
 * from the end by the subclass (for the list, when it is scrolled to its last item). While
 * refreshing, a small header shows the pull label and last-updated label of that end.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final TextView header;
	private Mode mode = Mode.PULL_FROM_START;
	private Mode currentMode = Mode.PULL_FROM_START;
	private boolean refreshing;
	private OnRefreshListener<T> onRefreshListener;

	private CharSequence startPullLabel;
	private CharSequence endPullLabel;
	private CharSequence startLastUpdatedLabel;
	private CharSequence endLastUpdatedLabel;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setVisibility(GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
		if (!refreshing) {
			currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
		}
	}

	/** The end being refreshed (PULL_FROM_START or PULL_FROM_END), or the default end when idle. */
	public final Mode getCurrentMode() {
		return currentMode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** Starts a refresh from the start (as a pull-down would) and calls the listener. */
	public final void setRefreshing() {
		if (mode.permitsPullFromStart()) {
			startRefresh(Mode.PULL_FROM_START);
		} else if (mode.permitsPullFromEnd()) {
			startRefresh(Mode.PULL_FROM_END);
		}
	}

	/** Called by the subclass when the user reached the end of the content. */
	protected final void onPulledFromEnd() {
		if (mode.permitsPullFromEnd()) {
			startRefresh(Mode.PULL_FROM_END);
		}
	}

	private void startRefresh(Mode from) {
		if (refreshing) {
			return;
		}
		refreshing = true;
		currentMode = from;
		updateHeader();
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}

	public final void onRefreshComplete() {
		refreshing = false;
		currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
		updateHeader();
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				if (includeStart) startLastUpdatedLabel = label;
				if (includeEnd) endLastUpdatedLabel = label;
				updateHeader();
			}

			@Override
			public void setPullLabel(CharSequence pullLabel) {
				if (includeStart) startPullLabel = pullLabel;
				if (includeEnd) endPullLabel = pullLabel;
				updateHeader();
			}
		};
	}

	private void updateHeader() {
		if (!refreshing) {
			header.setVisibility(GONE);
			return;
		}
		boolean fromStart = currentMode == Mode.PULL_FROM_START;
		CharSequence pull = fromStart ? startPullLabel : endPullLabel;
		CharSequence updated = fromStart ? startLastUpdatedLabel : endLastUpdatedLabel;
		StringBuilder text = new StringBuilder();
		if (pull != null) text.append(pull);
		if (updated != null) {
			if (text.length() > 0) text.append('\n');
			text.append(updated);
		}
		header.setText(text);
		header.setVisibility(text.length() > 0 ? VISIBLE : GONE);
		// A refresh from the end shows its label below the content.
		removeView(header);
		addView(header, fromStart ? 0 : getChildCount());
	}
}
