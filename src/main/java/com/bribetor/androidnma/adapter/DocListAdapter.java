/*
 * Binds a list of string maps, one per document, to list rows showing title, drafting unit, date,
 * drafter and a sender avatar. getView reuses rows through a Holder kept as the row's tag. It
 * looks up the sender's image address by sender id and stores the part before the first "&" as the
 * avatar view's tag, then hands that view to UserPhotoDisplayHelper. The scroll state and a
 * first-load flag are only stored here, for the list's owner to set and read. onLazyLoad and
 * displayImage load an image from each view's tag URL through the shared ImageLoader, using the
 * options built in the constructor.
 */
package com.bribetor.androidnma.adapter;

import android.app.Activity;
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

import com.bribetor.androidnma.activity.doc.DocDealActivity;
import com.bribetor.androidnma.activity.doc.DocViewActivity;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.util.Constants;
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

public class DocListAdapter extends BaseAdapter{

	/**
	 * The caller's list is held by reference, so rows follow its order, and edits to it appear on
	 * the next getView. Each map is read by the keys DOC_TITLE, DOC_DEPT, DOC_DATE, DOC_SENDER and
	 * DOC_SENDUSER_ID.
	 */
	private List<Map<String, String>> mColList;
	
	private Context mContext;
	protected ImageLoader imageLoader=ImageLoader.getInstance();
	@SuppressWarnings("unused")
	private String mDocKind,mDocType;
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
	
	
	public DocListAdapter(Context context, List<Map<String, String>> colList,String docKind,String docType){
		this.mContext=context;
		this.mColList=colList;
		this.mDocKind = docKind;
		this.mDocType = docType;
		this.inflater=LayoutInflater.from(context);
		// Loading, a missing URL and a failed load all show the same default person drawable.
		// Caching on memory and disk lets recycled rows show an image already fetched without
		// downloading it again.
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
		// The id is the position itself, so a row's id changes whenever items are inserted or
		// removed before it.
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
	
	/**
	 * True only while the user's finger is dragging the list; fling and idle states both give
	 * false.
	 */
	public boolean isTouchScroll(){
		
		return mCurrentScrollState==OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
	}
	
	public View getView(final int postion, View convertView, ViewGroup arg2) {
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
		
		holder.titleTV.setText(mColList.get(postion).get("DOC_TITLE"));//设置公文主题
		holder.creatorTV.setText("拟稿单位:"+mColList.get(postion).get("DOC_DEPT"));//设置公文来源单位
		holder.dtateTV.setText(mColList.get(postion).get("DOC_DATE"));//设置公文时间
		holder.userTv.setText("拟稿人:"+mColList.get(postion).get("DOC_SENDER"));//设置公文拟稿人
		
		//没有头像地址时显示随机头像和姓名缩写
		String userIconUrl = ContactDbHelper.getImageUrl(mColList.get(postion).get("DOC_SENDUSER_ID"));
		// The fallback runs when there is no address or it has no "&"; for example "abc.jpg&v=2"
		// is cut to "abc.jpg", while plain "abc.jpg" shows a random head image with the sender's
		// short name instead.
		if(TextUtils.isEmpty(userIconUrl) || !userIconUrl.contains("&")){
			// The fallback branch clears any old tag on a recycled row, so a reused view does not
			// carry the previous row's URL.
			holder.userIconIV.setTag(null);
			holder.userIconIV.setImageResource(ImageHelper.getPersonHeadRandom());
			holder.personNameShortTextView.setText(StringHelper.getName(mColList.get(postion).get("DOC_SENDER")));
		}else{
			userIconUrl = userIconUrl.substring(0, userIconUrl.indexOf("&"));
			holder.userIconIV.setTag(userIconUrl);
		}
		// Runs for both branches, so in the fallback branch the helper receives a view whose tag
		// is null.
		UserPhotoDisplayHelper.getInstance().setImageView(mContext, holder.userIconIV).displayImage();
		
		return holder.view;	
	}
	
	/**
	 * Passes the task, document, type and title as extras. Pending documents open DocDealActivity
	 * with request code 1, so the result comes back to the hosting activity's onActivityResult.
	 * This needs mContext to be an Activity and mDocType to be non-null.
	 */
	private void open(String docId, String taskId,String docTitle){
		this.mIntent = new Intent();
		mIntent.putExtra("taskId", taskId);
		mIntent.putExtra("docId", docId);
		mIntent.putExtra("docType",mDocType);
		mIntent.putExtra("docTitle", docTitle);
		if(mDocType.equals(Constants.DOC_TYPE_PADDING)){
			mIntent.setClass(mContext, DocDealActivity.class);
			((Activity)mContext).startActivityForResult(mIntent,1);
		}else{
			mIntent.setClass(mContext, DocViewActivity.class);
			((Activity)mContext).startActivity(mIntent);
		}
		
	}
	
	public void onLazyLoad(int first, int last) {
		// Widens the window by two rows on each side with an exclusive upper end; first=5 and
		// last=10 visit positions 3 through 11.
		for (int i = (first - 2); i < (last + 2); i++) {
			ArrayList<ImageView> imgViewList = mLazyImgs.get(i);
			if (imgViewList != null && imgViewList.size() > 0) {
				for (int j = 0; j < imgViewList.size(); j++) {
					ImageView img = imgViewList.get(j);
					displayImage(img);
				}
			}
		}
		// Empties every pending entry, including entries outside the window just visited.
		mLazyImgs.clear();
	}

	
	   /**
     * 自定义的ViewAware，主要是重写imageview加载图片的方式，实现自定义功能
     *
     */
     public void displayImage(ImageView imgView) {
         // The URL is whatever getView left in the tag; a null tag falls under the options'
         // empty-URI image.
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
