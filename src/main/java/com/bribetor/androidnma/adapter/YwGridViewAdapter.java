/*
 * Fills a grid of duty-roster cells, one per map in the list, with each cell showing the ItemName
 * value as text. A cell whose name equals the signed-in user's name in Cache.USER_NAME is drawn in
 * blue, and every other cell is drawn in gray.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetor.util.Cache;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YwGridViewAdapter extends BaseAdapter {

	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private Context context;
	private LayoutInflater inflater;
	private String dutyType;

	public YwGridViewAdapter(Context context,
			List<Map<String, Object>> dataList, String dt) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = dataList;
		this.dutyType = dt;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View inView;
		// A new cell is inflated on every call, and convertView is not reused.
		inView = inflater.inflate(R.layout.yw_rota_gridview_item, null);

		// StringHelper.convertToString turns the stored Object into text before it is compared
		// with Cache.USER_NAME.
		String name = StringHelper.convertToString((data.get(position).get("ItemName")));
		TextView ItemText = (TextView) inView.findViewById(R.id.ItemText);
		// The comparison is an exact, case-sensitive equals, so any difference in spelling leaves
		// the cell gray.
		if(name.equals(Cache.USER_NAME)){
			ItemText.setTextColor(context.getResources().getColor(R.color.rota_text_blue_color));
		}else{
			ItemText.setTextColor(context.getResources().getColor(R.color.rota_text_gray_color));
		}
		ItemText.setText(name);
		return inView;
	}

}
