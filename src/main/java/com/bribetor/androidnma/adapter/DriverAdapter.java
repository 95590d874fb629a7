/*
 * Turns a list of driver maps into rows. Each getView inflates a new row and reads the fields
 * through CollabrateUtil.getString. It then writes them with labels, colours the state badge
 * according to the state text, and passes the photo view to ImageHelper with the icon URL stored
 * in its tag.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.util.CollabrateUtil;
import com.bribetor.util.ImageHelper;
import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DriverAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	private LayoutInflater layoutInflater;
	/**
	 * Replaced on every getView call, so it refers only to the most recently built row.
	 */
	private ItemHolder h;
	private int picMaxWidth;
	DisplayImageOptions options;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public DriverAdapter(Context context, List<Map<String, String>> customerList) {
		this.context = context;
		// Keeps the caller's list itself, which replaces the empty list created in the field
		// initializer; edits to that list appear after the adapter is refreshed.
		this.data = customerList;
		this.layoutInflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.mine_news_pic_default)
				.showImageForEmptyUri(R.drawable.mine_news_pic_default)
				.showImageOnFail(R.drawable.mine_news_pic_default)
				.cacheInMemory(true).cacheOnDisc(true)
				.build();
		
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

		final Map<String, String> map = data.get(position);

		View view = layoutInflater.inflate(R.layout.driver_managge_list_item,
				null);
		h = new ItemHolder();
		h.title = (TextView) view.findViewById(R.id.title);
		h.sex = (TextView) view.findViewById(R.id.sex);
		h.year = (TextView) view.findViewById(R.id.year);
		h.phone = (TextView) view.findViewById(R.id.phone);
		h.type = (TextView) view.findViewById(R.id.type);
		h.mUserPhoto = (ImageView) view.findViewById(R.id.photo);
		h.state = (TextView) view.findViewById(R.id.state);

		String tiltle = CollabrateUtil.getString(map, "driverName");
		String type = CollabrateUtil.getString(map, "drivingLicenseType");
		String sex = CollabrateUtil.getString(map, "displaySex");
		String phone = CollabrateUtil.getString(map, "phoneNum");
		String year = CollabrateUtil.getString(map, "drivingYears");
		String driverId = CollabrateUtil.getString(map, "driverId");
		String state = CollabrateUtil.getString(map, "displayState");
		String url = CollabrateUtil.getString(map, "driverIcon");

		h.title.setText(tiltle);
		// Each value is shown after a fixed Chinese label: licence type, phone, driving years and
		// sex.
		h.type.setText("驾照: " + type);
		h.phone.setText("电话: " + phone);
		h.year.setText("驾龄: " + year);
		h.sex.setText("性别: " + sex);
		h.state.setText(state);
		
		// The state text must not be null; "可用", "出车中" and "无效" map to the carMg_g, carMg_b and
		// carMg_r backgrounds, and any other text keeps the layout's background.
		if(state.equals("可用")){
			h.state.setBackgroundColor(context.getResources().getColor(R.color.carMg_g));
		}else if(state.equals("出车中")){
			h.state.setBackgroundColor(context.getResources().getColor(R.color.carMg_b));
		}else if(state.equals("无效")){
			h.state.setBackgroundColor(context.getResources().getColor(R.color.carMg_r));
		}

		// The icon URL is put on the view's tag before the view is handed to
		// ImageHelper.displayImage.
		h.mUserPhoto.setTag(url);
		ImageHelper.displayImage(h.mUserPhoto);

		return view;
	}

	/**
	 * Groups the views of one row so getView can fill them by name.
	 */
	class ItemHolder {
		public TextView personNameShortTextView;
		public TextView title;
		public TextView type;
		public TextView phone;
		public TextView year;
		public TextView sex;
		public TextView state;
		public ImageView mUserPhoto;
	}

}
