/*
 * Binds a list of meeting rows, each a map of string fields, to list item views. getView inflates
 * a fresh row on every call. It fills the title, room, date and time range and proposer from fixed
 * keys. It shows the join icon only for rows whose IS_USER_SELF value is "ok". The caller's list
 * is kept by reference, so getCount and getView always read its current contents.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.zsyl.glb.R;

import java.util.List;
import java.util.Map;

public class MeetingListAdapter extends BaseAdapter{
	
	private Context  mContext;
	private List<Map<String, String>> mData;
	
	public MeetingListAdapter (Context context,List<Map<String, String>> data) {
		mContext = context;
		mData = data;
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
		View mView=View.inflate(mContext, R.layout.meeting_list_item, null);
		Map<String,String> itemData = mData.get(position);
		ImageView isJoin=(ImageView) mView.findViewById(R.id.meeting_list_item_meet_join);
		TextView mTitle=(TextView) mView.findViewById(R.id.meeting_list_item_meet_title);
		TextView mRoom=(TextView) mView.findViewById(R.id.meeting_list_item_meet_room);
		TextView mDate=(TextView) mView.findViewById(R.id.meeting_list_item_meet_date);
		TextView mProposer=(TextView) mView.findViewById(R.id.meeting_list_item_meet_proposer);
		
		mTitle.setText(itemData.get("MEET_TITLE"));
		
		// append adds the value after whatever text the layout already puts in the view. It is
		// added only once because every call inflates a new view.
		mRoom.append(itemData.get("M_ROOM_NAME"));
		// The fields are joined as "MEET_DATE   MEET_START_TIME ~ MEET_END_TIME". A missing key
		// becomes the text "null" through string concatenation.
		mDate.append(itemData.get("MEET_DATE")+"   "+itemData.get("MEET_START_TIME")+" ~ "+itemData.get("MEET_END_TIME"));
		mProposer.append(itemData.get("APPLY_PERSON"));
		
		// Each row must carry IS_USER_SELF, since equals is called on its value. Any value other
		// than "ok" hides the icon.
		if(itemData.get("IS_USER_SELF").equals("ok")){
			isJoin.setVisibility(View.VISIBLE);
		}else{
			isJoin.setVisibility(View.GONE);
		}
		return mView;
	}
	
}
