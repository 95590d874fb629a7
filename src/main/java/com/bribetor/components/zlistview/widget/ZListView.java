package com.bribetor.components.zlistview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.zsyl.glb.R;

/**
 * 下拉刷新、上拉（或点底部）加载更多的列表。第 0 行是刷新头，所以数据第 i 行的 position 是 i + 1。
 */
public class ZListView extends ListView {

	/** 松手即刷新的下拉高度（dp） */
	private static final int REFRESH_HEIGHT_DP = 50;
	/** 拖动距离与头部高度之比 */
	private static final float OFFSET_RADIO = 1.8f;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;

	private final LinearLayout headerView;
	private final TextView headerHintTv;
	private final TextView footerView;
	private final int refreshHeight;

	private boolean enablePullRefresh = true;
	private boolean enablePullLoad = true;
	private boolean refreshing = false;
	private boolean loading = false;
	private boolean footerAdded = false;
	private float lastY = -1;

	public ZListView(Context context) {
		this(context, null);
	}

	public ZListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHeight = (int) (REFRESH_HEIGHT_DP * context.getResources().getDisplayMetrics().density);

		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.CENTER);
		headerHintTv = new TextView(context);
		headerHintTv.setText(R.string.common_zlistview_header_hint_normal);
		headerView.addView(headerHintTv);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerView, null, false);

		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setMinHeight(refreshHeight);
		footerView.setText(R.string.common_zlistview_footer_hint_normal);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (!enable) {
			loading = false;
		}
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
		footerView.setText(R.string.common_zlistview_footer_hint_normal);
	}

	/**
	 * 刷新结束，收起刷新头。
	 */
	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
		headerHintTv.setText(R.string.common_zlistview_header_hint_normal);
	}

	/**
	 * 加载结束，恢复底部文字。
	 */
	public void stopLoadMore() {
		loading = false;
		footerView.setText(R.string.common_zlistview_footer_hint_normal);
	}

	private void startLoadMore() {
		if (!enablePullLoad || loading) {
			return;
		}
		loading = true;
		footerView.setText(R.string.common_zlistview_footer_loading);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerView.getLayoutParams();
		lp.height = Math.max(0, height);
		headerView.setLayoutParams(lp);
	}

	private int getHeaderHeight() {
		return headerView.getLayoutParams().height;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				headerHintTv.setText(getHeaderHeight() > refreshHeight
						? R.string.common_zlistview_header_hint_ready
						: R.string.common_zlistview_header_hint_normal);
				return true;
			}
			if (deltaY < 0 && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			break;
		default:
			lastY = -1;
			if (!refreshing && getHeaderHeight() > 0) {
				if (enablePullRefresh && getHeaderHeight() > refreshHeight) {
					refreshing = true;
					setHeaderHeight(refreshHeight);
					headerHintTv.setText(R.string.common_zlistview_header_hint_loading);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
