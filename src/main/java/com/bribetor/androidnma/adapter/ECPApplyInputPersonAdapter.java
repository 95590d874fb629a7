/*
 * Lists attendee names, each with a delete icon. Tapping an icon opens a confirmation dialog sized
 * x by y. Confirming passes the row position to the OnClickDeleteInterface callback, and
 * cancelling only closes the dialog. The adapter never changes its list itself; it only reports
 * the position to the callback.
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

public class ECPApplyInputPersonAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	private LayoutInflater layoutInflater;
	/**
	 * x and y are the dialog window's width and height, passed to setLayout.
	 */
	private int x;
	private int y;
	public ECPApplyInputPersonAdapter(Context context,List<String> list,OnClickDeleteInterface delete,int x,int y){
		this.context = context;
		this.list = list;
		this.delete = delete;
		this.x=x;
		this.y = y;

		this.layoutInflater = LayoutInflater.from(context);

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
		// The position is captured for the confirm listener; because each call inflates a new row,
		// the captured value matches the row as drawn at that moment.
		int pos = position;
		Holder holder = new Holder();
		View view = layoutInflater.inflate(R.layout.app_ecp_apply_meeting_list_item, null);
		holder.textView = (TextView)view.findViewById(R.id.ecp_apply_meeting_list_item_txt);
		holder.imageView = (ImageView) view.findViewById(R.id.ecp_apply_meeting_list_item_img);
		holder.textView.setText(list.get(position));
		holder.imageView.setBackgroundResource(R.drawable.app_ecp_delete_people_selected);
		holder.imageView.setTag(Integer.valueOf(position));
		holder.view = view;
		view.setTag(holder);
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override  
			public void onClick(View v) {		
			    	// A new dialog is created on each tap, using the transparent-background style.
			    	final Dialog mDialog = new Dialog(context,R.style.dialog_bg_transparent);   
			        View  view = View.inflate(context, R.layout.common_del_dialog, null);
			        TextView msgTv =  (TextView)view.findViewById(R.id.common_del_dialog_msg_tv);
			        msgTv.setText("您确认要删除该与会人员吗?");
			        TextView leftTv =  (TextView)view.findViewById(R.id.common_del_dialog_left_tv);
			        // The left text confirms and the right text cancels.
			        leftTv.setText("确定");
			        TextView rightTv =  (TextView)view.findViewById(R.id.common_del_dialog_right_tv);
			        rightTv.setText("取消");
			        leftTv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The callback gets the position before the dialog closes.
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
			        // The size is applied after setContentView and before show, so the dialog
			        // opens at x by y.
			        mDialog.getWindow().setLayout(x, y);   
			        mDialog.show();  
			    } 

		});
		return holder.view;
	}

	/**
	 * Attached to the row as its tag, together with the row's text, icon and root view.
	 */
	public class Holder {
		private ImageView imageView;
		private TextView textView;
		private View view;
	}

	private OnClickDeleteInterface delete;

	
}
