/*
 * Fills a grid of app tiles from a list of maps, each giving a 'type' code and a 'name'. getView
 * recycles convertView, sets the tile's icon from the type and its label from the name, and stores
 * the type as the tile's tag. A click on the tile or on its label reaches the LoginInfoInterface
 * with the tile view, so the type travels with the view that is passed on.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.LoginInfoInterface;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyGridAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The initial empty list is replaced by the constructor's list, which is held as given.
	 */
	private List<Map<String, String>> mAppList = new ArrayList<Map<String, String>>();
	private LoginInfoInterface mLoginInfoInterface;
	

	public MyGridAdapter(Context mContext,
			List<Map<String, String>> ls,
			LoginInfoInterface loginInfoInterface) {
		this.mContext = mContext;
		mAppList = ls;
		mLoginInfoInterface = loginInfoInterface;
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the map, so callers that need the data must
		// index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view gets new listeners and a new tag below, so it never reports the type of
		// the tile it showed before.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.app_grid_item,
					parent, false);
		}
		final RelativeLayout mGridRl = (RelativeLayout) convertView.findViewById(R.id.grid_rl);
		mGridRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mLoginInfoInterface.OnItemClick(mGridRl);
			}
		});

		TextView tv = (TextView) convertView.findViewById(R.id.tv_item);
		// Clicks on the label are forwarded through performClick, so they take the same path as
		// clicks on the tile.
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGridRl.performClick();
			}
		});
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_item);
		addIcon(iv, mAppList.get(position).get("type"));
		tv.setText(mAppList.get(position).get("name"));
		mGridRl.setTag(mAppList.get(position).get("type"));
		return convertView;
	}

	/**
	 * Maps a type code to its icon; '1000' and any code not listed both end with the mail icon.
	 * The type must not be null, since equals is called on it. The icon is set as the view's
	 * background, not as its image.
	 */
	private void addIcon(ImageView iv, String type) {
		int resId = R.mipmap.main_app_mail_item;
		if (type.equals("1000")) {
			resId = R.mipmap.main_app_mail_item;
		} else if (type.equals("1100")) {
			resId = R.mipmap.main_app_notice_item;
		} else if (type.equals("1200")) {
			resId = R.mipmap.main_app_document_item;
		} else if (type.equals("1300")) {
			resId = R.mipmap.main_app_meeting_item;
		} else if (type.equals("1501")) {
			resId = R.mipmap.main_app_docin_item;
		} else if (type.equals("1502")) {
			resId = R.mipmap.main_app_docout_item;
		} else if (type.equals("1503")) {
			resId = R.mipmap.main_app_docread_item;
		} else if (type.equals("1600")) {
			resId = R.mipmap.main_app_coll_item;
		} else if (type.equals("1700")) {
			resId = R.mipmap.main_app_mission_item;
		} else if (type.equals("1900")) {
			resId = R.mipmap.main_app_report_item;
		} else if (type.equals("2200")) {
			resId = R.mipmap.main_app_attendance_item;
		} else if (type.equals("1800")) {
			resId = R.mipmap.main_app_plan_item;
		} else if (type.equals("2300")) {
			resId = R.mipmap.main_app_vote_item;
		} else if (type.equals("2400")) {
			resId = R.mipmap.main_app_survey_item;
		} else if (type.equals("2700")) {
			resId = R.mipmap.main_app_calendar_item;
		} else if (type.equals("2000")) {
			resId = R.mipmap.main_app_message_item;
		} else if (type.equals("ecp")) {
			resId = R.mipmap.main_app_ecp_item;
		} else if (type.equals("189mail")) {
			resId = R.mipmap.main_app_189mail_item;
		} else if (type.equals("2900")) {
			resId = R.mipmap.main_app_meetingpass_item;
		}else if (type.equals("7000")) {
			resId = R.mipmap.main_app_wage_item;
		}else if(type.equals("3100")) {
			resId = R.mipmap.main_app_wq_item;
		} else if (type.equals("6300")) {
			resId = R.mipmap.main_app_rota_item;
		} else if (type.equals("6400")) {
			resId = R.mipmap.main_app_derelation_item;
		} else if (type.equals("6500")) {
			resId = R.mipmap.main_app_literature_item;
		} else if (type.equals("6700")) {
			resId = R.mipmap.main_app_cm_item;
		}
		iv.setBackgroundResource(resId);
	}


}
