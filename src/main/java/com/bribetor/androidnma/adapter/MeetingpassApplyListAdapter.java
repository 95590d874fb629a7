/*
 * Lists plain strings, each row with a delete icon. Tapping the icon builds an AlertDialog. Its
 * left button passes the row's position to the OnClickDeleteInterface callback and then dismisses
 * the dialog, while its right button only dismisses it. The adapter removes nothing itself. It
 * holds the caller's list by reference, so whatever the callback changes in that list appears when
 * the list view next refreshes.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.ecp.OnClickDeleteInterface;
import com.bribetor.components.AlertDialog;
import com.bribetor.zsyl.glb.R;

import java.util.List;

public class MeetingpassApplyListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private OnClickDeleteInterface delete;
	private List<String> list;

	public MeetingpassApplyListAdapter(Context context, List<String> list,
			OnClickDeleteInterface delete) {
		this.context = context;
		this.list = list;
		this.delete = delete;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored. Each call inflates a new row and a new Holder, so no tag or
		// listener carries over between positions.
		Holder holder = new Holder();
		View view = layoutInflater.inflate(R.layout.meetingpass_apply_list_item,
				null);
		holder.textView = (TextView) view.findViewById(R.id.list_item_txt);
		holder.imageView = (ImageView) view.findViewById(R.id.list_item_img);
		holder.textView.setText(list.get(position));
		holder.imageView.setTag(position);
		holder.view = view;
		view.setTag(holder);

		// The position is copied into a final local so the anonymous listeners can capture it. The
		// delete callback receives this index, not the row's string.
		final int pos = position;
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final AlertDialog dialog=new AlertDialog(context);
				dialog.setTitle("提示")
				.setMsg("您确认要删除该与会人员吗?")
				.setLeftBtnText("确定").setRightBtnText("取消")
				.setLeftBtnListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						delete.delete(pos);
						dialog.dismiss();
					}
				})
				.setRightBtnListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});;
				
			}
		});
		return holder.view;
	}

	/**
	 * Holds the row's views and is stored as the row's tag. getView never reads it back, since
	 * rows are never reused.
	 */
	public class Holder {
		private TextView textView;
		private ImageView imageView;
		private View view;
	}

}
