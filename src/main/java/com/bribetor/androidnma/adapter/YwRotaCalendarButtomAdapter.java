/*
 * Renders one row per entry of the first list, showing its DUTY_TYPE and DUTY_DATE. Each row's
 * nested grid is filled with the entries of the second list whose ItemType equals that row's
 * DUTY_TYPE. Both lists are kept by reference from the constructor, so changes the caller makes to
 * them show on the next getView.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetor.components.MyGridView;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YwRotaCalendarButtomAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> sdata = new ArrayList<Map<String, Object>>();

	@Override
	public int getCount() {
		return data.size();
	}

	public YwRotaCalendarButtomAdapter(Context c,
			List<Map<String, Object>> dal, List<Map<String, Object>> sdata2) {
		this.context = c;
		this.inflater = LayoutInflater.from(context);
		this.data = dal;
		this.sdata = sdata2;
	}

	public Object getItem(int arg0) {
		return (Object) data.get(arg0);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, Object> map = data.get(position);
		// A fresh row is inflated on every call and convertView is never reused, so each call also
		// builds a new grid adapter.
		convertView = inflater.inflate(R.layout.yw_rota_calendar_buttom_item,
				null);
		// *一级标题*//
		TextView duty_type = (TextView) convertView
				.findViewById(R.id.duty_type);
		duty_type.setText(StringHelper.convertToString(map.get("DUTY_TYPE")));

		// *二级标题*//
		TextView duty_date = (TextView) convertView
				.findViewById(R.id.duty_date);
		duty_date.setText(StringHelper.convertToString(map.get("DUTY_DATE")));

		MyGridView gridView = (MyGridView) convertView
				.findViewById(R.id.gridview);

		List<Map<String, Object>> cudata = new ArrayList<Map<String, Object>>();

		// The second list is scanned once per row. The row's type, turned into a String, is
		// compared with equals against the raw ItemType value, so an ItemType that is not a String
		// never matches.
		for (Map<String, Object> smap : sdata) {
			if (StringHelper.convertToString(map.get("DUTY_TYPE")).equals(
					smap.get("ItemType"))) {
				cudata.add(smap);
			}
		}

		YwGridViewAdapter adapter = new YwGridViewAdapter(context, cudata,
				StringHelper.convertToString(map.get("DUTY_TYPE")));
		gridView.setAdapter(adapter);
		return convertView;
	}

}
