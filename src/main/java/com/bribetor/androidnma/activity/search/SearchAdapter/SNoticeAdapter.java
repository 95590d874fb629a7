/*
 * Binds a list of notice records, each a map of string fields, to list rows. Each row shows the
 * title, the sender, a relative send time, an optional summary, an optional cover image and the
 * sender's avatar. getView reads the fields by key and calls getTime to turn SEND_TIME into a
 * label such as minutes or hours ago. It also looks up the sender's photo URL through
 * ContactDbHelper; when no usable URL is found, getName supplies the last two characters of the
 * sender name as a text avatar. Images are handed to ImageHelper through the URL placed on each
 * image view's tag.
 */
package com.bribetor.androidnma.activity.search.SearchAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.components.imagepreview.CircleProgress;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.ImageHelper;
import com.bribetor.util.LogUtils;
import com.bribetor.zsyl.glb.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 加载通知公告列表
 */
public class SNoticeAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;

	private List<Map<String, String>> mData;

	private Bitmap mBitmap = null;
	private int picMaxWidth;// 图片最大宽度

	/**
	 * The context must be an Activity, because it is cast to one to read the screen width;
	 * picMaxWidth is set to 80% of that width.
	 */
	public SNoticeAdapter(Context context,
			List<Map<String, String>> data) {
		mContext = context;
		mData = data;
		mInflater = LayoutInflater.from(context);
		picMaxWidth = (int) (AndroidHelper.getEqumentWidth((Activity) mContext) * 0.8);
	}

	@Override
	public int getCount() {
		return this.mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so each view is
		// built from scratch and its Holder is only filled here.
		Map<String, String> map = mData.get(position);
		Holder holder = new Holder();
		convertView = mInflater.inflate(R.layout.notice_list_item, null);
		holder.titleView = (TextView) convertView
				.findViewById(R.id.notice_item_title_tv);
		holder.peopleView = (TextView) convertView
				.findViewById(R.id.notice_item_inf_tv);
		holder.timeView = (TextView) convertView
				.findViewById(R.id.notice_item_time_tv);
		holder.noticeImage = (ImageView) convertView
				.findViewById(R.id.notice_item_iv);
		holder.mSummaryTV = (TextView) convertView
				.findViewById(R.id.notice_item_sum);
		holder.mUserPhoto = (ImageView) convertView
				.findViewById(io.rong.imkit.R.id.user_photo);
		holder.personNameShortTextView = (TextView) convertView
				.findViewById(R.id.con_dept_person_name_short);
		holder.mProgress = (CircleProgress) convertView.findViewById(R.id.progressBar);
		holder.view = convertView;
		convertView.setTag(holder);
		// Any &nbsp; entities in the title are turned into plain spaces before display.
		holder.titleView.setText(mData.get(position).get("BULLETIN_TITLE").replaceAll("&nbsp;", " "));
		String sender = mData.get(position).get("BULLETIN_SENDER");
		holder.peopleView
				.setText(sender == null ? "" : sender);
		holder.timeView.setText(getTime(mData.get(position).get("SEND_TIME")));
		holder.titleView.setTag(mData.get(position).get("BULLETIN_STATE"));

		// An empty summary hides its text view; any other value is shown as it is.
		if (!mData.get(position).get("SUMMARY").equals("")) {
			holder.mSummaryTV.setText(mData.get(position).get("SUMMARY"));
		} else {
			holder.mSummaryTV.setVisibility(View.GONE);
		}

		holder.titleView.setTextColor(mContext.getResources().getColor(
				R.color.main_office_item_title));
		String imgUrl = mData.get(position).get("COVER_URL");

		// With a cover URL, the image and its progress ring are shown; without one, both are
		// hidden. The URL reaches ImageHelper.displayImage only through the view's tag, since the
		// call itself takes no URL.
		if (imgUrl != null) {
			holder.noticeImage.setVisibility(View.VISIBLE);
			holder.mProgress.setVisibility(View.VISIBLE);
			holder.noticeImage.setTag(imgUrl);
			ImageHelper.displayImage(holder.noticeImage, holder.mProgress);
		} else {
			holder.noticeImage.setVisibility(View.GONE);
			holder.mProgress.setVisibility(View.GONE);
		}

		// The photo URL comes from the contact database by sender user id. A null result becomes
		// an empty string so that the contains check below can run.
		String userPhotoUrl = "";
		if ((ContactDbHelper
				.getImageUrl(mData.get(position).get("BULLETIN_SEND_USERID"))) == null) {
			userPhotoUrl = "";
		} else {
			userPhotoUrl = ContactDbHelper.getImageUrl(mData.get(position).get("BULLETIN_SEND_USERID"));
		}
		// Only a URL containing '&' is used as a photo: it is cut at the first '&' and loaded into
		// the photo view. Otherwise the avatar shows the sender's short name over a random head
		// background.
		if (userPhotoUrl.contains("&")) {
			userPhotoUrl = userPhotoUrl.substring(0,
					userPhotoUrl.indexOf("&"));
			holder.personNameShortTextView.setVisibility(View.GONE);
			holder.mUserPhoto.setTag(userPhotoUrl);
			ImageHelper.displayImage(holder.mUserPhoto);
		} else {
			holder.personNameShortTextView.setVisibility(View.VISIBLE);
			holder.personNameShortTextView
					.setText(sender == null ? "" : getName(sender));
			holder.mUserPhoto.setBackgroundResource(ImageHelper
					.getPersonHeadRandom());
		}

		return convertView;
	}

	/**
	 * Keeps the last two characters of a name longer than two, so a four-character name keeps its
	 * third and fourth characters. A name of one or two characters is returned unchanged.
	 */
	private String getName(String userName) {
		if (userName.length() > 2) {
			userName = userName.substring(userName.length() - 2,
					userName.length());
		}
		return userName;
	}

	public class Holder {
		CircleProgress mProgress;
		private TextView titleView;
		private TextView peopleView;
		private TextView timeView;
		private ImageView noticeImage;
		private TextView mSummaryTV;
		private ImageView mUserPhoto;
		private TextView personNameShortTextView;
		@SuppressLint("NewApi")
		private View view;
	}

	/**
	 * Turns a 'yyyy-MM-dd HH:mm:ss' send time into a relative label by splitting the elapsed
	 * milliseconds into whole days, hours, minutes and seconds.
	 */
	public String getTime(String startTime) {
		String time = null;
		String format = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sd = new SimpleDateFormat(format);
		Date endDate = null;
		Date startDate = null;
		try {
			// Now is formatted and reparsed with the same pattern, which drops its milliseconds so
			// both times have whole-second precision.
			endDate = sd.parse(sd.format(new Date()));
			startDate = sd.parse(startTime);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If the send time could not be parsed, startDate is still null and getTime() throws here,
		// so the catch returns an empty string.
		try {

			long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数

			long nh = 1000 * 60 * 60;// 一小时的毫秒数

			long nm = 1000 * 60;// 一分钟的毫秒数

			long ns = 1000;// 一秒钟的毫秒数

			Long start = startDate.getTime();

			Long end = endDate.getTime();

			// 获得两个时间的毫秒时间差异

			long diff = end - start;

			long day = diff / nd;// 计算差多少天

			long hour = diff % nd / nh;// 计算差多少小时

			long min = diff % nd % nh / nm;// 计算差多少分钟

			long sec = diff % nd % nh % nm / ns;// 计算差多少秒
			//输出结果
			LogUtils.e("时间相差：" + day + "天" + hour + "小时" + min + "分钟" + sec + "秒。");

			// Days count whole 24-hour spans, not calendar days. Example: 1 h 30 min elapsed gives
			// day 0, hour 1 → '1小时30分钟前'; 26 h gives day 1 → ' 昨天'; 50 h gives day 2 → ' 前天'.
			// Three days or more shows the send time as month, day, hour and minute.
			if (day < 1 && hour >= 1) {
				time = hour + "小时" + min + "分钟前";
			} else if (day < 1 && hour < 1) {
				time = " " + min + "分钟前";
			} else if (day < 2 && day >= 1) {
				time = " 昨天";
			} else if (day < 3 && day >= 2) {
				time = " 前天";
			} else {
				String timeNow = "MM月dd日 HH:mm";
				time = " " + new SimpleDateFormat(timeNow).format(start);
			}

		} catch (Exception e) {
			e.printStackTrace();
			time = "";
		}

		return time;
	}
}
