/*
 * Binds a list of collaboration documents to a ListView, one map of string fields per row, showing
 * title, creator, date, category, number, an urgency icon and the creator's photo. Each getView
 * call builds a fresh row and attaches a click listener. For form documents the listener starts
 * the deal screen for a result when mDocType equals Constants.DOC_TYPE_PADDING, and the view
 * screen otherwise; any other document gets a custom toast. setScrollState, the first-load flag,
 * mLazyImgs and onLazyLoad form a lazy-loading path: ImageViews recorded per position have the
 * URLs held in their tags loaded through the shared ImageLoader, using the options built in the
 * constructor.
 */
package com.bribetor.androidnma.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.androidnma.activity.collaborate.CollborateDealActivity;
import com.bribetor.androidnma.activity.collaborate.CollborateViewActivity;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.util.UserPhotoDisplayHelper;
import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ColAllListAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Row data owned by the caller, read by position both at bind time and again at click time;
	 * each map is looked up by keys such as DOC_TITLE, DOC_EXT and COLLABORATE_LEVEL.
	 */
	private List<Map<String, String>> mColList;
	/**
	 * Kept from the constructor, but the click handler sends each row's TEM_TYPE as docKind
	 * instead, through a local variable of the same name.
	 */
	private String mDocKind;
	/**
	 * Compared with Constants.DOC_TYPE_PADDING to choose both the toast wording and, in open,
	 * whether the deal screen or the view screen starts.
	 */
	private String mDocType;
	
	private LayoutInflater mLayoutInflater;
	
	/**
	 * Last scroll state passed to setScrollState; it stays 0 until that is first called.
	 */
	private int mCurrentScrollState;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built once in the constructor and passed to every displayImage call.
     */
    DisplayImageOptions options;
    // 记录需要延迟加载的iamgeview及其对应的url
    private SparseArray<ArrayList<ImageView>> mLazyImgs = new SparseArray<ArrayList<ImageView>>();
    // 延迟加载标识，首次加载需要把所有图片都加载下来以便在滚动时显示
    private boolean isFirstLoad = true;
    /**
     * Placeholder shown while loading, for an empty URL and when a load fails.
     */
    private int DEFAULT_HEAD_RESOURCE = R.drawable.mine_person_infor_icon;
	
	public ColAllListAdapter(Context context, List<Map<String, String>> colList, String docKind, String docType) {
		this.mContext = context;
		this.mColList = colList;
		this.mDocKind = docKind;
		this.mDocType = docType;
		
		mLayoutInflater = LayoutInflater.from(context);
		
        // Memory and disk caching let a photo fetched for one row be reused when that row is built
        // again.
        options = new DisplayImageOptions.Builder()
                .showStubImage(DEFAULT_HEAD_RESOURCE)          
                .showImageForEmptyUri(DEFAULT_HEAD_RESOURCE)  
                .showImageOnFail(DEFAULT_HEAD_RESOURCE)       
                .cacheInMemory(true) 
                .cacheOnDisc(true)           
                .build();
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
		// The position doubles as the id, so ids follow list order and change if the list is
		// reordered.
		return position;
	}
	
	 /** 
     * 设置首次加载标识 
     * @param isFirstLoad 
     */  
    public void setFirstLoad(boolean isFirstLoad) { 
    	this.isFirstLoad = isFirstLoad;  
	}  
      
	/** 
	* 获取首次加载标识 
	* true-首次加载  false-非首次加载 
	*/  
	public boolean isFirstLoad() { 
		return isFirstLoad; 
	}  
      
	/** 
	* 重置首次加载标识 
	*/  
	public void resetFirstLoad() { 
		isFirstLoad = true; 
	}  
      
	/** 
	* 设置列表滚动状态 
	* @param scrollState  
	*/  
	public void setScrollState(int scrollState) { 
		// Only SCROLL_STATE_TOUCH_SCROLL makes isTouchScroll true; idle and fling states both
		// count as not scrolling.
		this.mCurrentScrollState = scrollState;  
	}  
      
	/** 
	* 获取列表是否滚动的标识 
	* true-滚动 false-没有滚动 
	*/  
	public boolean isTouchScroll() { 
		return mCurrentScrollState == ListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL; 
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so the incoming convertView is never reused and
		// each Holder is new; the tag set below is not read back in this method.
		Holder holder = new Holder();
		convertView = mLayoutInflater.inflate(R.layout.app_col_adapter_all_list_item, null);

		holder.titleTV = (TextView) convertView.findViewById(R.id.col_title_tv);
		holder.creatorTV = (TextView) convertView.findViewById(R.id.col_creator_tv);
		holder.dtateTV = (TextView) convertView.findViewById(R.id.col_create_date_tv);
		holder.kindTV = (TextView) convertView.findViewById(R.id.col_kind_tv);
		holder.levelIV = (ImageView) convertView.findViewById(R.id.col_level_iv);
		holder.numberTV = (TextView) convertView.findViewById(R.id.col_number_tv);
		// This id comes from another package's R class, not from the app's own R.
		holder.iconLL = (LinearLayout) convertView.findViewById(io.rong.imkit.R.id.user_photo);
		
		holder.userIconIV = (ImageView) convertView.findViewById(R.id.mail_view_listitem_pic);
	    holder.personNameShortTextView = (TextView) convertView.findViewById(R.id.mail_view_person_name_short);
		holder.view = convertView;
		
		// 将holder绑定到convertView
		convertView.setTag(holder);
		
		holder.titleTV.setText(mColList.get(position).get("DOC_TITLE"));
		holder.creatorTV.setText("创建人:" + mColList.get(position).get("DOC_USER"));
		holder.dtateTV.setText("创建时间:" + mColList.get(position).get("CREATE_TIME"));
		holder.kindTV.setText("分类:" + mColList.get(position).get("TEM_TYPE_NAME"));
		holder.numberTV.setText("编号:" + mColList.get(position).get("COLLABORATE_DOC_NO"));
		// The icon is chosen by exact match on three level strings; a level matching none of them
		// leaves the layout's own image in place.
		if(mColList.get(position).get("COLLABORATE_LEVEL").equals("普通")) {
			holder.levelIV.setImageResource(R.mipmap.app_col_level_p);
		} else if(mColList.get(position).get("COLLABORATE_LEVEL").equals("紧急")){
			holder.levelIV.setImageResource(R.mipmap.app_col_level_j);
		} else if(mColList.get(position).get("COLLABORATE_LEVEL").equals("特急")) {
			holder.levelIV.setImageResource(R.mipmap.app_col_level_t);
		}

		/** 采用新增的方式显示样板图片 **/
		String userIconUrl = mColList.get(position).get("USER_PHOTO_ADRESS");
		LogUtils.d(userIconUrl);
		// The avatar is handed to the shared helper together with the photo container, the
		// unmodified URL and a short name derived from DOC_USER by StringHelper.getName.
		UserPhotoDisplayHelper.getInstance().setImageViewUI(mContext, holder.iconLL, userIconUrl, StringHelper.getName(mColList.get(position).get("DOC_USER"))).displayImageUI();		
		
		holder.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The map is fetched again at click time with the captured position, so it
				// reflects the list as it is at that moment.
				Map<String, String> m = mColList.get(position);
				// Only rows whose DOC_EXT is exactly frm open a screen; because the constant comes
				// first, a missing DOC_EXT simply falls through to the toast branch.
				if ("frm".equals(m.get("DOC_EXT"))) {
					String docId = m.get("DOC_ID");
					String taskId = m.get("TASK_ID");
					String docTitle = m.get("DOC_TITLE");
					// This local shadows the field mDocKind, so open receives the row's TEM_TYPE
					// rather than the constructor value.
					String mDocKind = m.get("TEM_TYPE");
					String mTypeName = m.get("TEM_TYPE_NAME");
					String mIsNotify = m.get("IS_NOTIFY");
					open(docId, taskId, docTitle, mDocKind, mTypeName, mIsNotify);
				} else {
					// Non-form rows only get a toast, whose wording depends on whether this list
					// is the pending type.
					if (mDocType.equals(Constants.DOC_TYPE_PADDING)) {
						showToast("该审批不是表单格式,请从PC端办理", Constants.TOAST_TYPE.INFO, Toast.LENGTH_LONG);
					} else {
						showToast("该审批不是表单格式,请从PC端查看", Constants.TOAST_TYPE.INFO, Toast.LENGTH_LONG);
					}
				}
			}
		});

		return convertView;
	}
	
	private Intent mIntent;

	/**
	 * 打开页面 待办 编辑
	 * @param docId
	 * @param taskId
	 */
	private void open(String docId, String taskId, String docTitle, String docKind, String typeName, String modify) {
		// A new Intent is created on each call and replaces the one stored before.
		mIntent = new Intent();
		mIntent.putExtra("taskId", taskId);
		mIntent.putExtra("docId", docId);
		mIntent.putExtra("docKind", docKind);
		mIntent.putExtra("docType", mDocType);
		mIntent.putExtra("docTitle", docTitle);
		mIntent.putExtra("TEM_TYPE_NAME", typeName);

		// Pending documents open the deal screen for a result: an IS_NOTIFY of 1 sends modify 1
		// with request code 2, and any other value sends modify 0 with request code 1. Other types
		// open the view screen with no result expected. mContext must be an Activity for these
		// casts.
		if(mDocType.equals(Constants.DOC_TYPE_PADDING)) {
			mIntent.setClass(mContext,CollborateDealActivity.class);
			if(modify.equals("1")) {
				mIntent.putExtra("modify", modify);
				((Activity) mContext).startActivityForResult(mIntent,2);
			} else {
				mIntent.putExtra("modify", "0");
				((Activity) mContext).startActivityForResult(mIntent,1);
			}
		} else {
			mIntent.setClass(mContext,CollborateViewActivity.class);
			((Activity)mContext).startActivity(mIntent);
		}
	}
	
    /**
     * Holds the views of one row; a new instance is made on each getView call and stored as the
     * row's tag.
     */
    public class Holder {
    	private TextView titleTV;
    	private TextView creatorTV;
    	private TextView dtateTV;
    	private TextView kindTV;
    	private ImageView levelIV;
    	private TextView numberTV;
    	private LinearLayout iconLL;
        private ImageView userIconIV;
        private TextView personNameShortTextView;
    	
        private View view;
    }
    
    /** 
     * 延迟加载
     * 只加载当前屏幕可见的item 
     * @param firstVisibleItem 
     * @param lastVisibleItem 
     */  
    public void onLazyLoad(int firstVisibleItem, int lastVisibleItem) { 
    	// 在定位的时候向上多加载2个,向下多加载2个,这样在缓慢滚动的时候不会在出现由于图片没来不及加载造成的空显示  
    	for(int i=(firstVisibleItem - 2); i<(lastVisibleItem + 2); i++) {
    		// For firstVisibleItem 5 and lastVisibleItem 10 the loop visits 3 through 11, because
    		// the upper bound is exclusive; negative or unrecorded positions return null and are
    		// skipped.
    		ArrayList<ImageView> imgViewList = mLazyImgs.get(i);
    		if(imgViewList != null && imgViewList.size() > 0) {
    			for(int j=0; j<imgViewList.size(); j++) {
    				ImageView img = imgViewList.get(j);
    				displayImage(img);
    			}
    		}
    	}
    	// Every record is dropped after one pass, including those outside the window, so each
    	// recorded view is loaded at most once per record.
    	mLazyImgs.clear();
    } 
    
    public void displayImage(ImageView imgView) {
    	// The URL must already be stored as the view's tag; a tag that is not a String would fail
    	// this cast.
    	String imgUrl = (String) imgView.getTag();
    	// Only bitmaps are written to the view, because the drawable override here does nothing.
    	imageLoader.displayImage(imgUrl, new ViewAware(imgView) {  
            @Override  
            protected void setImageDrawableInto(Drawable drawable, View view) {  
            }  
            
            @Override  
            protected void setImageBitmapInto(Bitmap bmp, View targetView) {  
                ((ImageView) targetView).setImageBitmap(bmp);  
            }  
        }, options, null, null);  
    }
    
    /**
	 * 定义提示toast
	 * 
	 * @param msg
	 *            提示信息
	 * @param toastType
	 *            提示类型
	 * @param lastTime
	 */
	public void showToast(String msg, Constants.TOAST_TYPE toastType, int lastTime) {

		// ALERT and INFO both map to the same drawable; any other type leaves resId at -1.
		int resId = -1;

		if (toastType == Constants.TOAST_TYPE.ALERT) {
			resId = R.drawable.common_blue_btn_normal;
		} else if (toastType == Constants.TOAST_TYPE.INFO) {
			resId = R.drawable.common_blue_btn_normal;
		}

		// The toast uses a custom layout inflated on each call, so the message and background are
		// set on its child views.
		View view = View.inflate(mContext, R.layout.common_toast, null);
		Toast toast = new Toast(mContext);
		toast.setView(view);

		LinearLayout llTast = (LinearLayout) view.findViewById(R.id.common_toast_ll);
		llTast.setBackgroundResource(resId);

		TextView tvMessage = (TextView) view.findViewById(R.id.common_toast_tv);
		tvMessage.setText(msg);

		// lastTime goes straight to setDuration, as a Toast length constant such as the
		// LENGTH_LONG the click handler passes.
		toast.setDuration(lastTime);
		toast.show();
	}
}
