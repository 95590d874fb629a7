package com.bribetor.androidnma.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 下拉框适配器：每项是一个 {"id","name"} 的 Map，显示 name，getItem 返回整个 Map。
 */
public class SeletAdapter extends LabelSpinnerAdapter<Map<String, String>> {

	public SeletAdapter(Context context, List<Map<String, String>> list) {
		super(context, list);
	}

	@Override
	protected String getLabel(Map<String, String> item) {
		return item.get("name");
	}
}
