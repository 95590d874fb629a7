/*
 * Lists cars as selectable rows, each with a name, seat count, plate, remark, icon and checkbox.
 * getView builds a new row per position and checks the box when the row map's select value is the
 * string true. It reports later checkbox changes by position to the CarSelectActivity.SelectI
 * callback and does not itself write select back into the map.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.CarsManagement.CarSelectActivity;
import com.bribetor.util.CollabrateUtil;
import com.bribetor.util.ImageHelper;
import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectCarAdapter extends BaseAdapter {

	Context context;
	LayoutInflater layoutInflater;

	private List<Map<String, String>> data;
	private ItemHolder h;
	private int picMaxWidth;
	/** 装载图片 **/
	protected ImageLoader imageLoader = ImageLoader.getInstance();


	// 设置缓存信息
	DisplayImageOptions options;
	/**
	 * Receives selected or remove with the row position whenever a row's checkbox changes.
	 */
	private CarSelectActivity.SelectI selectI;

	public SelectCarAdapter(Context context, List<Map<String, String>> customerList, CarSelectActivity.SelectI selectI) {
		this.data = new ArrayList<Map<String, String>>();
		this.context = context;
		this.data = customerList;
		this.selectI = selectI;
		this.layoutInflater = LayoutInflater.from(context);

		// 设置options
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.mine_news_pic_default)
				.showImageForEmptyUri(R.drawable.mine_news_pic_default)
				.showImageOnFail(R.drawable.mine_news_pic_default)
				.cacheInMemory(true).cacheOnDisc(true).build();

	}

	@Override
	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Map<String, String> map = data.get(position);
		View view = layoutInflater.inflate(R.layout.driver_list_item, null);
		h = new ItemHolder();
		h.title = (TextView) view
				.findViewById(R.id.title);
		h.type = (TextView) view
				.findViewById(R.id.type); // 座位
		h.sex = (TextView) view
				.findViewById(R.id.sex); // 车牌
		h.year = (TextView) view
				.findViewById(R.id.year);
		h.phone = (TextView) view
				.findViewById(R.id.phone); // 类型
		h.mUserPhoto = (ImageView) view.findViewById(R.id.photo);
		h.checkBox=(CheckBox) view.findViewById(R.id.sel_checkbox);

		// The field names do not match what they hold. type holds plateNumber and goes to the sex
		// view labelled 车牌. sex holds seatNum and goes to the type view labelled 座位. phone holds
		// remark, labelled 类型.
		String tiltle = CollabrateUtil.getString(map,"vehiclesName");
		String type = CollabrateUtil.getString(map,"plateNumber");
		String sex = CollabrateUtil.getString(map,"seatNum");
		String phone = CollabrateUtil.getString(map,"remark");
		String icon = CollabrateUtil.getString(map,"vehiclesIcon");

		h.title.setText(tiltle);
		h.type.setText("座位: " + sex);
		h.phone.setText("类型: " + phone);
		h.sex.setText("车牌: " + type);
		h.year.setVisibility(View.GONE);
		// Any select value other than true, such as false, leaves the box unchecked.
		if(map.get("select").equals("true")) {
			h.checkBox.setChecked(true);
		}else {
			h.checkBox.setChecked(false);
		}
		// The listener is attached only after the checked state is set, so binding a row never
		// calls selected or remove; only user taps reach selectI.
		h.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if(b){
					selectI.selected(position);
				}else {
					selectI.remove(position);
				}
			}
		});

		// The icon address is put on the view's tag before ImageHelper.displayImage is called on
		// that view.
		h.mUserPhoto.setTag(icon);
		ImageHelper.displayImage(h.mUserPhoto);
		return view;
	}

	class ItemHolder {
		public TextView title;
		public TextView type;
		public TextView sex;
		public TextView year;  
		public TextView phone;  
		public TextView personNameShortTextView;
		public ImageView mUserPhoto;
		public CheckBox checkBox;
	}

}
