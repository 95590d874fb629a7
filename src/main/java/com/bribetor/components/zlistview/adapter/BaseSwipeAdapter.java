package com.bribetor.components.zlistview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bribetor.components.zlistview.enums.Mode;
import com.bribetor.components.zlistview.listener.SwipeListener;
import com.bribetor.components.zlistview.widget.ZSwipeItem;

import java.util.HashSet;
import java.util.Set;

/**
 * 侧滑列表的适配器：子类给出行布局（generateView）、其中 ZSwipeItem 的 id 和数据填充（fillValues）；
 * 同一时刻只保留一行打开，打开一行时收起其余行。
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

	private final Set<ZSwipeItem> shownItems = new HashSet<ZSwipeItem>();

	/** Single：打开一行时收起其余行；Multiple：可同时打开多行 */
	private Mode mode = Mode.Single;

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	/** 行布局中 ZSwipeItem 的 id */
	public abstract int getSwipeLayoutResourceId(int position);

	/** 生成一行的视图 */
	public abstract View generateView(int position, ViewGroup parent);

	/** 把数据填入一行 */
	public abstract void fillValues(int position, View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = generateView(position, parent);
			View found = v.findViewById(getSwipeLayoutResourceId(position));
			if (found instanceof ZSwipeItem) {
				final ZSwipeItem item = (ZSwipeItem) found;
				shownItems.add(item);
				item.addSwipeListener(new SwipeListener() {
					@Override
					public void onStartOpen(ZSwipeItem zSwipeItem) {
						closeAllExcept(zSwipeItem);
					}

					@Override
					public void onUpdate(ZSwipeItem zSwipeItem, int leftOffset, int topOffset) {
					}

					@Override
					public void onOpen(ZSwipeItem zSwipeItem) {
					}

					@Override
					public void onStartClose(ZSwipeItem zSwipeItem) {
					}

					@Override
					public void onClose(ZSwipeItem zSwipeItem) {
					}

					@Override
					public void onHandRelease(ZSwipeItem zSwipeItem, float xvel, float yvel) {
					}
				});
			}
		}
		fillValues(position, v);
		return v;
	}

	private void closeAllExcept(ZSwipeItem open) {
		if (mode == Mode.Multiple) {
			return;
		}
		for (ZSwipeItem item : shownItems) {
			if (item != open) {
				item.close();
			}
		}
	}
}
