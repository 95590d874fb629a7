package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉框适配器：每项显示 getLabel() 给出的文字，getItem 返回整项。
 */
public abstract class LabelSpinnerAdapter<T> extends BaseAdapter {

	private List<T> mList;
	private LayoutInflater mInflater;

	public LabelSpinnerAdapter(Context context, List<T> list) {
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	/** 下拉框上显示的文字 */
	protected abstract String getLabel(T item);

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bind(android.R.layout.simple_spinner_item, position, convertView, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bind(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
	}

	private View bind(int layout, int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(layout, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(getLabel(mList.get(position)));
		return convertView;
	}
}
