/*
 * Binds a list of meeting records, each a map of string fields, to rows showing the title, start
 * time, attendee summary and state. getView inflates a new row per call, and a missing START_TIME
 * shows as empty text. The attendee summary and the state label are set only when their values are
 * not blank; otherwise the layout defaults stay.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.util.List;
import java.util.Map;

public class MeetingpassListAdapter extends BaseAdapter{
	
	private Context  mContext;
	private List<Map<String, String>> mData;
	
	public MeetingpassListAdapter (Context context,List<Map<String, String>> data) {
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
		View mView=View.inflate(mContext, R.layout.meetingpass_list_item, null);
		Map<String,String> itemData = mData.get(position);
		String title = itemData.get("MEET_TITLE");
		String state = itemData.get("MEET_STATE");
		
		String startTime = "";
		if(itemData.get("START_TIME") == null){
			startTime = "";
		}else{
			startTime = itemData.get("START_TIME");
		}
		
		String meetingUser = itemData.get("MEET_USER");
		TextView meetingStateTV=(TextView) mView.findViewById(R.id.meeting_state_tv);
		TextView meetingNumberTV=(TextView) mView.findViewById(R.id.meeting_number);
		TextView meetingUserTV=(TextView) mView.findViewById(R.id.meeting_user);
		TextView meetingStartTimeTV=(TextView) mView.findViewById(R.id.meeting_time_tv);
		
		meetingNumberTV.setText(title);
		meetingStartTimeTV.setText(startTime);
		
		int userNum = 0;
		// Only the part of MEET_USER before the first ";" is used, and its comma-separated names
		// are counted. For "A,B,C,;D" the first part is "A,B,C,". split drops the trailing empty
		// string, giving 3, then the trailing comma is cut and the row shows "A,B,C等3人".
		if(StringHelper.isNotBlank(meetingUser)){
			String[] users = meetingUser.split(";");
			new StringBuffer();
			userNum = users[0].split(",").length;
			
			if(users[0].endsWith(",")){
				users[0] = users[0].substring(0, users[0].length()-1);
			}
			meetingUserTV.setText(users[0].toString().trim() + "等"+userNum+"人");
		}
		
		
		// State "1" shows "进行中" (in progress), "2" shows "已结束" (ended), and any other non-blank
		// value hides the label. A blank state leaves the label as the layout defines it.
		if(StringHelper.isNotBlank(state)){
			if(state.equals("1")){
				meetingStateTV.setText("进行中");
				meetingStateTV.setVisibility(View.VISIBLE);
			}else if(state.equals("2")){
				meetingStateTV.setText("已结束");
				meetingStateTV.setVisibility(View.VISIBLE);
			}else{
				meetingStateTV.setVisibility(View.GONE);
			}
		}
		
		return mView;
	}
	
}
