/*
 * Binds collaboration documents of a single category to a simpler row layout showing title,
 * creator, time, number, an urgency background and an avatar. The photo URL is cut at its first
 * ampersand and kept in the avatar's tag. During the first load or a touch scroll, the avatar
 * ImageView is recorded in mLazyImgs under its position, while rows without such a URL show a
 * short name instead. Clicks on form rows start the deal or view screen using the constructor's
 * docKind and collborateTitle; other rows get a custom toast.
 */
package com.bribetor.androidnma.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.bribetor.util.StringHelper;
import com.bribetor.util.UserPhotoDisplayHelper;
import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ColListAdapter extends BaseAdapter {
	
	private Context context;
    private Intent intent;
	/**
	 * Caller's list, read by position in getView and again when a row is clicked.
	 */
	private List<Map<String, String>> mColList;
	private String docKind;
	private String docType;
	/**
	 * Sent as TEM_TYPE_NAME for every row, because the same value from the constructor is used for
	 * all rows.
	 */
	private String collborateTitle;
	
	private LayoutInflater layoutInflater;
	
	/**
	 * Last state from setScrollState; it stays 0 until that is first called.
	 */
	private int mCurrentScrollState;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    // 延迟加载标识，首次加载需要把所有图片都加载下来以便在滚动时显示
    private boolean isFirstLoad = true;
    // 记录需要延迟加载的iamgeview及其对应的url
    private SparseArray<ArrayList<ImageView>> mLazyImgs = new SparseArray<ArrayList<ImageView>>();
	
	public ColListAdapter(Context context, List<Map<String, String>> colList, String docKind, String docType, String collborateTitle) {
		this.context = context;
		this.mColList = colList;
		this.docKind = docKind;
		this.docType = docType;
		this.collborateTitle = collborateTitle;
		
		layoutInflater = LayoutInflater.from(context);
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
		this.mCurrentScrollState = scrollState;  
	}  
      
	/** 
	* 获取列表是否滚动的标识 
	* true-滚动 false-没有滚动 
	*/  
	public boolean isTouchScroll() { 
		// Flinging and idle states both give false here.
		return mCurrentScrollState == ListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL; 
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		// Each call inflates a new row and ignores convertView, so views are never recycled.
		convertView = layoutInflater.inflate(R.layout.app_col_adapter_list_item_simple_icon, null);

		holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
		holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
		holder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
		holder.levelView = (TextView) convertView.findViewById(R.id.tv_level);
		holder.noView = (TextView) convertView.findViewById(R.id.tv_no);
		holder.userIconIV = (ImageView) convertView.findViewById(R.id.mail_view_listitem_pic);
	    holder.personNameShortTextView = (TextView) convertView.findViewById(R.id.mail_view_person_name_short);
		
		holder.titleView.setText(mColList.get(position).get("DOC_TITLE"));
		holder.contentView.setText("创建人:" + mColList.get(position).get("DOC_USER"));
		holder.descView.setText(mColList.get(position).get("CREATE_TIME"));
		holder.noView.setText("编号:" + mColList.get(position).get("COLLABORATE_DOC_NO"));
		// Only the three known level strings change the background; any other value leaves the
		// layout default.
		if(mColList.get(position).get("COLLABORATE_LEVEL").equals("普通")) {
			holder.levelView.setBackgroundResource(R.mipmap.app_col_level_p);
		} else if(mColList.get(position).get("COLLABORATE_LEVEL").equals("紧急")){
			holder.levelView.setBackgroundResource(R.mipmap.app_col_level_j);
		} else if(mColList.get(position).get("COLLABORATE_LEVEL").equals("特急")) {
			holder.levelView.setBackgroundResource(R.mipmap.app_col_level_t);
		}
		
		/** 头像处理逻辑  拿到USER_PHOTO_ADRESS   
		 * 		   1  地址不为空且含有"&"   截掉"&"之后的多余字符,记录需要延迟加载的图片
		 * 	       2  否则   显示姓名简称
		 */
		String userIconUrl = mColList.get(position).get("USER_PHOTO_ADRESS");
		// Example: a.jpg&t=1 becomes a.jpg. A non-blank URL without an ampersand, like a blank
		// one, takes the short-name branch instead.
		if (StringHelper.isNotBlank(userIconUrl) && userIconUrl.indexOf("&") != -1) {
			userIconUrl = userIconUrl.substring(0, userIconUrl.indexOf("&"));
			// 将图片地址存入tag,供延迟加载使用
			holder.userIconIV.setTag(userIconUrl);
			// 记录需要延迟加载的内容
			if (isFirstLoad() || isTouchScroll()) {
				ArrayList<ImageView> imgViewList = new ArrayList<ImageView>();
				imgViewList.add(holder.userIconIV);
				// append keeps one list per position; a later call for the same position replaces
				// the earlier list.
				this.mLazyImgs.append(position, imgViewList);
			}
		} else {
	        // The short-name view is made visible only here, so rows with a usable URL keep the
	        // layout's default visibility for it.
	        holder.personNameShortTextView.setVisibility(View.VISIBLE);
			holder.personNameShortTextView.setText(StringHelper.getName(mColList.get(position).get("DOC_USER")));
		}
		// Called for every row, whether or not a URL was put in the tag.
		UserPhotoDisplayHelper.getInstance().setImageView(context, holder.userIconIV).displayImage();
		
        holder.view = convertView;
		// 将holder绑定到convertView
		convertView.setTag(holder);
		// Reads back the holder just stored, so holder is unchanged by this line.
		holder = (Holder) convertView.getTag();
		holder.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Map<String, String> m = mColList.get(position);
				// Only DOC_EXT equal to frm opens a screen; with the constant first, a missing
				// value goes to the toast branch.
				if ("frm".equals(m.get("DOC_EXT"))) {
					String docId = m.get("DOC_ID");
					String taskId = m.get("TASK_ID");
					String docTitle = m.get("DOC_TITLE");
					String mModify = m.get("IS_NOTIFY");
					// IS_NOTIFY is passed as modify; open compares it with 1 to pick the request
					// code.
					open(docId, taskId, docTitle,mModify);
				} else {
					if (docType.equals(Constants.DOC_TYPE_PADDING)) {
						showToast("该审批不是表单格式,请从PC端办理", Constants.TOAST_TYPE.INFO, Toast.LENGTH_LONG);
					} else {
						showToast("该审批不是表单格式,请从PC端查看", Constants.TOAST_TYPE.INFO, Toast.LENGTH_LONG);
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * 打开页面 待办 编辑
	 * @param docId
	 * @param taskId
	 */
	private void open(String docId, String taskId, String docTitle,String modify) {
		// A new Intent replaces the stored one on every call.
		intent = new Intent();
		intent.putExtra("taskId", taskId);
		intent.putExtra("docId", docId);
		intent.putExtra("docKind", docKind);
		intent.putExtra("docType", docType);
		intent.putExtra("docTitle", docTitle);
		// Here docKind and the type name come from the constructor, not from the clicked row.
		intent.putExtra("TEM_TYPE_NAME", collborateTitle);
		// Pending type opens the deal screen for a result, with request code 2 and modify 1 when
		// IS_NOTIFY is 1, else code 1 and modify 0; other types open the view screen. context must
		// be an Activity.
		if(docType.equals(Constants.DOC_TYPE_PADDING)) {
			intent.setClass(context,CollborateDealActivity.class);
			if(modify.equals("1")) {
				intent.putExtra("modify", modify);
				((Activity) context).startActivityForResult(intent, 2);
			} else {
				intent.putExtra("modify", "0");
				((Activity) context).startActivityForResult(intent, 1);
			}
		} else {
			intent.setClass(context,CollborateViewActivity.class);
			((Activity)context).startActivity(intent);
		}
	}
	
    public class Holder {
        private ImageView userIconIV;
        private TextView personNameShortTextView;
        private View view;
    	private TextView titleView;
    	private TextView contentView;
    	private TextView descView;
    	private TextView levelView;
    	private TextView noView;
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

		// ALERT and INFO share one drawable; any other type leaves resId at -1.
		int resId = -1;

		if (toastType == Constants.TOAST_TYPE.ALERT) {
			resId = R.drawable.common_blue_btn_normal;
		} else if (toastType == Constants.TOAST_TYPE.INFO) {
			resId = R.drawable.common_blue_btn_normal;
		}

		View view = View.inflate(context, R.layout.common_toast, null);
		Toast toast = new Toast(context);
		toast.setView(view);

		LinearLayout llTast = (LinearLayout) view.findViewById(R.id.common_toast_ll);
		llTast.setBackgroundResource(resId);

		TextView tvMessage = (TextView) view.findViewById(R.id.common_toast_tv);
		tvMessage.setText(msg);

		toast.setDuration(lastTime);
		toast.show();
	}
}
