package com.bribetor.androidnma.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the duty-unit popup of the rota screens: one duty unit a row, showing its
 * DUTY_UNIT_NAME.
 */
public class YwRotaPopwindowAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Map<String, String>> unitList;

	public YwRotaPopwindowAdapter(Activity activity, List<Map<String, String>> unitList) {
		this.inflater = LayoutInflater.from(activity);
		this.unitList = unitList;
	}

	@Override
	public int getCount() {
		return unitList == null ? 0 : unitList.size();
	}

	@Override
	public Object getItem(int position) {
		return unitList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yw_rota_popupwindow_item, parent, false);
		}
		TextView nameTv = (TextView) convertView.findViewById(R.id.unit_name);
		nameTv.setText(StringHelper.convertToString(unitList.get(position).get("DUTY_UNIT_NAME")));
		return convertView;
	}
}
