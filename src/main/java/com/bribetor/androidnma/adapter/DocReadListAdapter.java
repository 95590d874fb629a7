/*
 * Binds a list of string maps, one per document, to rows showing title, date, sender and a sender
 * avatar; the drafting-unit field is hidden. It reuses the row layout and Holder pattern of the
 * other document list: one Holder is kept as each row's tag. Missing values are shown as empty
 * text. The DOC_SENDUSER_ID value itself is treated as the avatar address, with no contact lookup.
 * Scroll state and a first-load flag are stored for the owner, and onLazyLoad with displayImage
 * loads tag URLs through the shared ImageLoader using the constructor's options.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.util.ImageHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.util.UserPhotoDisplayHelper;
import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DocReadListAdapter extends BaseAdapter{

	/**
	 * Held by reference from the caller; each map is read by DOC_TITLE, DOC_DATE, DOC_SENDER and
	 * DOC_SENDUSER_ID.
	 */
	private List<Map<String, String>> mColList;
	
	private Context mContext;
	protected ImageLoader imageLoader=ImageLoader.getInstance();

	@SuppressWarnings("unused")
	private Intent mIntent;
	DisplayImageOptions options;
	private LayoutInflater inflater;

	/**
	 * 是否第一次进入
	 */
	private boolean isFirstLoad=true;
	/**
	 *屏幕滑动的状态
	 */
	private int mCurrentScrollState;
	
	
	/** 针对延迟加载的 ArrayList<ImageView>集合 */
	private SparseArray<ArrayList<ImageView>> mLazyImgs = new SparseArray<ArrayList<ImageView>>();
	
	/**作为默认放置在itemIcon的区域的Resource */
	/** 普通用户头像索引，由于一些用户没有设置头像，这个ImageView就作为默认的用户头像 */
	private int DEFAULT_HEAD_RESOURCE=R.drawable.mine_person_infor_icon;
	
	
	/**
	 * Unlike the other document list, no document kind or type is kept, so rows carry no opening
	 * logic here.
	 */
	public DocReadListAdapter(Context context, List<Map<String, String>> colList){
		this.mContext=context;
		this.mColList=colList;
		this.inflater=LayoutInflater.from(context);
		options=new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.mine_person_infor_icon)//载入过程中的图片
				.showImageForEmptyUri(R.drawable.mine_person_infor_icon)//为空时的图片
				.showImageOnFail(R.drawable.mine_person_infor_icon)//失败的图片
				.cacheInMemory(true)
				.cacheOnDisc(true)
		 		.build();//设置图片加载或解码过程中的配置
	}
	
	@Override
	public int getCount() {
		return mColList.size();
	}

	@Override
	public Map<String, String> getItem(int position) {
		return mColList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids move when the list changes.
		return position;
	}
	
	public void setFirstLoad(boolean isFirst){
		this.isFirstLoad = isFirst;
	}
	
	public boolean isFirstLoad(){
		return isFirstLoad;
	}
	
	public void resetFirstLoad() {
		isFirstLoad=true;
	}
	
	/***
	 * 设置屏幕滑动的状态
	 * @param state
	 */
	public void setScrollState(int state){
		this.mCurrentScrollState=state;
	}
	
	public boolean isTouchScroll(){
		
		// Only a finger-driven drag counts; fling and idle give false.
		return mCurrentScrollState==OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
	}
	
	public View getView(int postion, View convertView, ViewGroup arg2) {
		Holder holder;
		
		if(convertView==null){
			holder=new Holder();
			convertView=inflater.inflate(R.layout.app_doc_adapter_all_list_item, null);
			holder.titleTV=(TextView)convertView.findViewById(R.id.col_title_tv);
			holder.userTv=(TextView)convertView.findViewById(R.id.col_kind_tv_user);
			holder.creatorTV=(TextView)convertView.findViewById(R.id.col_dept_tv);
			holder.dtateTV=(TextView)convertView.findViewById(R.id.col_create_date_tv);
			holder.userIconIV=(ImageView)convertView.findViewById(R.id.mail_view_listitem_pic);
			holder.personNameShortTextView = (TextView)convertView.findViewById(R.id.mail_view_person_name_short);
			holder.view=convertView;
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		
		// Each lookup maps a missing key to "" so the TextView never receives null; every field is
		// read twice from the map.
		holder.titleTV.setText(mColList.get(postion).get("DOC_TITLE")==null?"":mColList.get(postion).get("DOC_TITLE"));//设置公文主题
		// Set on every bind, so no row built by this adapter shows the drafting unit.
		holder.creatorTV.setVisibility(View.GONE);//隐藏公文来源单位
		holder.dtateTV.setText(mColList.get(postion).get("DOC_DATE")==null?"":mColList.get(postion).get("DOC_DATE"));//设置公文时间
		// Only the sender name is shown, with no label prefix.
		holder.userTv.setText(mColList.get(postion).get("DOC_SENDER")==null?"":mColList.get(postion).get("DOC_SENDER"));//设置公文拟稿人
		
		//没有头像地址时显示随机头像和姓名缩写
		String userIconUrl = mColList.get(postion).get("DOC_SENDUSER_ID");
		// "abc.jpg&v=2" is cut to "abc.jpg" and kept as the tag. An empty value or one without "&"
		// clears the tag of a reused row and shows a random head with the sender's short name.
		if(TextUtils.isEmpty(userIconUrl) || !userIconUrl.contains("&")){
			holder.userIconIV.setTag(null);
			holder.userIconIV.setImageResource(ImageHelper.getPersonHeadRandom());
			holder.personNameShortTextView.setText(StringHelper.getName(mColList.get(postion).get("DOC_SENDER")));
		}else{
			userIconUrl = userIconUrl.substring(0, userIconUrl.indexOf("&"));
			holder.userIconIV.setTag(userIconUrl);
		}
		// Called in both branches; after the fallback the helper gets a view with a null tag.
		UserPhotoDisplayHelper.getInstance().setImageView(mContext, holder.userIconIV).displayImage();
		
		return holder.view;	
	}
	
	
	public void onLazyLoad(int first, int last) {
		// Covers two extra rows before and after the range, with an exclusive end; first=0 and
		// last=3 asks for positions -2 through 4, and absent keys return null and are skipped.
		for (int i = (first - 2); i < (last + 2); i++) {
			ArrayList<ImageView> imgViewList = mLazyImgs.get(i);
			if (imgViewList != null && imgViewList.size() > 0) {
				for (int j = 0; j < imgViewList.size(); j++) {
					ImageView img = imgViewList.get(j);
					displayImage(img);
				}
			}
		}
		// Clears all pending views, whether or not they fell in the window.
		mLazyImgs.clear();
	}

	
	   /**
     * 自定义的ViewAware，主要是重写imageview加载图片的方式，实现自定义功能
     *
     */
     public void displayImage(ImageView imgView) {
         // The tag set in getView is the URL; null falls to the empty-URI image in options.
         String imgUrl = (String) imgView.getTag();

         imageLoader.displayImage(imgUrl, new ViewAware(imgView) {
             @Override
             protected void setImageDrawableInto(Drawable drawable, View view) {
             }

             @Override
             protected void setImageBitmapInto(Bitmap bitmap, View view) {

                 ((ImageView) view).setImageBitmap(bitmap);
             }
         }, options, null, null);
     }
	
	public class Holder{
		private TextView titleTV,userTv,creatorTV,dtateTV;
		private View view;
		private ImageView userIconIV;
		private TextView personNameShortTextView;
	}
	
}
