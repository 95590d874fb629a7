/*
 * Feeds a swipeable work list in which each Work item is drawn either as a date separator or as a
 * content card, chosen by whether getTopDate() is null. getItemViewType and
 * getSwipeLayoutResourceId both use that same test. generateView inflates the matching layout and
 * tags the root with the type, and fillValues later reads that tag back to decide which widgets to
 * fill. Content cards get a header background picked from the bizType string and an avatar taken
 * from the local contact database. The card also gets a trimmed time, a title and a body, plus a
 * remove button that reports its position to IWorkOpteration.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.IWorkOpteration;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.Work;
import com.bribetor.components.imagepreview.CircleProgress;
import com.bribetor.components.zlistview.adapter.BaseSwipeAdapter;
import com.bribetor.components.zlistview.widget.ZSwipeItem;
import com.bribetor.util.Constants;
import com.bribetor.util.ImageHelper;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * A null topDate means a content row, and anything else means a date row; the view type, swipe id
 * and inflated layout must all agree on this single test.
 */
public class WorkListAdapter extends BaseSwipeAdapter {

	/**
	 * These values double as the view tag set in generateView, so they must stay below TYPE_COUNT
	 * for getViewTypeCount to hold.
	 */
	private static final int TYPE_CONTENT = 0;// 正文
	private static final int TYPE_DATE = 1;// 日期行
	private static final int TYPE_COUNT = 2;// 总数

	private Context mContext;
	private LayoutInflater inflater;
	private List<Work> mData;
	private ContactDbHelper mDbHelper;

	private IWorkOpteration iWorkOpteration;

	/**
	 * 图片加载器
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built once in the constructor and shared by every avatar load in displayImage, with memory
	 * and disk caching enabled.
	 */
	DisplayImageOptions options;

	public WorkListAdapter(Context context, List<Work> data,
							ContactDbHelper dbHelper, IWorkOpteration iWorkOpteration) {
		mContext = context;
		mData = data;
		mDbHelper = dbHelper;
		this.iWorkOpteration = iWorkOpteration;
		inflater = LayoutInflater.from(mContext);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.mine_person_infor_icon)
				.showImageForEmptyUri(R.drawable.mine_person_infor_icon)
				.showImageForEmptyUri(-3)
				.showImageOnFail(R.drawable.mine_person_infor_icon)
				// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true).build();
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// The position must be within mData; getItem does no bounds check of its own.
		String topDate = getItem(position).getTopDate();

		if (topDate == null) {
			return R.id.work_list_item_content_swipe_item;
		} else {
			return R.id.work_list_item_date_swipe_item;
		}
	}

	@Override
	public View generateView(int position, ViewGroup parent) {

		int type = getItemViewType(position);
		View view = null;
		if (type == TYPE_CONTENT) {
			view = inflater.inflate(R.layout.main_work_list_item_content,
					parent, false);
		} else {
			view = inflater.inflate(R.layout.main_work_list_item_date, parent,
					false);
		}
		// The Integer stored here is what fillValues parses with
		// Integer.parseInt(getTag().toString()), so fillValues can only run on views made by
		// generateView.
		view.setTag(type);

		return view;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		String topDate = getItem(position).getTopDate();
		if (topDate == null) {
			return TYPE_CONTENT;
		} else {
			return TYPE_DATE;
		}
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Work getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the list index, so ids shift whenever mData is changed.
		return position;
	}

	@Override
	public void fillValues(int position, View convertView) {
		Work work = mData.get(position);
		Holder holder = new Holder();
		String bizType = work.getBizType();
		// The type comes from the view's tag rather than from the data, so a view is always filled
		// according to the layout it was inflated with.
		int type = Integer.parseInt(convertView.getTag().toString());

		holder.mDateTv = (TextView) convertView
				.findViewById(R.id.main_work_list_item_date_tv);
		holder.mBottomLL = (LinearLayout) convertView
				.findViewById(R.id.work_list_item_content_bottom_ll);

		if (type == TYPE_CONTENT) {
			holder.mBottomLL.setVisibility(View.VISIBLE);
			final ZSwipeItem swipeItem=(ZSwipeItem)convertView.findViewById(R.id.work_list_item_content_swipe_item);
			final LinearLayout removeLL = (LinearLayout) convertView
					.findViewById(R.id.work_list_item_content_skip);
			// The position is stored on the button itself, and the click listener below reads it
			// back when it calls remove.
			removeLL.setTag(position);
			holder.mHeadIv = (ImageView) convertView
					.findViewById(R.id.work_list_item_content_head_iv);
			holder.mShortnameTv = (TextView) convertView
					.findViewById(R.id.work_list_item_content_shortname_tv);
			holder.mNameTv = (TextView) convertView
					.findViewById(R.id.work_list_item_content_name_tv);
			holder.mHeadLL = (LinearLayout) convertView
					.findViewById(R.id.work_list_item_content_head_head_ll);
			holder.mHeadTitleTv = (TextView) convertView
					.findViewById(R.id.work_list_item_content_head_title_tv);
			holder.mHeadTimeTv = (TextView) convertView
					.findViewById(R.id.work_list_item_content_head_time_tv);
			holder.mContentTitleTv = (TextView) convertView
					.findViewById(R.id.work_list_item_content_content_title_tv);
			holder.mContentIv = (ImageView) convertView
					.findViewById(R.id.work_list_item_content_content_iv);
			holder.mContentContentTv = (TextView) convertView
					.findViewById(R.id.work_list_item_content_content_content_tv);
			holder.mProgress = (CircleProgress) convertView
					.findViewById(R.id.progressBar);

			// 1100 公告
			if (bizType.equals("1100")) {
				LogUtils.e(work.getDetailUrl());
				if (!TextUtils.isEmpty(work.getImgUrl())) {
					holder.mContentIv.setVisibility(View.VISIBLE);
					holder.mProgress.setVisibility(View.VISIBLE);
					holder.mContentIv.setTag(work.getImgUrl());
					ImageHelper.displayImage(holder.mContentIv,
							holder.mProgress);
				} else {
					holder.mContentIv.setVisibility(View.GONE);
				}
				holder.mProgress.setVisibility(View.GONE);
				holder.mHeadLL
						.setBackgroundResource(R.drawable.work_list_head_bulletin);
			} else {
				holder.mContentIv.setVisibility(View.GONE);
				holder.mProgress.setVisibility(View.GONE);
				LogUtils.e("bizType: " + bizType);
				// Maps each bizType string to a header background, and several codes share one
				// drawable. Any code not listed falls back to the mail header, just like "1000"
				// and "1900".
				switch (bizType){
					case "1500":
					case "1501":
					case "1502":
					case "1503":
					case "2200":
						holder.mHeadLL
								.setBackgroundResource(R.drawable.work_list_head_doc);
						break;
					case "1200":
						holder.mHeadLL
								.setBackgroundResource(R.drawable.work_list_head_plan);
						break;
					case "1000":
					case "1900":
						holder.mHeadLL
								.setBackgroundResource(R.drawable.work_list_head_mail);
						break;
					case "2000":
					case "1100":
						holder.mHeadLL
								.setBackgroundResource(R.drawable.work_list_head_bulletin);
						break;
					case "1300":
						holder.mHeadLL
								.setBackgroundResource(R.drawable.work_list_head_meeting);
						break;
					case "1600":
						holder.mHeadLL
								.setBackgroundResource(R.drawable.work_list_head_collaborate);
						break;
					case "1700":
					case "1800":
						holder.mHeadLL
								.setBackgroundResource(R.drawable.work_list_head_mission);
						break;
					case "2400":
						holder.mHeadLL
								.setBackgroundResource(R.drawable.work_list_head_survey);
						break;
					case "2300":
					case "2700":
						holder.mHeadLL
								.setBackgroundResource(R.drawable.work_list_head_vote);
						break;
					default:
						holder.mHeadLL
								.setBackgroundResource(R.drawable.work_list_head_mail);
						break;
				}
			}

			// If the query returns null, the avatar and short-name views are left untouched,
			// keeping whatever the view last showed.
			Cursor cursor = mDbHelper.queryPersonByUserId(work.getUserId());
			if (cursor != null) {
				String id = work.getUserId();
				Log.d("=====", "work.getUserId()" + work.getUserId());
				String photoUrl = "";
				// With no matching row, photoUrl stays empty, and the card falls through to the
				// initials avatar.
				if (cursor.moveToFirst()) {
					photoUrl = cursor.getString(cursor
							.getColumnIndex("user_img"));//user_img
				}
				cursor.close();
				String name = work.getUser();
				// A photo URL is kept only when it contains "&" and is cut before the first one;
				// for example, "a.jpg&x=1" becomes "a.jpg". A non-blank value without "&" is
				// discarded, which also leads to the initials avatar.
				if (StringHelper.isNotBlank(photoUrl) && photoUrl.contains("&")) {
					photoUrl = photoUrl.substring(0, photoUrl.indexOf("&"));
				} else {
					photoUrl = "";
				}
				if (!TextUtils.isEmpty(photoUrl)) {
					holder.mHeadIv.setTag(photoUrl);
					holder.mShortnameTv.setVisibility(View.GONE);
					// Shows the downloaded photo and hides the initials. The URL placed on the tag
					// just above is what displayImage reads.
					displayImage(holder.mHeadIv);
				} else {
					holder.mHeadIv.setTag(id);
					holder.mHeadIv.setImageResource(ImageHelper
							.getPersonHeadRandom());
					// Keeps the last two characters of the user's name, so "ABCD" shows "CD",
					// while names of two characters or fewer are shown whole. A null user name
					// would throw here.
					String shortName = (name.length() > 2) ? name.substring(
							name.length() - 2, name.length()) : name;
					holder.mShortnameTv.setText(shortName);
					holder.mShortnameTv.setVisibility(View.VISIBLE);
				}
			}

			holder.mHeadTitleTv.setText(Constants.getNameByBizType(bizType));
			// Keeps characters 11 to 15 of the time string, which for a value shaped like
			// yyyy-MM-dd HH:mm:ss is HH:mm. A string shorter than 16 characters throws
			// StringIndexOutOfBoundsException.
			holder.mHeadTimeTv.setText(work.getTime().substring(11, 16));
			// 投票
			if (bizType.equals("2300")) {
				holder.mContentTitleTv.setText("待办投票");
			} else if (bizType.equals("2400")) {
				holder.mContentTitleTv.setText(work.getTitle());
			} else if (bizType.equals("1600")) {
				holder.mContentTitleTv.setText("待办审批");
			} else if (bizType.equals("1500")) {
				holder.mContentTitleTv.setText("待办公文");
			} else {
				holder.mContentTitleTv.setText(StringHelper
						.dealHtml(StringHelper.changeEscapeCharacter((work
								.getTitle()))));
			}

			// The body falls back to the title when content is null, and then goes through the
			// same escape-and-HTML cleanup as the default title.
			holder.mContentContentTv.setText(StringHelper
					.dealHtml(StringHelper
							.changeEscapeCharacter(((work.getContent() == null) ? work
							.getTitle() : work.getContent()))));
			holder.mNameTv.setText(work.getUser());

			removeLL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hands the position saved on the tag to the host and then closes the swipe,
					// so the row does not stay open after removal.
					iWorkOpteration.remove((Integer) removeLL.getTag());
					swipeItem.close();
				}
			});
		} else {
			// Date rows set only the separator text; none of the content widgets exist in that
			// layout.
			holder.mDateTv.setText(work.getTopDate());
		}


	}

	// ViewHolder
	public class Holder {
		TextView mDateTv;
		ImageView mHeadIv;
		TextView mShortnameTv;
		TextView mNameTv;
		LinearLayout mHeadLL;
		TextView mHeadTitleTv;
		TextView mHeadTimeTv;
		TextView mContentTitleTv;
		ImageView mContentIv;
		CircleProgress mProgress;
		TextView mContentContentTv;
		LinearLayout mBottomLL;
	}

	public void displayImage(ImageView tv) {

		// The URL comes from the view's tag, so a caller must call setTag with the URL first, as
		// fillValues does.
		final String imgUrl = (String) tv.getTag();
		// 利用viewaware,，设置监听，当图片加载完成再设置bg
		imageLoader.displayImage(imgUrl, new ViewAware(tv) {
			@Override
			protected void setImageBitmapInto(Bitmap bitmap, View view) {
				((ImageView) view).setImageBitmap(bitmap);
			}

			@Override
			protected void setImageDrawableInto(Drawable arg0, View arg1) {
			}
		}, options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				((ImageView) view)
						.setImageResource(R.drawable.mine_person_infor_icon);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		}, null);
	}

}
