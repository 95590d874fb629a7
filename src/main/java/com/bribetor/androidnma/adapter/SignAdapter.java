/*
 * Lays out sign-in records as a timeline list. The first row is a date header built from the first
 * record, followed by one row per record. getCount adds one for that header, and getView maps row
 * 0 to record 0 and any later row n to record n-1, cutting month, day and time out of each
 * record's INFO_TIME string. Recycled row views are reused, but their child views are looked up
 * again on every call.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SignAdapter extends BaseAdapter{
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private LayoutInflater layoutInflater;

	//构造
	public SignAdapter(Context context, List data) {
		// The caller's list is kept as is, and getView reads INFO_TIME and INFO_ADDRESS from its
		// maps.
		list = data;
		layoutInflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// Row 0 is a header, so the count is one more than list.size() when there are records.
		return list.isEmpty() ? 0 : list.size() + 1;
	}
	@Override
	public Object getItem(int location) {
		return list.get(location);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		// A new Holder is made on each call and never stored as a tag, so it only groups the
		// lookups below for this one call.
		final Holder holder = new Holder();
    	
    	// A row drawn for the first time has no view to recycle, so one is inflated.
    	if (convertView == null) {
    		convertView = layoutInflater.inflate(R.layout.shake_sign_fllows, null);
    	}
    	holder.shake_LL  = (LinearLayout) convertView.findViewById(R.id.shake_ll);
        holder.shake_month = (TextView) convertView.findViewById(R.id.shake_month);
        holder.shake_day  = (TextView) convertView.findViewById(R.id.shake_day);
        holder.shake_time = (TextView) convertView.findViewById(R.id.shake_time);
        holder.shake_location = (TextView) convertView.findViewById(R.id.shake_location);
        
        holder.shake_desc_LL = (LinearLayout) convertView.findViewById(R.id.shake_desc_ll);
        holder.shake_desc_lin_view = (TextView) convertView.findViewById(R.id.shake_desc_lin_view);
        holder.app_shake_middle_line_ll = (TextView) convertView.findViewById(R.id.app_shake_middle_line_ll);
        if(location==0){
        	
        	Map<String, String> itemList = list.get(location);
            // INFO_TIME must have at least ten characters or substring throws; for a value shaped
            // like yyyy-MM-dd HH:mm, characters 0 to 6 give yyyy-MM and characters 8 to 9 give dd.
            String shake_month = itemList.get("INFO_TIME").substring(0,7);
            String shake_day = itemList.get("INFO_TIME").substring(8,10);
        	
        	// The header row shows month and day only, and its time and address fields are not
        	// set.
        	holder.shake_LL.setVisibility(View.VISIBLE);
        	holder.shake_month.setText(shake_month);
            holder.shake_day.setText(shake_day);
            
            //实现时间轴设计
            holder.shake_desc_LL.setVisibility(View.GONE);
            holder.shake_desc_lin_view.setVisibility(View.GONE);
            holder.app_shake_middle_line_ll.setVisibility(View.GONE);
        }else{
        	// Row n uses record n-1 because row 0 is the header, so with 3 records rows 1 to 3
        	// show records 0 to 2.
        	Map<String, String> itemList = list.get(location-1);
            String shake_month = itemList.get("INFO_TIME").substring(0,7);
            String shake_day = itemList.get("INFO_TIME").substring(8,10);
            // Everything from index 10 on is the time, which for the shape above is " HH:mm" with
            // its leading space.
            String shake_time = itemList.get("INFO_TIME").substring(10,itemList.get("INFO_TIME").length());
        	
            holder.shake_month.setText(shake_month);
            holder.shake_day.setText(shake_day);
            holder.shake_time.setText(shake_time);
            holder.shake_location.setText(itemList.get("INFO_ADDRESS"));
            
            
            // Record rows show the description block that the header row hides.
            holder.shake_desc_LL.setVisibility(View.VISIBLE);
            holder.shake_desc_lin_view.setVisibility(View.VISIBLE);
        }
		holder.view = convertView;
		
		return holder.view;
	}
	

	private class Holder {
		private LinearLayout shake_LL;
	    private TextView shake_month;
		private TextView shake_day;
		private TextView shake_time;
		private TextView shake_location;
		private LinearLayout shake_desc_LL;
		private TextView shake_desc_lin_view;
		private TextView app_shake_middle_line_ll;
		private View view;
	}

}
