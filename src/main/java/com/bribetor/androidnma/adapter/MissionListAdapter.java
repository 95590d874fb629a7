/*
 * Shows task items in a list, one row per MissionListInfo, with title, progress, priority, a state
 * label coloured by its text, start and due dates, an avatar and an optional checkbox. getView
 * builds each row anew from the shared list. The checkbox listener writes the checked flag back
 * into that same list item, so the selection lives in the data and not in the views. checkAll and
 * reverse change the flags of every item and then ask the list to redraw, which makes getView show
 * the new flags.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.MissionListInfo;
import com.bribetor.util.Cache;
import com.bribetor.util.ImageHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.util.UserPhotoDisplayHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;

public class MissionListAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Held as given by the caller; the checked flags of these items are the selection state that
	 * checkAll, reverse and the row checkboxes read and change.
	 */
	private ArrayList<MissionListInfo> mList;
	private LayoutInflater inflater;
	
	public MissionListAdapter(Context context,ArrayList<MissionListInfo> list) {
		mContext = context;
		mList = list;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public MissionListInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not used, so each row gets its
		// own Holder and its own checkbox listener.
		MissionListInfo mli = mList.get(position);
		final int pos = position;
		final Holder holder = new Holder();
		View view = inflater.inflate(R.layout.mission_list_item, null);
		holder.titleTextView = (TextView) view.findViewById(R.id.mission_list_item_title);
		holder.processTextView = (TextView) view.findViewById(R.id.mission_list_item_progress);
		holder.priorityTextView = (TextView) view.findViewById(R.id.mission_list_item_priority);
		holder.stateTextView = (TextView) view.findViewById(R.id.mission_list_item_state);
		holder.startDateTextView = (TextView) view.findViewById(R.id.mission_list_item_date);
		holder.endDateTextView = (TextView) view.findViewById(R.id.mission_list_item_end);
		holder.checkBox = (CheckBox) view.findViewById(R.id.mission_list_item_img);
		//用户头像
		holder.headIconIv = (ImageView) view.findViewById(R.id.mail_view_listitem_pic);
		holder.shortNameTv = (TextView) view.findViewById(R.id.mail_view_person_name_short);
		
		holder.view = view;
		
		holder.titleTextView.setText("标题:" + StringHelper.ToDBC(mli.getTitle()));
		holder.processTextView.setText("进度: " + mli.getProcess() + "%");
		holder.priorityTextView.setText("优先级: " + mli.getPriority());
		setStateColor(holder.stateTextView,mli.getState());
		// Only the first ten characters of each time are kept, so a value shaped like yyyy-MM-dd
		// HH:mm:ss shows as yyyy-MM-dd; both times must be at least ten characters long or
		// substring throws.
		holder.startDateTextView.setText("开始时间:" + mli.getStartTime().substring(0,10));
		holder.endDateTextView.setText("要求完成时间:" + mli.getEndTime().substring(0,10));
		
		
		//设置头像
		String imgUrl = new ContactDbHelper(mContext).getImageUrl(Cache.ORG_ID, mli.getUserId());
		// An avatar address is used only when it contains '&', and everything from the first '&'
		// on is dropped before it becomes the image view's tag; otherwise a random default head
		// and the short form of the user's name are shown.
		if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains("&")) {
			imgUrl = imgUrl.substring(0, imgUrl.indexOf("&"));
			holder.headIconIv.setTag(imgUrl);
		} else {
			holder.headIconIv.setImageResource(ImageHelper.getPersonHeadRandom());
			// 取用户姓名简称
			holder.shortNameTv.setText(StringHelper.getName(mli.getUserName()));
		}
		UserPhotoDisplayHelper.getInstance().setImageView(mContext, holder.headIconIv).displayImage();
		if (mli.isbIfShow()) {
			holder.checkBox.setVisibility(View.VISIBLE);
			// The stored flag is applied before the listener is attached, so this setChecked does
			// not write back into the item.
			if (mli.isbIfChecked()) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// pos is captured from this call, so a later tick updates the same list item
					// the row was built for.
					mList.get(pos).setbIfChecked(isChecked);
				}
			});
		} else {
			// A hidden checkbox is also unchecked, but the item's own flag is left as it was.
			holder.checkBox.setVisibility(View.GONE);
			holder.checkBox.setChecked(false);
		}
		return holder.view;
	}
	
	private void setProcessColor(TextView tv,String process) {
		try {
			int p = Integer.parseInt(process);
			switch (p) {
			case 0:
				tv.setTextColor(mContext.getResources().getColor(R.color.mission_list_process_undo));
				break;
			case 100:
				tv.setTextColor(mContext.getResources().getColor(R.color.mission_list_process_finished));
				break;
			default:
				tv.setTextColor(mContext.getResources().getColor(R.color.mission_list_process_doing));
				break;
			}
			tv.setText("进度: " + process + "%");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Picks the label background from the state text: not started and not passed share one colour,
	 * while finished, in progress and revoked each have their own. Any other text keeps the
	 * layout's background. The text is shown in every case, and state must not be null since
	 * equals is called on it.
	 */
	private void setStateColor(TextView tv,String state) {
		if (state.equals("未开始") || state.equals("未通过")) {
			tv.setBackgroundColor(mContext.getResources().getColor(R.color.mission_list_state_unstart));
			
		} else if (state.equals("已完成")) {
			tv.setBackgroundColor(mContext.getResources().getColor(R.color.mission_list_state_finished));
		} else if (state.equals("进行中")) {
			tv.setBackgroundColor(mContext.getResources().getColor(R.color.mission_list_state_going));
		} else if (state.equals("已撤销")) {
			tv.setBackgroundColor(mContext.getResources().getColor(R.color.mission_list_state_undo));
		}
		tv.setText(state);
	}
	
	/**
	 * Marks every item checked, including items whose checkbox is hidden, then redraws so the rows
	 * show it.
	 */
	public void checkAll() {
		for (MissionListInfo info : mList) {
			info.setbIfChecked(true);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Flips each item's flag, e.g. checked, unchecked, checked becomes unchecked, checked,
	 * unchecked, then redraws.
	 */
	public void reverse() {
		for (MissionListInfo mli : mList) {
			mli.setbIfChecked(!mli.isbIfChecked());
		}
		notifyDataSetChanged();
	}
	
	
	
	/**
	 * Used only within one getView call; it is not stored as the row's tag.
	 */
	public class Holder{
		private TextView titleTextView;
		private TextView processTextView;
		private TextView priorityTextView;
		private TextView stateTextView;
		private TextView startDateTextView;
		private TextView endDateTextView;
		private CheckBox checkBox;
		private View view;
		//用户头像
		private ImageView headIconIv;
		private TextView shortNameTv;
	}
}
