/*
 * Shows a post's pictures as square grid cells and opens MineNewsPicViewActivity on a tap. getView
 * reuses convertView with its MainHolder and sizes the image from AndroidHelper.getEqumentWidth.
 * It loads NEWS_PIC_URL through the shared ImageLoader with memory and disk caching, and sets a
 * fresh click listener for the current position. The click sends every row's URL and the tapped
 * index, so the viewer can start on that picture and page through the rest.
 */
package com.bribetor.androidnma.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bribetor.androidnma.activity.mine.MineNewsPicViewActivity;
import com.bribetor.util.AndroidHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的微博图片适配器
 * 
 */
public class MineNewsGirdViewAdapter extends BaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	private PullToRefreshListView mPullToRefreshListView;
	private int showType;
	List<HashMap<String, String>> mlist;
	private LayoutInflater mInflater;
	DisplayImageOptions options;

	@SuppressLint("NewApi")
	public MineNewsGirdViewAdapter(Context context,
			List<HashMap<String, String>> list) {
		this.mContext = context;
		this.mlist = list;
		this.mInflater = LayoutInflater.from(mContext);
		// Images are cached in memory and on disk, so cells bound again while scrolling can be
		// filled without fetching the URL again.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
	}


	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mlist.get(arg0);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * One field shared by all getView calls and overwritten on each. Only the value set within the
	 * current call is meaningful.
	 */
	MainHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.girdview_item, null);
			holder = new MainHolder();
			holder.newsPicIV = (ImageView) convertView
					.findViewById(R.id.mine_news_girdview_pic_iv);
			convertView.setTag(holder);
		} else {
			// reused views keep their own holder
			holder = (MainHolder) convertView.getTag();
		}

		final String imgUrl = mlist.get(position).get("NEWS_PIC_URL");

		// A lone picture gets a larger cell: half of the getEqumentWidth value on each side,
		// otherwise a quarter. With a value of 1080, one picture is 540 by 540, and several are
		// 270 by 270 each.
		if (mlist.size() == 1) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.newsPicIV
					.getLayoutParams();
			// mContext must be an Activity, since it is cast for the width lookup.
			params.height = AndroidHelper.getEqumentWidth((Activity) mContext) / 2;
			params.width = AndroidHelper.getEqumentWidth((Activity) mContext) / 2;
			holder.newsPicIV.setLayoutParams(params);

		} else {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.newsPicIV
					.getLayoutParams();
			params.height = AndroidHelper.getEqumentWidth((Activity) mContext) / 4;
			params.width = AndroidHelper.getEqumentWidth((Activity) mContext) / 4;
			holder.newsPicIV.setLayoutParams(params);

		}

		 // The load starts on every bind, so a recycled cell is pointed at the current row's URL
		 // instead of keeping its previous picture.
		 ImageLoader.getInstance().displayImage(imgUrl, holder.newsPicIV,
		 options);
		// The listener is replaced on each bind, so a recycled cell opens the viewer at its new
		// position, not the one it was first created for.
		final int pos = position;
		holder.newsPicIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						MineNewsPicViewActivity.class);

				ArrayList<String> picList = new ArrayList<String>();
				// Built at click time from the live list, so later changes to the list are
				// included. Rows without NEWS_PIC_URL add null.
				for (int i = 0; i < mlist.size(); i++) {
					String picRes = mlist.get(i).get("NEWS_PIC_URL");
					picList.add(picRes);
				}
				intent.putStringArrayListExtra("PIC_RES", picList);
				intent.putExtra("position", pos);
				mContext.startActivity(intent);

			}
		});
		return convertView;
	}

	class MainHolder {
		public ImageView newsPicIV;
	}

}
