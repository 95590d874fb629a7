/*
 * Shows up to three pictures of a colleague post as square cells with a progress indicator, and
 * opens MineNewsPicViewActivity on a tap. picUrl takes each row's URL from the first non-blank of
 * four keys. That URL is used both for the cell and for the list sent to the viewer. getView
 * inflates a new cell on each call and sizes it to 0.3 of the AndroidHelper.getEqumentWidth value.
 * It then hands the image view and its CircleProgress to ImageHelper.displayImage.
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
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bribetor.androidnma.activity.mine.MineNewsPicViewActivity;
import com.bribetor.components.imagepreview.CircleProgress;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.ImageHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 同事动态图片适配器
 * 
 */
public class MinisnsColleagueGirdViewAdapter extends BaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	private PullToRefreshListView mPullToRefreshListView;
	private int showType;
	List<HashMap<String, String>> mlist;
	private LayoutInflater mInflater;
	DisplayImageOptions options;

	@SuppressLint("NewApi")
	public MinisnsColleagueGirdViewAdapter(Context context,
			List<HashMap<String, String>> list) {
		this.mContext = context;
		this.mlist = list;
		this.mInflater = LayoutInflater.from(mContext);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true)
				.showImageOnFail(R.drawable.mine_news_pic_default) // 设置图片获取失败时显示的图片
				.showImageForEmptyUri(R.drawable.mine_news_pic_default) // 设置图片Uri为空时显示的图片
				.build();
	}


	@Override
	public int getCount() {
		// Caps the grid at three cells. With five pictures only positions 0 to 2 are drawn, and
		// with two pictures both are drawn.
		return mlist.size()<=3?mlist.size():3;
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
	 * Shared field overwritten by each getView call, which creates a new holder every time.
	 */
	MainHolder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// convertView is ignored, so every cell is inflated and sized afresh and no image, tag or
		// listener carries over.
		View view = mInflater.inflate(R.layout.girdview_item, null);
		holder = new MainHolder();

		holder.newsPicIV = (ImageView) view
				.findViewById(R.id.mine_news_girdview_pic_iv);
		holder.mProgress = (CircleProgress) view
				.findViewById(R.id.progressBar);
		view.setTag(holder);
		String imgUrl = picUrl(position);

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.newsPicIV
				.getLayoutParams();
		// Three cells at 0.3 of the width value take 90% of it; with 1080, each cell is 324 by 324
		// after the int cast. mContext must be an Activity for the cast to succeed.
		params.height = (int) (AndroidHelper
				.getEqumentWidth((Activity) mContext) * 0.3);
		params.width = (int) (AndroidHelper.getEqumentWidth((Activity) mContext) * 0.3);
		holder.newsPicIV.setLayoutParams(params);
		// The URL is stored as the image view's tag right before ImageHelper.displayImage, which
		// is given only the view and its progress indicator.
		holder.newsPicIV.setTag(imgUrl);
		ImageHelper.displayImage(holder.newsPicIV, holder.mProgress);

		// Copied for the listener, which passes it as "position" so the viewer opens on the tapped
		// picture.
		final int pos = position;
		holder.newsPicIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						MineNewsPicViewActivity.class);

				ArrayList<String> picList = new ArrayList<String>();
				// The viewer gets every picture, including those beyond the three shown. Each URL
				// falls back in turn to QUESANSW_PIC, ANSWER_PIC_URL, then PIC_FILE_URL, so one
				// list works for several item types. The thumbnail uses the same fallback.
				for (int i = 0; i < mlist.size(); i++) {
					picList.add(picUrl(i));
				}
				intent.putStringArrayListExtra("PIC_RES", picList);
				intent.putExtra("position", pos);
				mContext.startActivity(intent);

			}
		});
		return view;
	}

	/** The picture of row i: NEWS_PIC_URL, else QUESANSW_PIC, ANSWER_PIC_URL, then PIC_FILE_URL. */
	private String picUrl(int i) {
		// StringHelper.isBlank decides each fallback, so an empty value moves on to the next key.
		// When all four are blank, the last lookup is returned as it is, which may be null or
		// blank.
		String imgUrl = mlist.get(i).get("NEWS_PIC_URL");
		if (StringHelper.isBlank(imgUrl)) {
			imgUrl = mlist.get(i).get("QUESANSW_PIC");
		}
		if (StringHelper.isBlank(imgUrl)) {
			imgUrl = mlist.get(i).get("ANSWER_PIC_URL");
		}
		if (StringHelper.isBlank(imgUrl)) {
			imgUrl = mlist.get(i).get("PIC_FILE_URL");
		}
		return imgUrl;
	}

	class MainHolder {
		public ImageView newsPicIV;
		CircleProgress mProgress;
	}

}
