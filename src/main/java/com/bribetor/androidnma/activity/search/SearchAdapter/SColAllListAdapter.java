/*
 * Binds search results, each a map of string fields, to rows of collaboration documents. getView
 * inflates a new row for each call, fills title, creator, date, category and number from fixed
 * keys, picks a level icon and hands the creator photo to UserPhotoDisplayHelper. A separate
 * deferred path keeps ImageViews per position in mLazyImgs; onLazyLoad loads those near the
 * visible range through displayImage and then clears the whole map. showToast shows a
 * custom-layout toast using the adapter's context.
 */
package com.bribetor.androidnma.activity.search.SearchAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * 协同搜索结果列表适配器
 *
 */
public class SColAllListAdapter extends SBaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private int mCurrentScrollState;// 滚动状态
	/**
	 * Per-position lists of ImageViews waiting for a deferred image load; onLazyLoad empties it.
	 */
	private SparseArray<ArrayList<ImageView>> mLazyImgs = new SparseArray<ArrayList<ImageView>>();
	private boolean isFirstLoad = true;
	private int DEFAULT_HEAD_RESOURCE = R.drawable.mine_person_infor_icon;
	private List<Map<String, String>> mColList;
	private String mDocKind;
	private String mDocType;
	private Intent mIntent;
	DisplayImageOptions options;

	public SColAllListAdapter(Context context, List<Map<String, String>> colList,
			String docKind, String docType) {
		mContext = context;
		mColList = colList;
		mDocKind = docKind;
		mDocType = docType;

		mLayoutInflater = LayoutInflater.from(context);

		// The same person icon serves as the stub, empty-URI and failure image, and loaded images
		// are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.mine_person_infor_icon)
				.showImageForEmptyUri(R.drawable.mine_person_infor_icon)
				.showImageOnFail(R.drawable.mine_person_infor_icon)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		// The list is kept by reference, so the caller's changes show after the adapter is
		// notified.
		return mColList.size();
	}

	@Override
	public Map<String, String> getItem(int position) {
		return mColList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	public void setFirstLoad(boolean isFirstLoad) {
		this.isFirstLoad = isFirstLoad;
	}

	/**
	 * @return Returns the isFirstLoad.
	 */
	public boolean isFirstLoad() {
		return isFirstLoad;
	}

	public void setScrollState(int mCurrentScrollState) {
		this.mCurrentScrollState = mCurrentScrollState;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and any passed convertView is replaced. The
			// holder is stored as the tag but not read back here.
			Holder holder = new Holder();
			convertView = mLayoutInflater.inflate(
					R.layout.app_col_adapter_all_list_item, null);
	
			holder.titleTV = (TextView) convertView
					.findViewById(R.id.col_title_tv);
			holder.creatorTV = (TextView) convertView
					.findViewById(R.id.col_creator_tv);
			holder.dtateTV = (TextView) convertView
					.findViewById(R.id.col_create_date_tv);
			holder.kindTV = (TextView) convertView.findViewById(R.id.col_kind_tv);
			holder.levelIV = (ImageView) convertView
					.findViewById(R.id.col_level_iv);
			holder.numberTV = (TextView) convertView
					.findViewById(R.id.col_number_tv);
			
			holder.iconLL =  (LinearLayout) convertView.findViewById(io.rong.imkit.R.id.user_photo);
			holder.userIconIV = (ImageView) convertView.findViewById(R.id.mail_view_listitem_pic);
			holder.personNameShortTextView = (TextView) convertView.findViewById(R.id.mail_view_person_name_short);
			holder.view = convertView;
			convertView.setTag(holder);
	
	
			// 将数据显示到listview的item上
			holder.titleTV.setText(mColList.get(position).get(
					"DOC_TITLE"));
			holder.creatorTV.setText("创建人:"
					+ mColList.get(position).get("DOC_USER"));
			holder.dtateTV.setText("创建时间:"
					+ mColList.get(position).get("CREATE_TIME"));
			holder.kindTV.setText("分类:"
					+ mColList.get(position).get("TEM_TYPE_NAME"));
			holder.numberTV.setText("编号:"
					+ mColList.get(position).get("COLLABORATE_DOC_NO"));
	
			// COLLABORATE_LEVEL must be present because equals is called on it. Values other than
			// the three listed leave the icon from the layout.
			if (mColList.get(position).get("COLLABORATE_LEVEL")
					.equals("普通")) {
				holder.levelIV.setImageResource(R.mipmap.app_col_level_p);
			} else if (mColList.get(position).get("COLLABORATE_LEVEL")
					.equals("紧急")) {
				holder.levelIV.setImageResource(R.mipmap.app_col_level_j);
			} else if (mColList.get(position).get("COLLABORATE_LEVEL")
					.equals("特急")) {
				holder.levelIV.setImageResource(R.mipmap.app_col_level_t);
			}
		String userIconUrl = mColList.get(position).get("USER_PHOTO_ADRESS");
		LogUtils.d(userIconUrl);
		// The helper gets the photo container, the photo URL and the creator name derived from
		// DOC_USER by StringHelper.getName.
		UserPhotoDisplayHelper.getInstance()
				.setImageViewUI(mContext, holder.iconLL, userIconUrl,
						StringHelper.getName(mColList.get(position).get("DOC_USER")))
				.displayImageUI();

		return convertView;
	}

	public void onLazyLoad(int first, int last) {
		// iterator for images in feeds
		for (int i = first - 2; i < last + 2; i++) {
			ArrayList<ImageView> imgViewList = mLazyImgs.get(i);
			if (imgViewList != null && imgViewList.size() > 0) {
				for (int j = 0; j < imgViewList.size(); j++) {
					ImageView img = imgViewList.get(j);
					displayImage(img);
				}
			}
		}
		// Every entry is cleared, including those outside the visited range, so those views get no
		// later load.
		mLazyImgs.clear();
	}

	/**
	 * 显示图片
	 * 
	 * @param imgView
	 */
	public void displayImage(final ImageView imgView) {
		// The URL is read from the view's tag, so the tag must hold a String before this call.
		String imgUrl = (String) imgView.getTag();
		imageLoader.displayImage(imgUrl, new ViewAware(imgView) {
			// The drawable callback does nothing, so anything delivered as a Drawable is not shown
			// and only bitmaps are set on the view.
			@Override
			protected void setImageDrawableInto(Drawable drawable, View view) {

			}

			@Override
			protected void setImageBitmapInto(Bitmap bitmap, View view) {
				((ImageView) view).setImageBitmap(bitmap);
			}
		}, options, null, null);

	}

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
	 * 弹出自定义Toast
	 */
	public void showToast(String msg, Constants.TOAST_TYPE toastType,
			int lastTime) {
		// ALERT and INFO map to the same background; any other type leaves resId at -1.
		int resId = -1;
		if (toastType == Constants.TOAST_TYPE.ALERT) {
			// 提示
			resId = R.drawable.common_blue_btn_normal;
		} else if (toastType == Constants.TOAST_TYPE.INFO) {
			// 成功
			resId = R.drawable.common_blue_btn_normal;
		}
		View view = View.inflate(mContext, R.layout.common_toast, null);
		Toast toast = new Toast(mContext);
		toast.setView(view);
		((LinearLayout) view.findViewById(R.id.common_toast_ll))
				.setBackgroundResource(resId);
		((TextView) view.findViewById(R.id.common_toast_tv)).setText(msg);
		// lastTime goes straight to Toast.setDuration, which takes Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		toast.setDuration(lastTime);
		toast.show();
	}

}
