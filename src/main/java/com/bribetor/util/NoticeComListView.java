package com.bribetor.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 公告评论列表：放在 ScrollView 中，高度按全部内容展开，不自行滚动
 */
public class NoticeComListView extends ListView {

	public NoticeComListView(Context context) {
		super(context);
	}

	public NoticeComListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoticeComListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
