/*
 * Lists plain strings with a delete icon on each row. Tapping the icon builds a Dialog from the
 * common_del_dialog layout with confirm and cancel texts, sizes its window to the width and height
 * given to the constructor, and shows it. Confirm passes the row's position to the
 * OnClickDeleteInterface callback and closes the dialog; cancel only closes it. Removing the entry
 * is left to the callback, which works on the same list the adapter holds by reference.
 */
package com.bribetor.androidnma.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.ecp.OnClickDeleteInterface;
import com.bribetor.zsyl.glb.R;

import java.util.List;

public class MessageSendAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private OnClickDeleteInterface delete;
	private List<String> list;
	/**
	 * The dialog window size is handed unchanged to Window.setLayout, so it is in pixels or a
	 * ViewGroup.LayoutParams constant such as MATCH_PARENT.
	 */
	private int width;
	private int height;

	public MessageSendAdapter(Context context, List<String> list,
			OnClickDeleteInterface delete,int width,int height) {
		this.context = context;
		this.list = list;
		this.delete = delete;
		this.width=width;
		this.height=height;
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
		// convertView is ignored. Every call inflates a new row and Holder, so listeners and tags
		// never carry over from another position.
		Holder holder = new Holder();
		View view = layoutInflater.inflate(R.layout.message_send_list_item,
				null);
		holder.textView = (TextView) view.findViewById(R.id.ecp_apply_meeting_list_item_txt);
		holder.imageView = (ImageView) view.findViewById(R.id.ecp_apply_meeting_list_item_img);
		holder.textView.setText(list.get(position));
		holder.imageView.setTag(position);
		holder.view = view;
		view.setTag(holder);

		// Copied to a final local for the anonymous listeners. The callback receives this index
		// rather than the row's text.
		final int pos = position;
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new dialog is built on each tap, styled with dialog_bg_transparent from the
				// app resources.
				final Dialog mDialog = new Dialog(context,R.style.dialog_bg_transparent);
				View view = View.inflate(context, R.layout.common_del_dialog, null);
				TextView msgTV = (TextView) view.findViewById(R.id.common_del_dialog_msg_tv);
				msgTV.setText("您确认要删除该号码吗?");
        		TextView leftTv = (TextView) view.findViewById(R.id.common_del_dialog_left_tv);
        		leftTv.setText("确定");
        		TextView rightTv = (TextView) view.findViewById(R.id.common_del_dialog_right_tv);
        		rightTv.setText("取消");
        		leftTv.setOnClickListener(new View.OnClickListener() {
        			
        			@Override
        			public void onClick(View v) {
        				delete.delete(pos);
        				mDialog.dismiss();
        			}
        		});
        		rightTv.setOnClickListener(new View.OnClickListener() {
        			
        			@Override
        			public void onClick(View v) {
        				mDialog.dismiss();
        			}
        		});        		
        		mDialog.setContentView(view);
				// The width and height from the constructor are applied to the window after the
				// content view is set and before the dialog is shown.
				mDialog.getWindow().setLayout(width, height);
        		mDialog.show();
			}
		});
		return holder.view;
	}

	/**
	 * Stored as the row's tag, but getView never reads it back because rows are not reused.
	 */
	public class Holder {
		private TextView textView;
		private ImageView imageView;
		private View view;
	}

}
