/*
 * Shows a list of maps as dialog rows, each displaying its "itemname" value, and passes a tap on a
 * row's text to the CustomListDialogListener with that row's position. getView inflates a fresh
 * row on every call. refreashDateSourse swaps the list and redraws, while remove changes the list
 * without redrawing.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.CustomListDialogListener;
import com.bribetor.zsyl.glb.R;

import java.util.List;
import java.util.Map;

public class CustomListDialogAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<Map<String, String>> list;

	private CustomListDialogListener dialogListener;
	private EditText currentEdit;
	public CustomListDialogAdapter(Context c,List<Map<String,String>> lst,
			CustomListDialogListener dialogListener,View contentView){
		mContext = c;
		inflater = LayoutInflater.from(c);
		list = lst;
		this.dialogListener = dialogListener;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void remove(int position) {	
		list.remove(position);	
	}	
	
	/**
	 * Keeps the caller's list object itself as the new data, then redraws.
	 */
	public void refreashDateSourse(List<Map<String, String>> list){
		this.list = list;
		notifyDataSetChanged();
	}
	/**
	 * Returns the adapter's own list, so the caller's edits change what the adapter shows.
	 */
	public List<Map<String, String>> getList(){
		notifyDataSetChanged();
		return list;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;		
		final int pos = position;
		// convertView is ignored and every call inflates a new row.
		convertView = inflater.inflate(R.layout.common_file_alert_dialog_item, null);		
		holder = new ViewHolder();			
		holder.itemValue = (TextView) convertView.findViewById(R.id.item_text);	
		holder.deleteItem = (ImageView) convertView.findViewById(R.id.item_delete);	
		holder.itemValue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogListener.onItemClickListener(pos);
			}
		});
		// Each map must contain "itemname"; a missing key makes toString throw a
		// NullPointerException.
		holder.itemValue.setText(list.get(position).get("itemname").toString());		
		return convertView;
	}
	private class ViewHolder {		
		TextView itemValue;
		ImageView deleteItem;
	}
}
