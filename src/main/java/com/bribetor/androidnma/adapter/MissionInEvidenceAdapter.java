/*
 * Lists mission evidence entries; each row shows submitter name, time, a coloured progress state,
 * an optional location, a description and, when attachments exist, an icon that opens them. Rows
 * are inflated fresh on every call, so views shown only under a condition start from the layout's
 * defaults. Tapping the attachment icon turns the entry's raw attachment maps into FileInfo
 * objects. It hands them, with the dialog's file container, to AttachAddInterface, then shows the
 * dialog.
 */
package com.bribetor.androidnma.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.mission.AttachAddInterface;
import com.bribetor.androidnma.domain.FileInfo;
import com.bribetor.androidnma.domain.MissionInEvidence;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MissionInEvidenceAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<MissionInEvidence> mList;
	private AttachAddInterface mAddInterface;
	private AlertDialog.Builder builder;
	private AlertDialog dialog;

	public MissionInEvidenceAdapter(Context context,
			ArrayList<MissionInEvidence> list, AttachAddInterface mAddInterface) {
		this.mContext = context;
		this.mList = list;
		this.mAddInterface = mAddInterface;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public MissionInEvidence getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MissionInEvidence evidence = mList.get(position);
		final int pos = position;
		// A new holder and layout are made for every position and convertView is not reused, so
		// the location and attachment views are only ever switched to visible here.
		Holder holder = new Holder();
		convertView = inflater.inflate(R.layout.mission_in_evidence_list_item,
				null);
		holder.nameTextView = (TextView) convertView
				.findViewById(R.id.mission_in_evidence_item_user_name);
		holder.timeTextView = (TextView) convertView
				.findViewById(R.id.mission_in_evidence_item_create_time);
		holder.percentTextView = (TextView) convertView
				.findViewById(R.id.mission_in_evidence_item_percentage);
		holder.locateTextView = (TextView) convertView
				.findViewById(R.id.mission_in_evidence_item_locate);
		holder.describeTextView = (TextView) convertView
				.findViewById(R.id.mission_in_evidence_item_describe);
		holder.attachImageView = (ImageView) convertView
				.findViewById(R.id.mission_in_evidence_item_attach);
		holder.view = convertView;
		holder.nameTextView.setText(evidence.getName());
		holder.timeTextView.setText(evidence.getTime());
		// percent holds a state word, which setStateColor both colours and displays.
		setStateColor(holder.percentTextView, evidence.getPercent());
		if (StringHelper.isNotBlank(evidence.getLocate())) {
			holder.locateTextView.setText(evidence.getLocate());
			holder.locateTextView.setVisibility(View.VISIBLE);
		}
		holder.describeTextView.setText(evidence.getDescribe());
		// The attachment icon and its listener are set up only when the entry has at least one
		// attachment map.
		if (evidence.getList() != null && evidence.getList().size() > 0) {
			holder.attachImageView.setVisibility(View.VISIBLE);
			holder.attachImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Dialog dialog = new Dialog(mContext, R.style.dialog);
					View view = inflater.inflate(
							R.layout.mission_in_evidence_list_item_attach,
							null);
					final LinearLayout attachFileLL = (LinearLayout) view
							.findViewById(R.id.mission_in_evidence_list_item_attach_file);

					// The entry is read again from mList at click time through the captured
					// position, so the list must still hold that index when the icon is clicked.
					List<Map<String, String>> ls = mList.get(pos).getList();
					List<FileInfo> fileList = new ArrayList<FileInfo>();
					// Each map's MISSION_FILE_ID, MISSION_FILE_TITLE, MISSION_FILE_SIZE and
					// MISSION_FILE_TYPE values become one FileInfo; a missing key leaves that
					// field null.
					for (int i = 0, j = ls.size(); i < j; i++) {
						FileInfo fi = new FileInfo();
						fi.setFileId(ls.get(i).get("MISSION_FILE_ID"));
						fi.setFileName(ls.get(i).get("MISSION_FILE_TITLE"));
						fi.setFileSize(ls.get(i).get("MISSION_FILE_SIZE"));
						fi.setFileType(ls.get(i).get("MISSION_FILE_TYPE"));
						fileList.add(fi);
					}
					// The callback gets the files and the dialog's container layout before the
					// content is set and the dialog is shown.
					mAddInterface.attachAdd(fileList, attachFileLL);

					dialog.setContentView(view);
					dialog.setCancelable(true);
					// Both the back key and a tap outside dismiss the dialog.
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			});
		}
		return holder.view;
	}

	/**
	 * "未开始" and "未通过" get the unpass colour, "已完成" the finished colour and "进行中" the doing colour;
	 * any other text keeps the current colour. A null state throws before the text is set.
	 */
	private void setStateColor(TextView tv, String state) {
		if (state.equals("未开始") || state.equals("未通过")) {
			tv.setTextColor(mContext.getResources().getColor(
					R.color.mission_list_state_unpass));
		} else if (state.equals("已完成")) {
			tv.setTextColor(mContext.getResources().getColor(
					R.color.mission_list_process_finished));
		} else if (state.equals("进行中")) {
			tv.setTextColor(mContext.getResources().getColor(
					R.color.mission_list_state_doing));
		}
		tv.setText(state);
	}

	/**
	 * The child views of one row, plus the row root that getView returns.
	 */
	public class Holder {
		private TextView nameTextView;
		private TextView timeTextView;
		private TextView percentTextView;
		private TextView locateTextView;
		private TextView describeTextView;
		private ImageView attachImageView;
		private View view;
	}
}
