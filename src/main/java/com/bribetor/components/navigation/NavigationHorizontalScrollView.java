package com.bribetor.components.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bribetor.zsyl.glb.R;

/**
 * 横向滚动的分类导航条：按适配器生成各项，点一项通知监听者，选中项标题高亮并滚到可见处；
 * 左右还有内容可滚时显示对应的箭头。
 */
public class NavigationHorizontalScrollView extends HorizontalScrollView {

	/**
	 * 导航项点击监听
	 */
	public interface OnNavigationItemClickListener {
		void navItemClick(int position);
	}

	private LinearLayout mItemLayout;
	private ImageView mPreArrow;
	private ImageView mNextArrow;
	private OnNavigationItemClickListener mListener;

	public NavigationHorizontalScrollView(Context context) {
		this(context, null);
	}

	public NavigationHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mItemLayout = new LinearLayout(context);
		mItemLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mItemLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setArrow(ImageView preArrow, ImageView nextArrow) {
		mPreArrow = preArrow;
		mNextArrow = nextArrow;
		updateArrow();
	}

	public void setOnNavigationItemClickListener(OnNavigationItemClickListener listener) {
		mListener = listener;
	}

	public void setAdapter(ListAdapter adapter) {
		mItemLayout.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View item = adapter.getView(i, null, mItemLayout);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setSelection(position);
					if (mListener != null) {
						mListener.navItemClick(position);
					}
				}
			});
			mItemLayout.addView(item);
		}
		post(new Runnable() {
			@Override
			public void run() {
				updateArrow();
			}
		});
	}

	/**
	 * 高亮第 position 项（标题 menu_title 变色）并滚动使其可见
	 */
	public void setSelection(int position) {
		for (int i = 0; i < mItemLayout.getChildCount(); i++) {
			TextView title = (TextView) mItemLayout.getChildAt(i).findViewById(R.id.menu_title);
			if (title != null) {
				title.setTextColor(getResources().getColor(
						i == position ? R.color.common_toast_blue_bg : R.color.black));
			}
		}
		if (position >= 0 && position < mItemLayout.getChildCount()) {
			View item = mItemLayout.getChildAt(position);
			smoothScrollTo(Math.max(0, item.getLeft() - (getWidth() - item.getWidth()) / 2), 0);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateArrow();
	}

	private void updateArrow() {
		if (mPreArrow != null) {
			mPreArrow.setVisibility(canScrollHorizontally(-1) ? View.VISIBLE : View.INVISIBLE);
		}
		if (mNextArrow != null) {
			mNextArrow.setVisibility(canScrollHorizontally(1) ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
