/*
 * Builds the rows of a list from maps of strings, choosing the row icon from comeFrom and, for
 * "AN", from CRISIS_LEVEL. Each row also shows the CONTENT, PATIENT and DATE text and an
 * attachment marker that appears only when FILE_NUM is a positive integer. The title colour comes
 * from READ_FLAG. The adapter also stores the last scroll state and a first-load flag for callers
 * to query. A lazy-load path, onLazyLoad, walks ImageViews bucketed by list position in mLazyImgs,
 * loads each one from the URL in its tag through displayImage, and then empties the buckets.
 */
package com.bribetor.androidnma.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;

import com.bribetor.util.StringHelper;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class DpRelationListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Map<String, String>> mailList;
	private LayoutInflater inflater;
	/**
	 * Placeholder, empty-URI and failure images are all the same person icon, and results are
	 * cached in memory and on disk; displayImage passes these options to the loader.
	 */
	DisplayImageOptions options;
	private ContactDbHelper mconContactDbHelper;
	/**
	 * Matched in getView against "AN", "BN" and "CN" to pick the row icon; it must not be null
	 * because equals is called on it, and any other value leaves the layout's own image.
	 */
	private String comeFrom;// 是从哪儿进入
	/**
	 * Holds whatever setScrollState last received; it starts at 0 until a caller sets it.
	 */
	private int mCurrentScrollState;

	public DpRelationListAdapter(Context context,
	        ArrayList<Map<String, String>> mailList, String comeFrom,
	        ContactDbHelper mDbHelper) {
		this.mContext = context;
		this.mailList = mailList;
		this.comeFrom = comeFrom;
		this.mconContactDbHelper = mDbHelper;
		inflater = LayoutInflater.from(context);
		
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.mine_person_infor_icon)
				.showImageForEmptyUri(R.drawable.mine_person_infor_icon)
				.showImageOnFail(R.drawable.mine_person_infor_icon)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
	}

	@Override
	public int getCount() {
		return mailList.size();
	}

	@Override
	public Map getItem(int position) {
		return mailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes when entries before it are added or
		// removed.
		return position;
	}
	/**
	 * Starts true; it is only read and written through the accessors below, and resetFirstLoad has
	 * the same effect as setFirstLoad(true).
	 */
	private boolean isFirstLoad = true;
	
	public void setFirstLoad(boolean isFirstLoad) {
		this.isFirstLoad = isFirstLoad;
	}
	
	public boolean isFirstLoad() {
		return isFirstLoad;
	}
	
	public void resetFirstLoad() {
		isFirstLoad = true;
	}
	
	public void setScrollState(int scrollState) {
		mCurrentScrollState = scrollState;
	}
	
	/**
	 * True only while the finger is dragging the list; a fling or an idle list gives false.
	 */
	public boolean isTouchScroll() {
		return mCurrentScrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so no visibility,
			// colour or image is carried over from an earlier row.
			View view = inflater.inflate(R.layout.yw_dprelation_list_item, null);
			Map<String, String> mli = mailList.get(position);
			String level =mli.get("CRISIS_LEVEL");
			ImageView pic = (ImageView)view.findViewById(R.id.listitem_pic);
			// For "AN" with level "01", "02" or "03" the image is red, yellow or green, and the
			// consult background is set for any non-null level; if level is null, neither of the
			// other branches matches, so the image stays as laid out.
			if(comeFrom.equals("AN") && level!=null){
				if(level.equals("01")){
					pic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.yw_icon_complaint_red));
				}else if(level.equals("02")){
					pic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.yw_icon_complaint_yellow));
				}else if(level.equals("03")){
					pic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.yw_icon_complaint_green));
				}
				pic.setBackgroundResource(R.drawable.yw_icon_consult);
			}else if(comeFrom.equals("BN")){
				pic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.yw_icon_suggestion));
			}else if(comeFrom.equals("CN")){
				pic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.yw_icon_consult));
			}
			//标题
			((TextView) view.findViewById(R.id.listitem_title))
					.setText(mli.get("CONTENT"));
			//发布者
			((TextView) view.findViewById(R.id.listitem_release))
					.setText(mli.get("PATIENT"));
			//发布日期
			((TextView) view.findViewById(R.id.listitem_date)).setText(mli
					.get("DATE"));
			// 附件标识
			ImageView listitem_attach = (ImageView)view.findViewById(R.id.listitem_attach);
			// FILE_NUM must be blank or an integer string, because Integer.parseInt rejects
			// anything else; for example "3" shows the marker, while "0" and "" hide it.
			if(StringHelper.isNotBlank(mli.get("FILE_NUM"))){
				if (Integer.parseInt(mli.get("FILE_NUM"))>0){
					listitem_attach.setVisibility(View.VISIBLE);
				}else{
					listitem_attach.setVisibility(View.GONE);
				}
			}else{
				listitem_attach.setVisibility(View.GONE);
			}
			// READ_FLAG must be present in every map; "1" gives the title the list_content colour
			// and any other value gives list_title.
			if (mli.get("READ_FLAG").equals("1")) {
				((TextView) view.findViewById(R.id.listitem_title))
						.setTextColor(mContext.getResources().getColor(
								R.color.list_content));
			} else {
				((TextView) view.findViewById(R.id.listitem_title))
						.setTextColor(mContext.getResources().getColor(
								R.color.list_title));
			}
			return view;
	}
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private int DEFAULT_HEAD_RESOURCE = R.drawable.mine_person_infor_icon;
	/**
	 * Keyed by list position; each bucket holds ImageViews whose tag is the image URL that
	 * onLazyLoad should load.
	 */
	private SparseArray<ArrayList<ImageView>> mLazyImgs = new SparseArray<ArrayList<ImageView>>();
	
	public void onLazyLoad(int first, int last) {
		// The window covers two positions before first through one after last; for example,
		// first=5 and last=9 visit keys 3 to 10, and negative keys just return null.
		for(int i = first - 2; i < last + 2; i++) {
			ArrayList<ImageView> imgViewList = mLazyImgs.get(i);
			if(imgViewList != null && imgViewList.size() > 0) {
				for(int j = 0; j < imgViewList.size(); j++) {
					ImageView img = imgViewList.get(j);
					displayImage(img);
				}
			}
		}
		// Every bucket is dropped, including those outside the window, so views that were skipped
		// here are never loaded unless they are queued again.
		mLazyImgs.clear();
	}
	
	public void displayImage(ImageView imgView) {
		// The tag must be a String URL or the cast fails; a null URL shows the empty-URI image
		// from options.
		final String imgUrl = (String) imgView.getTag();
		imageLoader.displayImage(imgUrl, new ViewAware(imgView) {
				// Drawables given to this aware, such as the option placeholders, are dropped, so
				// only decoded bitmaps ever reach the ImageView.
				@Override
				protected void setImageDrawableInto(Drawable drawable, View view) {
				}
				@Override
				protected void setImageBitmapInto(Bitmap bitmap, View view) {
					((ImageView)view).setImageBitmap(bitmap);
				}
			}, options, null, null);
	}

}
