/*
 * Feeds a list of meeting records, each a map of string fields, into list rows built from
 * hyt_list_item. The constructor keeps the caller's list, and getCount, getItem and getView all
 * read from it by position, so the list must be non-null and positions must stay within its size.
 * getView copies the title, start time, host number and meeting number into text views. It then
 * picks a status label, badge, dot and text colours from MEET_STATE.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.util.List;
import java.util.Map;

public class HytListAdapter extends BaseAdapter {
	/**
	 * 全局Context对象
	 */
	private Context mContext;
	/**
	 * 列表数据对象
	 */
	private List<Map<String, String>> mData;

	/**
	 * Stores the given list itself rather than a copy, so later edits to that list change what the
	 * adapter reports.
	 */
	public HytListAdapter(Context context, List<Map<String, String>> data) {
		mContext = context;
		mData = data;
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	/**
	 * The row id is just the position, so an id follows the slot, not the record, if the list is
	 * reordered.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is never reused, so no text or
		// colour from an earlier row can carry over into this one.
		View view = View.inflate(mContext, R.layout.hyt_list_item, null);
		// Missing title, time, host or number keys fall back to an empty string, but MEET_STATE is
		// kept as it is and may be null.
		Map<String, String> object = mData.get(position);
		// 会议标题
		String title = object.get("MEET_TITLE") == null ? ""
				: object.get("MEET_TITLE");
		// 状态
		String state = object.get("MEET_STATE");
        
		// 开始时间
		String startTime = object.get("START_TIME") == null ? ""
				: object.get("START_TIME");
		// 主持人号码
		String hostNum = object.get("HOST_PHONE") == null ? ""
				: object.get("HOST_PHONE");
		// 会议号码
		String meetNum = object.get("MEET_NO") == null ? ""
				: object.get("MEET_NO");

		TextView meeting_theme = (TextView) view.findViewById(R.id.meeting_theme_tv);
		TextView meeting_state = (TextView) view.findViewById(R.id.meeting_state_tv);
		TextView mMeetingNumberTV = (TextView) view.findViewById(R.id.meeting_number_tv);
		TextView mMeetingHostNumberTV = (TextView) view.findViewById(R.id.meeting_host_number_tv);
		TextView mMeetingStartTimeTV = (TextView) view.findViewById(R.id.meeting_time_tv);
		ImageView leftIcon = (ImageView)view.findViewById(R.id.left_icon_iv);
		// These three views are fixed labels; the only thing changed on them below is their text
		// colour.
		TextView mMeetingTimeTV = (TextView) view.findViewById(R.id.meeting_time);
		TextView mHostTV = (TextView) view.findViewById(R.id.meeting_host_number);
		TextView mNumberTV = (TextView) view.findViewById(R.id.meeting_number);
		
		// Text is set before the state check, so it appears even when the state is blank.
		meeting_theme.setText(title);
		mMeetingNumberTV.setText(meetNum);
		mMeetingHostNumberTV.setText(hostNum);
		mMeetingStartTimeTV.setText(startTime);
		
		
		// A null or blank state skips all styling, leaving the status view, dot and colours as the
		// layout defines them.
		if(StringHelper.isNotBlank(state)){
			// State "1" shows the green in-progress badge; the start time keeps the normal font
			// colour while all other text uses the highlight colour.
			if (state.equals("1")) {
				meeting_state.setText("进行中");
				meeting_state.setVisibility(View.VISIBLE);
				meeting_state.setBackgroundResource(R.drawable.hyt_list_round_conner_green_bg);
				leftIcon.setBackgroundResource(R.drawable.hyt_round_point_green);
				meeting_theme.setTextColor(mContext.getResources().getColor(R.color.app_doc_right_font_col));
				mNumberTV.setTextColor(mContext.getResources().getColor(R.color.app_doc_right_font_col));
				mHostTV.setTextColor(mContext.getResources().getColor(R.color.app_doc_right_font_col));
				mMeetingTimeTV.setTextColor(mContext.getResources().getColor(R.color.app_doc_right_font_col));
				mMeetingNumberTV.setTextColor(mContext.getResources().getColor(R.color.app_doc_right_font_col));
				mMeetingHostNumberTV.setTextColor(mContext.getResources().getColor(R.color.app_doc_right_font_col));
				mMeetingStartTimeTV.setTextColor(mContext.getResources().getColor(R.color.font_color));

			} else if (state.equals("2")) {
				meeting_state.setText("已结束");
				meeting_state.setVisibility(View.VISIBLE);
				meeting_state.setBackgroundResource(R.drawable.hyt_list_round_conner_grey_bg);
				leftIcon.setBackgroundResource(R.drawable.hyt_round_point_blue);
				meeting_theme.setTextColor(mContext.getResources().getColor(R.color.darkgrey));
				mNumberTV.setTextColor(mContext.getResources().getColor(R.color.darkgrey));
				mHostTV.setTextColor(mContext.getResources().getColor(R.color.darkgrey));
				mMeetingTimeTV.setTextColor(mContext.getResources().getColor(R.color.darkgrey));
				mMeetingNumberTV.setTextColor(mContext.getResources().getColor(R.color.darkgrey));
				mMeetingHostNumberTV.setTextColor(mContext.getResources().getColor(R.color.darkgrey));
				mMeetingStartTimeTV.setTextColor(mContext.getResources().getColor(R.color.darkgrey));

			} else {
				meeting_state.setText("未开始");
				meeting_state.setVisibility(View.VISIBLE);
				meeting_state.setBackgroundResource(R.drawable.hyt_list_round_conner_red_bg);
				leftIcon.setBackgroundResource(R.drawable.hyt_round_point_red);
				meeting_theme.setTextColor(mContext.getResources().getColor(R.color.app_doc_right_font_col));
				mNumberTV.setTextColor(mContext.getResources().getColor(R.color.app_doc_right_font_col));
				mHostTV.setTextColor(mContext.getResources().getColor(R.color.app_doc_right_font_col));
				mMeetingTimeTV.setTextColor(mContext.getResources().getColor(R.color.app_doc_right_font_col));
				mMeetingNumberTV.setTextColor(mContext.getResources().getColor(R.color.app_doc_right_font_col));
				mMeetingHostNumberTV.setTextColor(mContext.getResources().getColor(R.color.app_doc_right_font_col));
				mMeetingStartTimeTV.setTextColor(mContext.getResources().getColor(R.color.font_color));

			}
		}
		


		// The view returned is always the newly inflated one, never convertView.
		return view;
	}
	
	
}
