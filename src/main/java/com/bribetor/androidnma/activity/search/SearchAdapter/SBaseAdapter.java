package com.bribetor.androidnma.activity.search.SearchAdapter;

import android.widget.BaseAdapter;

/**
 * 搜索结果列表适配器的基类。
 */
public abstract class SBaseAdapter extends BaseAdapter {
}
