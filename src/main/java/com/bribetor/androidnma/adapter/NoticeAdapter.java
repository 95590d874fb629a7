/*
 * Shows a list of bulletins from maps keyed by names such as BULLETIN_TITLE, SEND_TIME, SUMMARY
 * and COVER_URL. getView first tells the registered listener which position is being drawn, then
 * inflates a new row and fills it. It greys out read items, loads a cover image when one is given,
 * and shows either the sender's photo or a short name. getTime turns the send time into a relative
 * label such as minutes ago, yesterday or a month-day time. The listener must be set with
 * setItemLoadCompletedListener before the list draws, because getView calls it without a null
 * check.
 */
package com.bribetor.androidnma.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.components.imagepreview.CircleProgress;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.AsyncImageLoader;
import com.bribetor.util.ImageHelper;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NoticeAdapter extends BaseAdapter {

	private List<Map<String, String>> mData;
	private Context mContext;
	private LayoutInflater mInflater;
	private int picMaxWidth;
	private OnItemLoadCompletedListener mListener = null;

	public NoticeAdapter(Context context, List<Map<String, String>> data) {
		mContext = context;
		mData = data;
		mInflater = LayoutInflater.from(context);
		// The context must be an Activity; the width is 80% of the device width, e.g. 1080 gives
		// 864.
		picMaxWidth = (int) (AndroidHelper.getEqumentWidth((Activity) mContext) * 0.8);
	}
	
	public void setItemLoadCompletedListener(OnItemLoadCompletedListener l) {
		mListener = l;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private Bitmap mBitmap = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Called before anything else, with convertView, which is null when there is no view to
		// recycle.
		mListener.onItemLoad(position, convertView);
		final Map<String, String> map = mData.get(position);
		Holder holder = null;
		final View view;
		holder = new Holder();
		// A new row is inflated every time; the holder is still attached to it as its tag.
		view = mInflater.inflate(R.layout.notice_list_item, null);
		holder.titleView = (TextView) view.findViewById(R.id.notice_item_title_tv);
		holder.peopleView = (TextView) view.findViewById(R.id.notice_item_inf_tv);
		holder.timeView = (TextView) view.findViewById(R.id.notice_item_time_tv);
		holder.noticeImage = (ImageView) view.findViewById(R.id.notice_item_iv);
		holder.mSummaryTV = (TextView) view.findViewById(R.id.notice_item_sum);
		/** 用户头像 */
		holder.mUserPhoto = (ImageView) view.findViewById(io.rong.imkit.R.id.user_photo);
		holder.personNameShortTextView = (TextView) view.findViewById(R.id.con_dept_person_name_short);
		holder.mProgress = (CircleProgress) view.findViewById(R.id.progressBar);
		holder.view = view;
		view.setTag(holder);

		// "&nbsp;" entities in the title are shown as plain spaces.
		holder.titleView.setText(mData.get(position).get("BULLETIN_TITLE").replaceAll("&nbsp;", " "));
		final String sender = mData.get(position).get("BULLETIN_SENDER");
		holder.peopleView.setText(sender == null ? "" : sender);
		holder.timeView.setText(getTime(mData.get(position).get("SEND_TIME")));
		// The read state is kept as the title's tag and compared just below, so BULLETIN_STATE
		// must be present or getTag().equals throws.
		holder.titleView.setTag(mData.get(position).get("BULLETIN_STATE"));
		// SUMMARY must be present; an empty summary hides its text view.
		if (!mData.get(position).get("SUMMARY").equals("")) {
			holder.mSummaryTV.setText(mData.get(position).get("SUMMARY"));
		} else {
			holder.mSummaryTV.setVisibility(View.GONE);
		}

		if (holder.titleView.getTag().equals("已读"))
			holder.titleView.setTextColor(mContext.getResources().getColor(R.color.main_office_item_time));
		else
			holder.titleView.setTextColor(mContext.getResources().getColor(R.color.main_office_item_title));

		String imgUrl = mData.get(position).get("COVER_URL");
		// Without COVER_URL both the cover image and its progress ring are hidden; with one, the
		// address goes into the image's tag before ImageHelper.displayImage is called with the
		// view and the ring.
		if (imgUrl != null) {
			holder.noticeImage.setVisibility(View.VISIBLE);
			holder.mProgress.setVisibility(View.VISIBLE);
			holder.noticeImage.setTag(imgUrl);
			ImageHelper.displayImage(holder.noticeImage, holder.mProgress);
		} else {
			holder.noticeImage.setVisibility(View.GONE);
			holder.mProgress.setVisibility(View.GONE);
		}
		/**
		 * 加载头像数据
		 */
		String userPhotoUrl = ContactDbHelper.getImageUrl(mData.get(position).get("BULLETIN_SEND_USERID")) == null ? ""
				: ContactDbHelper.getImageUrl(mData.get(position).get("BULLETIN_SEND_USERID"));
		// getImageUrl is called twice and a null result becomes an empty string. Only an address
		// containing '&' is used, cut before its first '&'; any other value shows the sender's
		// short name over a random default head.
		if (userPhotoUrl.contains("&")) {
			userPhotoUrl = userPhotoUrl.substring(0, userPhotoUrl.indexOf("&"));
			holder.personNameShortTextView.setVisibility(View.GONE);
			holder.mUserPhoto.setTag(userPhotoUrl);
			ImageHelper.displayImage(holder.mUserPhoto);
		} else {
			holder.personNameShortTextView.setVisibility(View.VISIBLE);
			holder.personNameShortTextView.setText(sender == null ? "" : getName(sender));
			holder.mUserPhoto.setBackgroundResource(ImageHelper.getPersonHeadRandom());
		}

		return view;
	}

	private void initNewsPic(String imgUrl, ImageView view) {
		if (StringHelper.isNotBlank(imgUrl) && view != null) {
			String PicUrl = imgUrl;
			view.setTag(PicUrl);
			new AsyncImageLoader().loadDrawableLocaleFile(PicUrl, view, false, new AsyncImageLoader.ImageCallback() {

				@Override
				@SuppressLint("NewApi")
				public void imageLoaded(Drawable imageDrawable, View view, String imageUrl) {
					if (imageDrawable != null && view != null && view.getTag().equals(imageUrl)) {
						BitmapDrawable bd = (BitmapDrawable) imageDrawable;
						Bitmap bm = bd.getBitmap();
						((ImageView) view).setImageBitmap(bm);
					} else {
						Drawable d = mContext.getResources().getDrawable(R.drawable.mine_news_pic_default);
						BitmapDrawable bd = (BitmapDrawable) d;
						Bitmap bm = bd.getBitmap();
						((ImageView) view).setImageBitmap(bm);
					}
				}
			}, 6);
		}
	}

	/**
	 * 节点类
	 */
	public class Holder {
		private TextView titleView, peopleView, timeView, mSummaryTV;
		private ImageView noticeImage;
		@SuppressLint("NewApi")
		private View view;
		/** 用户头像 */
		private ImageView mUserPhoto;
		private TextView personNameShortTextView;
		CircleProgress mProgress;
	}

	/**
	 * 取人员名字最后两个字
	 * 
	 * @param userName
	 * @return
	 */
	private String getName(String userName) {

		// For example 'ABCD' gives 'CD'; names of two or fewer characters are returned whole.
		return userName.length() > 2 ? userName.substring(userName.length() - 2, userName.length()) : userName;
	}

	/**
	 * 显示时间
	 * 
	 * @param startTime
	 * @return
	 */
	public String getTime(String startTime) {
		// The current time is formatted and parsed again so it loses its milliseconds, matching
		// the second precision of startTime. If startTime is null or does not fit the pattern,
		// startTimeD stays null, the second block throws and the result is an empty string.
		String format = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sd = new SimpleDateFormat(format);
		Date endTime = null;
		Date startTimeD = null;
		String time = "";
		String s;
		try {
			endTime = sd.parse(sd.format(new Date()));
			startTimeD = sd.parse(startTime);

		} catch (Exception e) {
			e.printStackTrace();

		}
		try {
			/** 一天的毫秒数 **/
			long nd = 1000 * 24 * 60 * 60;
			/** 一小时的毫秒数 **/
			long nh = 1000 * 60 * 60;
			/** 一分钟的毫秒数 **/
			long nm = 1000 * 60;
			// 获得两个时间的毫秒时间差异
			Long end = endTime.getTime();
			Long start = startTimeD.getTime();
			long diff = end - start;
			// Days are whole 24-hour blocks, not calendar days, so a notice sent 23 hours ago
			// still counts as day 0.
			long day = diff / nd;// 计算差多少天
			long hour = diff % nd / nh;// 计算差多少小时
			long min = diff % nd % nh / nm;// 计算差多少分钟
			long sec = diff % nd % nh % nm / 1000;// 计算差多少秒
			// 输出结果
			LogUtils.e("时间相差：" + day + "天" + hour + "小时" + min + "分钟" + sec + "秒。");

			// For example 90 minutes gives hour 1 and min 30, so '1小时30分钟前'; 26 hours gives day 1,
			// ' 昨天'; 50 hours gives day 2, ' 前天'; three days or more show the send time as MM月dd日
			// HH:mm.
			if (day < 1 && hour >= 1) {

				s = hour + "小时" + min + "分钟前";

			} else if (day < 1 && hour < 1) {
				s = " " + min + "分钟前";

			} else if (day < 2 && day >= 1) {
				s = " 昨天";

			} else if (day < 3 && day >= 2) {
				s = " 前天";

			} else {
				String format1 = "MM月dd日 HH:mm";
				SimpleDateFormat sdf = new SimpleDateFormat(format1);
				time = sdf.format(startTimeD);
				s = " " + time;

			}

		} catch (Exception e) {
			s = "";
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Receives the position and the convertView passed to getView, before the row is built.
	 */
	public interface OnItemLoadCompletedListener {
		void onItemLoad(int position, Object object);
	}
}
