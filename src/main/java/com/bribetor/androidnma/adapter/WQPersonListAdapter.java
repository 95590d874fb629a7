/*
 * Binds a list of person maps to list rows and gives each row two actions. Each row shows
 * USER_NAME and DEPT_NAME and a head photo taken from USER_PHOTO. Rows are recycled through a
 * Holder kept in the view tag. The photo URL travels in the ImageView's tag to displayImage, which
 * loads it with Universal Image Loader using the shared static options. Tapping the location view
 * passes the row index to the PersonOper callback. Tapping the trace view opens
 * WQTraceListActivity with that row's map. The nested PopupWindows class is a full-screen bottom
 * popup that lists "title" entries.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bribetor.androidnma.activity.wq.WQPersonListActivity;
import com.bribetor.androidnma.activity.wq.WQTraceListActivity;
import com.bribetor.util.ImageHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WQPersonListAdapter extends BaseAdapter {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Static, so every adapter instance shares it, and each constructor call rebuilds and
     * overwrites it. The stub, empty-URI and failure cases all show the same placeholder, and
     * results are cached in memory and on disc.
     */
    static DisplayImageOptions options;
    private List<Map<String, String>> mDataList;
    private Context mContext;
	/**
	 * Receives the row index through getPositino when a row's location view is tapped.
	 */
	private WQPersonListActivity.PersonOper mPersonOper;
	private PopupWindows mPopupWindows;
    public WQPersonListAdapter(Context context, List<Map<String, String>> pDataList, WQPersonListActivity.PersonOper pPersonOper) {
        super();
        this.mContext = context;
        this.mDataList = pDataList;
        this.mPersonOper = pPersonOper;
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.mine_person_infor_icon)
    	    .showImageForEmptyUri(R.drawable.mine_person_infor_icon)
    	    .showImageOnFail(R.drawable.mine_person_infor_icon)
    	    .cacheInMemory(true)
    	    .cacheOnDisc(true)
    	    .build();
    }

    @Override
    public int getCount() {
        // The list is held by reference, not copied, so the caller's edits show up once the list
        // view rebinds.
        return mDataList.size();
    }

    @Override
    public Map<String, String> getItem(int pPosition) {
        return mDataList.get(pPosition);
    }

    @Override
    public long getItemId(int pPosition) {
        return pPosition;
    }

    @Override
    public View getView(final int pPosition, View pConvertView, ViewGroup pParent) {
        Holder holder = null;
        // Inflates and looks up the children only for a new row; recycled rows get them back from
        // the tag.
        if(pConvertView == null) {
            holder = new Holder();
            pConvertView = View.inflate(mContext, R.layout.wq_person_list_item, null);
            holder.mImageLl = (LinearLayout) pConvertView.findViewById(R.id.user_photo);
            holder.mHeadIv = (ImageView) pConvertView.findViewById(R.id.mail_view_listitem_pic);
            holder.mShortNameTv = (TextView) pConvertView.findViewById(R.id.mail_view_person_name_short);
            holder.mLl = (LinearLayout)pConvertView.findViewById(R.id.wq_person_list_item_ll);
            holder.mNameTv = (TextView)pConvertView.findViewById(R.id.wq_person_list_item_name_tv);
            holder.mDeptTv = (TextView)pConvertView.findViewById(R.id.wq_person_list_item_dept_tv);
            holder.loactionTv = (TextView)pConvertView.findViewById(R.id.location);
            holder.traceTv = (TextView)pConvertView.findViewById(R.id.trace);
            holder.mView = pConvertView;
            pConvertView.setTag(holder);
        } else {
            holder = (Holder)pConvertView.getTag();
        }
        // The click handlers read the position back from these tags, so the tags are reset on
        // every bind, including for recycled views.
        holder.loactionTv.setTag(pPosition);
        holder.traceTv.setTag(pPosition);
        Map<String, String> dataMap = mDataList.get(pPosition);
        holder.mNameTv.setText(dataMap.get("USER_NAME"));
        holder.mDeptTv.setText(dataMap.get("DEPT_NAME"));
        String userIconUrl = dataMap.get("USER_PHOTO");
        // The photo URL is the text before the first '&', so "img/a.jpg&v=2" loads "img/a.jpg". An
        // empty value, or one with no '&', takes the placeholder branch.
        if(!TextUtils.isEmpty(userIconUrl) && userIconUrl.contains("&")){
        	holder.mHeadIv.setTag(userIconUrl.substring(0, userIconUrl.indexOf("&")));
        	this.displayImage(holder.mHeadIv);
        }else{
        	// Cancels any load still pending on this recycled ImageView, so an earlier row's photo
        	// cannot land over the placeholder.
        	imageLoader.cancelDisplayTask(holder.mHeadIv);
        	holder.mHeadIv.setImageResource(ImageHelper.getPersonHeadRandom());
        	holder.mShortNameTv.setText(StringHelper.getName(dataMap.get("USER_NAME")));
        }
        holder.loactionTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPersonOper.getPositino(Integer.parseInt(v.getTag().toString()));
			}
		});
        holder.traceTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Wraps only the tapped row's map in a one-element list and sends it under the
				// extra key "list".
				ArrayList listMaps = new ArrayList();
				listMaps.add(mDataList.get(Integer.parseInt(v.getTag().toString())));
				Intent intent = new Intent(mContext,WQTraceListActivity.class);
		    	intent.putStringArrayListExtra("list", listMaps);
		    	mContext.startActivity(intent);
			}
		});
        
        return pConvertView;
    }
    
    /**
     * Everything happens in the constructor: it inflates the layout, fills the screen, and shows
     * itself at the bottom of parent. The cancel button and the outer container both dismiss it.
     * The list shows each map's "title" value, and item taps go to the caller's listener.
     */
    public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent,
				List<Map<String, String>> list,
				AdapterView.OnItemClickListener itemClickListener ) {
			super(mContext);
			View view = View.inflate(mContext, R.layout.item_popupwindows_list,
					null);
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// A non-null background lets the focusable window respond to outside touches and the
			// back key.
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			this.setAnimationStyle(R.style.AnimBottom);
			// Shown inside the constructor, so creating an instance displays it immediately.
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			this.update();

			Button bt1 = (Button) view
					.findViewById(R.id.item_popupwindows_list_cancel);

			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
			view.findViewById(R.id.item_popupwindows_list_ll)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dismiss();
						}
					});
			ListView listview = (ListView) view
					.findViewById(R.id.item_popupwindows_list_listview);
			SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, list,
					R.layout.item_popupwindows_list_item,
					new String[] { "title" },
					new int[] { R.id.item_popupwindows_list_item_tv });
			listview.setAdapter(simpleAdapter);
			listview.setOnItemClickListener(itemClickListener);

		}

	}
    /**
     * Child views of one inflated row, cached in the row view's tag.
     */
    private class Holder {
        private View mView;
        private ImageView mHeadIv;
        private LinearLayout mLl;
        private TextView mNameTv;
        private TextView mDeptTv;
        private TextView mShortNameTv;
        private LinearLayout mImageLl;
        private TextView loactionTv,traceTv;
    }
    
    /**
     * Reads the URL from the view's tag. A blank tag gets a random head resource. Otherwise it
     * loads through a ViewAware that writes straight into the ImageView, with the shared options
     * and no size or listener.
     */
    public void displayImage(final ImageView imageView){
    	String imgUrl = (String) imageView.getTag();
        if(StringHelper.isNotBlank(imgUrl)){
	        imageLoader.displayImage(imgUrl, new ViewAware(imageView) {
	    		// Stub, empty and fail images from options are applied through this path.
	    		@Override
	    		protected void setImageDrawableInto(Drawable drawable, View view) {
	    			((ImageView)view).setImageDrawable(drawable);
	    		}
	    		// Called with the loaded bitmap once decoding succeeds.
	    		@Override
	    		protected void setImageBitmapInto(Bitmap bitmap, View view) {
	    			((ImageView)view).setImageBitmap(bitmap); 
	    		}
	    	},options,null,null);
        }else{
        	imageView.setImageResource(ImageHelper.getPersonHeadRandom());
        }
    }
}
