/*
 * Fills a horizontal strip with user photos. Each item is inflated fresh and marked selected when
 * its position equals selectIndex. Its photo area is filled by UserPhotoDisplayHelper from the
 * item's "img" URL and its processed "name".
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.bribetor.util.StringHelper;
import com.bribetor.util.UserPhotoDisplayHelper;
import com.bribetor.zsyl.glb.R;

import java.util.List;
import java.util.Map;

public class HorizontalListViewAdapter extends BaseAdapter{

	private List<Map<String, String>> list;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * -1 means no item is selected, since positions start at 0.
	 */
	private int selectIndex = -1;

	public HorizontalListViewAdapter(Context context, List<Map<String, String>> list) {

		this.mContext = context;
		this.list = list;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the item's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder = new ViewHolder();
    	convertView = mInflater.inflate(R.layout.horizontal_list_item, null);
    	//用户头像
    	holder.userPhotolinearLayout = (LinearLayout) convertView.findViewById(io.rong.imkit.R.id.user_photo);
        convertView.setTag(holder);
        // Selection is set in both directions, so only the item at selectIndex shows the selected
        // state.
        if(position == selectIndex){
        	convertView.setSelected(true);
        }else{
        	convertView.setSelected(false);
        }
        // Each map must hold "img" and "name"; the shared helper is set up and asked to display in
        // a single chain for each row.
        UserPhotoDisplayHelper.getInstance().setImageViewUI(mContext,holder.userPhotolinearLayout , list.get(position).get("img"), StringHelper.getName(list.get(position).get("name"))).displayImageUI();
		return convertView;
	}
	
	private static class ViewHolder {
		//用户头像
		private LinearLayout userPhotolinearLayout;
	}
	
	/**
	 * Changes only the index; the highlight moves once the caller refreshes the list.
	 */
	public void setSelectIndex(int i){
		selectIndex = i;
	}

}
