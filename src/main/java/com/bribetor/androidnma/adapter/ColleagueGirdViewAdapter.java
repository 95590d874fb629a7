/*
 * Shows a grid of image thumbnails from maps of URL fields. Each cell is square, sized at 30% of
 * the screen width, and loads the first non-blank URL found among several keys, with a progress
 * indicator. Tapping any cell collects the URLs of all items, checking NEWS_PIC_URL first and
 * PIC_URL later. It then opens MineNewsPicViewActivity with that list and the tapped position.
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
 * 图片 显示使用的 adapter
 *
 */
public class ColleagueGirdViewAdapter extends BaseAdapter{
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	private LayoutInflater mInflater;
	List<HashMap<String, String>> mlist;
	MainHolder holder;
	DisplayImageOptions options;
	private PullToRefreshListView mPullToRefreshListView;
	private int showType;//显示方式
	
	@SuppressLint("NewApi")
	public ColleagueGirdViewAdapter(Context context,List<HashMap<String, String>> list){
		mContext = context;
		mlist = list;
		mInflater= LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true).build();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells reuse the holder stored in the view's tag; a new view is inflated and its
		// holder built only when convertView is null.
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.girdview_item, null);
			holder=new MainHolder();
			holder.newsPicIV=(ImageView) convertView.findViewById(R.id.mine_news_girdview_pic_iv);
			holder.mProgress = (CircleProgress) convertView.findViewById(R.id.progressBar);
			convertView.setTag(holder);
		}else{
			holder=(MainHolder) convertView.getTag();
		}	
		
		// Tries keys in order: PIC_URL, QUESANSW_PIC, ANSWER_PIC_URL, PIC_FILE_URL, fileUrl. It
		// stops changing the value at the first key whose value isn't blank.
		String imgUrl =  mlist.get(position).get("PIC_URL");
		if(StringHelper.isBlank(imgUrl)) {
			imgUrl =  mlist.get(position).get("QUESANSW_PIC");
		}
		if(StringHelper.isBlank(imgUrl)) {
			imgUrl =  mlist.get(position).get("ANSWER_PIC_URL");
		}if(StringHelper.isBlank(imgUrl)) {
			imgUrl =  mlist.get(position).get("PIC_FILE_URL");
		}if(StringHelper.isBlank(imgUrl)) {
			imgUrl =  mlist.get(position).get("fileUrl");
		}
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.newsPicIV.getLayoutParams();
	    // The context must be an Activity for this cast. On a screen 1080 pixels wide, each side
	    // becomes (int)(1080*0.3) = 324.
	    params.height = (int) (AndroidHelper.getEqumentWidth((Activity) mContext) * 0.3);
	    params.width = (int) (AndroidHelper.getEqumentWidth((Activity) mContext) * 0.3); 
	    holder.newsPicIV.setLayoutParams(params);
		// The URL is set as the image view's tag before displayImage is called with the view and
		// its progress indicator.
		holder.newsPicIV.setTag(imgUrl);
    	ImageHelper.displayImage(holder.newsPicIV,holder.mProgress);
        final int pos = position;
		holder.newsPicIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> picList = new ArrayList<String>();
				// Exactly one entry is added per item, even when every key is blank, so list
				// indexes stay aligned with grid positions.
				for (int i = 0; i < mlist.size(); i++) {
					String imgUrl =  mlist.get(i).get("NEWS_PIC_URL");
					if(StringHelper.isBlank(imgUrl)) {
						imgUrl =  mlist.get(i).get("QUESANSW_PIC");
					}
					if(StringHelper.isBlank(imgUrl)) {
						imgUrl =  mlist.get(i).get("ANSWER_PIC_URL");
					}if(StringHelper.isBlank(imgUrl)) {
						imgUrl =  mlist.get(i).get("PIC_FILE_URL");
					}if(StringHelper.isBlank(imgUrl)) {
						imgUrl =  mlist.get(i).get("PIC_URL");
					}if(StringHelper.isBlank(imgUrl)) {
						imgUrl =  mlist.get(i).get("fileUrl");
					}
					picList.add(imgUrl);
				}
				Intent intent = new Intent(mContext, MineNewsPicViewActivity.class);
				intent.putStringArrayListExtra("PIC_RES", picList);
				// The tapped position goes to the viewer, which can use it as an index into the
				// URL list because the two stay aligned.
				intent.putExtra("position", pos);
				mContext.startActivity(intent);
			}
		});
		
        return convertView;
	}
	
	class MainHolder{
		public ImageView newsPicIV;
		CircleProgress mProgress;
	}
	
}
