/*
 * Lists files and folders from DocumentManagerListInfo objects, one new row per call: an icon by
 * extension, the name, a creator-and-size line, and an optional CheckBox. The CheckBox writes its
 * state back into the item's checked flag, so selection lives in the data list, not in the views.
 * checkAll and reverse change only those flags; rows show them once getView runs again.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.androidnma.domain.DocumentManagerListInfo;
import com.bribetor.util.AndroidHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;

public class DocumentManagerAdapter extends BaseAdapter {

	private ArrayList<DocumentManagerListInfo> dmlInfos;
	private Context context;
	private LayoutInflater inflater; // 设置layout

	public DocumentManagerAdapter(Context context,
			ArrayList<DocumentManagerListInfo> dmlInfos) {
		this.context = context;
		this.dmlInfos = dmlInfos;
		this.inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		
		return dmlInfos.size();
	}

	@Override
	public DocumentManagerListInfo getItem(int arg0) {
		
		return dmlInfos.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int pos, View arg1, ViewGroup arg2) {
		// Inflates a fresh view every time, so the listener set below is never left over from
		// another position.
		View view = inflater.inflate(R.layout.info_document_manager_list_item,null);
		DocumentManagerListInfo mdli = dmlInfos.get(pos);
		ImageView picImageView = (ImageView)view.findViewById(R.id.info_document_manager_listitem_pic);
		TextView titleTextView = (TextView)view.findViewById(R.id.info_document_manager_listitem_title);
		TextView contentTextView = (TextView)view.findViewById(R.id.info_document_manager_listitem_content);
		CheckBox checkBox = (CheckBox)view.findViewById(R.id.info_document_manager_listitem_checkbox);
		
		//pic
		picImageView.setBackgroundResource(AndroidHelper.getTypePicDocument(mdli.getExtension()));
		//title
		titleTextView.setText(mdli.getName());
		//content
		if(!mdli.getExtension().equals("folder")){
			// For files, getRealSize must parse as a long; folders show the getRealSize text
			// unchanged.
			contentTextView.setText("创建人："+mdli.getUserName()+"  |  文档大小："+getShowFileSize(Long.parseLong(mdli.getRealSize())));
		}else{
			contentTextView.setText(mdli.getRealSize());
		}
		//checkbox
		if(mdli.getIfShow()){
			checkBox.setVisibility(View.VISIBLE);
			//设置选择框初始状态
			if(mdli.getIfChecked()){
				checkBox.setChecked(true);
			}else{
				checkBox.setChecked(false);
			}
			//checkbox状态监听
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The final pos fixes which item this box updates.
					dmlInfos.get(pos).setIfChecked(isChecked);
				}
			});
		}else{
			// Hidden boxes are reset to unchecked in the view only; the item's flag is left as it
			// is.
			checkBox.setVisibility(View.GONE);
			checkBox.setChecked(false);
		}
		
		return view;
	}
	/**
	 * Integer division truncates, so 1536 gives "1KB" and 5,000,000 gives "4MB"; sizes of 1024 MB
	 * and above stay in MB.
	 */
	private String getShowFileSize(long size){
		long b = 1024;
		long m = b * 1024;
		if(size < b){
			return size+"B";
		}else if(size < m){
			return (size / b+"KB");
		}else{
			return (size / m+"MB");
		}
	}
	public void checkAll(){
		for(DocumentManagerListInfo dmli:dmlInfos){
			dmli.setIfChecked(true);
		}
	}
	public void reverse(){
		for(DocumentManagerListInfo dmli:dmlInfos){
			// Flips each flag, so checked and unchecked items swap.
			dmli.setIfChecked(!dmli.getIfChecked());
		}
	}
}
