package com.bribetor.components.imagepreview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向滚动的缩略图条：initDatas 按适配器放入全部缩略图并选中第一张；点击缩略图时通知
 * OnItemClickListener，选中项变化时通知 CurrentImageChangeListener（带该缩略图的视图）。
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public interface CurrentImageChangeListener {
		void onCurrentImgChanged(int position, View viewIndicator);
	}

	public interface OnItemClickListener {
		void onClick(View view, int position);
	}

	private LinearLayout mContainer;
	private CurrentImageChangeListener mChangeListener;
	private OnItemClickListener mClickListener;

	public MyHorizontalScrollView(Context context) {
		this(context, null);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mContainer);
	}

	public void setCurrentImageChangeListener(CurrentImageChangeListener listener) {
		mChangeListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mClickListener = listener;
	}

	/**
	 * 用适配器重建缩略图条，并以第一张为当前图。
	 */
	public void initDatas(HorizontalScrollViewAdapter adapter) {
		mContainer.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View view = adapter.getView(i, mContainer);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					clearIndicators();
					if (mClickListener != null) {
						mClickListener.onClick(v, position);
					}
				}
			});
			mContainer.addView(view);
		}
		if (adapter.getCount() > 0 && mChangeListener != null) {
			mChangeListener.onCurrentImgChanged(0, mContainer.getChildAt(0));
		}
	}

	private void clearIndicators() {
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			mContainer.getChildAt(i).setBackgroundDrawable(null);
		}
	}
}
