/*
 * Shows vote and survey entries in one list from string maps. Vote keys are preferred, with survey
 * keys used when the vote value is empty or absent. Each row shows a subject, a creation time, a
 * sender text and the sender's photo, with the label chosen from the vote and type flags given to
 * the constructor. Rows are recycled through a Holder stored as the view tag.
 */
package com.bribetor.androidnma.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.util.UserPhotoDisplayHelper;
import com.bribetor.zsyl.glb.R;

import java.util.List;
import java.util.Map;

public class VoteSurveyAdapter extends BaseAdapter {

	private Context mContext;
	private List<Map<String, String>> mData;
	private LayoutInflater mInflater;
	private String type = "1";
	private boolean vote = false;
	/**
	 * vote is unboxed into a boolean, so passing null throws a NullPointerException here.
	 */
	public VoteSurveyAdapter(Context context, List<Map<String, String>> data, String type, Boolean vote) {
		super();
		mContext = context;
		mData = data;
		mInflater = LayoutInflater.from(context);
		this.type = type;
		this.vote = vote;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		Map<String, String> map = mData.get(position);
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.list_item_simple_vote,null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.participant = (TextView) convertView.findViewById(R.id.tv_content);
			holder.time = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.joni = (TextView) convertView.findViewById(R.id.joni_t);
			holder.mUserPhoto = (LinearLayout)convertView.findViewById(io.rong.imkit.R.id.user_photo);
			holder.view = convertView;
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// 显示数据
		String subject = mData.get(position).get("VOTE_SUBJECT");
		// The subject falls back to SURVEY_SUBJECT when VOTE_SUBJECT is blank, so one map shape
		// serves either kind.
		if (StringHelper.isBlank(subject)) {
			subject = mData.get(position).get("SURVEY_SUBJECT");
		}
		// type is only compared when vote is true, so it may be null otherwise; vote true with
		// type "2" labels the row 发起人, while vote false gives 参与人 whatever type is.
		if(vote && !type.equals("1")){
			holder.joni.setText("发起人:");
		}else{
			holder.joni.setText("参与人:");
		}
		holder.titleView.setText(subject);
		holder.time.setText(mData.get(position).get("CREATE_TIME"));
		// Unlike the subject check, this one tests only for null, so an empty VOTE_SEND is still
		// shown.
		if(mData.get(position).get("VOTE_SEND") != null) {
			holder.participant.setText(mData.get(position).get("VOTE_SEND"));
		}else {
			holder.participant.setText(mData.get(position).get("SURVEY_SEND"));
		}
		String id = mData.get(position).get("SEND_USER_ID");
		if (StringHelper.isBlank(id)) {
			id = mData.get(position).get("SEND_USER_ID");
		}
		
		// The photo URL is looked up from ContactDbHelper by sender id, and the sender name from
		// SEND_USER_NAME is passed along with it.
		UserPhotoDisplayHelper.getInstance()
				.setImageViewUI(mContext, holder.mUserPhoto, ContactDbHelper.getImageUrl(id), StringHelper.getName(mData.get(position).get("SEND_USER_NAME")))
				.displayImageUI();
		return convertView;
	}
	public class Holder {
		@SuppressLint("NewApi")
		private View view;
		private TextView titleView;
		private TextView time;
		private TextView participant;
		private TextView joni;
		private LinearLayout mUserPhoto;
	}
}
