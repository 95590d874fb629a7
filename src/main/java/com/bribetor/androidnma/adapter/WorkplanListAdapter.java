/*
 * Builds the rows of a work-plan list from WorkplanListInfo items and inflates a fresh row for
 * every position. The numeric plan type is turned into a Chinese label, and the sub-type code
 * picks which counts, names and times fill the three text lines. Each row's creator avatar is
 * drawn by UserPhotoDisplayHelper, using an image URL resolved through ContactDbHelper.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.WorkplanListInfo;
import com.bribetor.util.StringHelper;
import com.bribetor.util.UserPhotoDisplayHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.List;

public class WorkplanListAdapter extends BaseAdapter {

	private List<WorkplanListInfo> data = new ArrayList<WorkplanListInfo>();
	private Context context;
	private LayoutInflater layoutInflater;

	private String type;
	/**
	 * This holder is replaced on every getView call and is never set as a tag, so it only lives
	 * for a single row build.
	 */
	private ItemHolder h;

	public WorkplanListAdapter(Context context,
			List<WorkplanListInfo> customerList) {
		this.context = context;
		this.data = customerList;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkplanListInfo info = data.get(position);

		// convertView is ignored, so every call inflates a new row.
		View view = layoutInflater.inflate(R.layout.workplan_list_item, null);

		h = new ItemHolder();
		h.workplanListTitle = (TextView) view
				.findViewById(R.id.workplan_list_title);
		h.workplanListCenterLeft = (TextView) view
				.findViewById(R.id.workplan_list_center_left);
		h.workplanListCenterRight = (TextView) view
				.findViewById(R.id.workplan_list_center_Right);
		h.workplanListBottom = (TextView) view
				.findViewById(R.id.workplan_list_bottom);
		h.mUserPhoto = (ImageView) view.findViewById(R.id.mail_view_listitem_pic);
		h.personNameShortTextView = (TextView) view.findViewById(R.id.mail_view_person_name_short);

		// Plan type "0" to "5" map to day, week, month, quarter, year and other plans, and "" maps
		// to all types. A null or any other value leaves the label empty.
		String comeType = "";
		if ((info.getPlanType() != null && info.getPlanType().equals("0"))) {
			comeType = "日计划";
		} else if ((info.getPlanType() != null && info.getPlanType().equals("1"))) {
			comeType = "周计划";
		} else if ((info.getPlanType() != null && info.getPlanType()
				.equals("2"))) {
			comeType = "月计划";
		} else if ((info.getPlanType() != null && info.getPlanType()
				.equals("3"))) {
			comeType = "季计划";
		} else if ((info.getPlanType() != null && info.getPlanType()
				.equals("4"))) {
			comeType = "年计划";
		} else if ((info.getPlanType() != null && info.getPlanType()
				.equals("5"))) {
			comeType = "其他计划";
		} else if ((info.getPlanType() != null && info.getPlanType()
				.equals(""))) {
			comeType = "全部类型";
		} 

		// 已阅情况 & 待阅
		if (info.getSubType() != null
				&& info.getSubType().equals("00A")) {
			h.workplanListTitle.setText(info.getPlanTitle());
			h.workplanListCenterLeft.setText("已阅情况:  "
					+ info.getPyReadCount() + "/" + info.getPyCount());
			h.workplanListCenterRight.setText("计划类型:  " + comeType);
			h.workplanListBottom.setText("提交时间:  " + info.getSubTime());

			// 我提交的
		} else if (info.getSubType() != null
				&& info.getSubType().equals("00B")) {
			h.workplanListTitle.setText(info.getPlanTitle());
			h.workplanListCenterLeft.setText("计划类型:  " + comeType);
			h.workplanListCenterRight.setText("");
			h.workplanListBottom
					.setText("上次操作时间:  " + info.getSubTime());

		} else if (info.getSubType() != null
				&& (info.getSubType().equals("00C") || info
						.getSubType().equals("00D"))) {
			h.workplanListTitle.setText(info.getPlanTitle());
			h.workplanListCenterLeft.setText("计  划  人:  "
					+ info.getCreaterName());
			h.workplanListCenterRight.setText("计划类型:  " + comeType);
			h.workplanListBottom.setText("提交时间:  " + info.getSubTime());
		} // 督查实绩
		else if (info.getSubType() != null
				&& info.getSubType().equals("00E")) {
			h.workplanListTitle.setText(info.getPlanTitle());
			h.workplanListTitle.setText(info.getPlanTitle());
			h.workplanListCenterLeft.setText("未提交数:  "
					+ info.getNotSubCount() + "/" + info.getSubCount());
			h.workplanListCenterRight.setText("计划类型:  " + comeType);
			h.workplanListBottom.setText("截止日期:  " + info.getDeadLine());
		}
		// A null head image is passed on as an empty string before its URL is resolved.
		String userIconUrl = ContactDbHelper.getImageUrl(info
				.getPlanHeadImg() == null ? "" : info
				.getPlanHeadImg());
		layoutInflater = LayoutInflater.from(context);
		LinearLayout viewPhoto = (LinearLayout) view
				.findViewById(io.rong.imkit.R.id.user_photo);

		// The creator name must be non-null, because toString() is called on it before
		// StringHelper.getName derives the display name.
		UserPhotoDisplayHelper.getInstance()
				.setImageViewUI(context, viewPhoto, userIconUrl, StringHelper.getName(info.getCreaterName().toString()))
				.displayImageUI();

		return view;
	}

	class ItemHolder {
		public TextView workplanListTitle, workplanListCenterLeft,
				workplanListCenterRight, workplanListBottom;
		public ImageView mUserPhoto;
		public TextView personNameShortTextView;

	}
}
