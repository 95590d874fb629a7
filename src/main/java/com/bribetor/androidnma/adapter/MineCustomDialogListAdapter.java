/*
 * Supplies the text rows of a custom dialog list from a list of strings. Each call inflates one
 * row holding the string and a divider line beneath it. The divider is hidden on the last row
 * only, so no line trails the final entry.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;

public class MineCustomDialogListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<String> mListInfos;

	public MineCustomDialogListAdapter(Context context, ArrayList<String> listInfos){
		this.mContext = context;
		this.mListInfos = listInfos;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mListInfos.size();
	}

	@Override
	public String getItem(int position) {
		return mListInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String data = mListInfos.get(position);

		View layoutView = mInflater.inflate(R.layout.mine_custom_dialog_list_item, null);
		TextView dialogTV = (TextView)layoutView.findViewById(R.id.mine_custom_dialog_tv);
		View dialogLineView = (View)layoutView.findViewById(R.id.mine_custom_dialog_line);

		dialogTV.setText(data);
		// Every call inflates a fresh row, so the divider starts visible at all other positions
		// and needs no reset. With a one-item list, position 0 is also the last, so that row has
		// no divider.
		if(position==mListInfos.size()-1){
			dialogLineView.setVisibility(View.GONE);
		}
		return layoutView;
	}

}
