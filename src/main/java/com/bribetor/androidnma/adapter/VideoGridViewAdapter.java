/*
 * Fills a grid of video thumbnails from string maps and opens SurfaceActivity to play a video when
 * its thumbnail is tapped. getView reuses recycled cells through a MainHolder kept as the view
 * tag. It sizes each thumbnail to a square 30% of the device width, and attaches a click listener
 * that resolves the VIDEO_URL of the tapped position. The context must be an Activity, because it
 * is cast to one for the width lookup.
 */
package com.bribetor.androidnma.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bribetor.androidnma.activity.wq.SurfaceActivity;
import com.bribetor.components.imagepreview.CircleProgress;
import com.bribetor.util.AndroidHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoGridViewAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Shared across calls, and each getView points it at the holder of the cell it is filling.
	 */
	MainHolder holder;
	List<HashMap<String, String>> mlist;
	private LayoutInflater mInflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private PullToRefreshListView mPullToRefreshListView;

	DisplayImageOptions options;
	
	private int showType;
	
	// 传入context
	@SuppressLint("NewApi")
	public VideoGridViewAdapter(Context context, List<HashMap<String, String>> list) {
		mContext = context;
		mlist = list;
		mInflater = LayoutInflater.from(mContext);
		options = new DisplayImageOptions.Builder()
        .cacheInMemory(true) 
        .cacheOnDisc(true)
		.build();
		
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int pos = position;
		// Views are looked up only when a cell is first inflated; a recycled cell brings its
		// holder back through the tag set below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.girdview_item, null);
			holder = new MainHolder();
			// 为每一个 item 布局添加控件
			// 新闻图片
			holder.newsPicIV = (ImageView) convertView.findViewById(R.id.mine_news_girdview_pic_iv);
			holder.mProgress = (CircleProgress) convertView.findViewById(R.id.progressBar);
			// The progress ring is hidden and the play icon shown once at inflation, and later
			// calls leave them as they are.
			holder.mProgress.setVisibility(View.GONE);
			holder.videoPlay = (ImageView) convertView.findViewById(R.id.item_video_image);
			holder.videoPlay.setVisibility(View.VISIBLE);
			
			
			convertView.setTag(holder);
		}else{
			holder = (MainHolder) convertView.getTag();
		}
		
		String videoPicUrl = mlist.get(position).get("VIDEO_PIC_URL");
		
		FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) holder.newsPicIV.getLayoutParams();
		// On a device 1080 pixels wide, both sides become (int)(1080*0.3) = 324 pixels.
		params1.height = (int) (AndroidHelper.getEqumentWidth((Activity)mContext)*0.3);
		params1.width = (int) (AndroidHelper.getEqumentWidth((Activity)mContext)*0.3);
		holder.newsPicIV.setLayoutParams(params1);
		
		holder.newsPicIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The URL list is rebuilt from every item on each tap and only the entry at pos is
				// sent, so the tapped cell's current VIDEO_URL is what plays.
				ArrayList<String> picList = new ArrayList<String>();
				for (int i = 0; i < mlist.size(); i++) {
					String imgUrl = mlist.get(i).get("VIDEO_URL");
					picList.add(imgUrl);
				}
				
				Intent i = new Intent(mContext,
						SurfaceActivity.class);
				Bundle bundle = new Bundle();
				// SurfaceActivity receives the video location under the "path" key.
				bundle.putString("path", picList.get(pos));
				bundle.putString("canClick", "no"); // 是否可以点击保存
				bundle.putString("origin", "web");
				i.putExtras(bundle);
				mContext.startActivity(i);
				
			}
		});
		return convertView;
	}

	
	
	class MainHolder {
		// 新闻图片
		public ImageView newsPicIV;
		CircleProgress mProgress;
		public ImageView videoPlay;

	}
}
