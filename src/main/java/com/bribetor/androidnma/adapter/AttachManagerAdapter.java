/*
 * Lists files and folders with a type icon, name and size line, plus an optional checkbox whose
 * state is written straight back to the item's checked flag. Select-all and invert change only the
 * data, so the boxes update the next time rows are drawn.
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

import com.bribetor.androidnma.domain.AttachManagerInfo;
import com.bribetor.util.AndroidHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;

public class AttachManagerAdapter extends BaseAdapter {
	private ArrayList<AttachManagerInfo> dmlInfos;
	private Context context;
	private LayoutInflater inflater;

	public AttachManagerAdapter(Context context,
			ArrayList<AttachManagerInfo> dmlInfos) {
		this.context = context;
		this.dmlInfos = dmlInfos;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dmlInfos.size();
	}

	@Override
	public AttachManagerInfo getItem(int position) {
		return dmlInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A fresh view is inflated on every call, so no state or listener carries over between rows.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = inflater.inflate(R.layout.mine_download_center_list_item, null);
		final AttachManagerInfo mdli = dmlInfos.get(position);
		final int pos=position;
		ImageView picImageView = (ImageView) v
				.findViewById(R.id.info_document_manager_listitem_pic);
		TextView titleTextView = (TextView) v
				.findViewById(R.id.info_document_manager_listitem_title);
		TextView contentTextView = (TextView) v
				.findViewById(R.id.info_document_manager_listitem_content);
		CheckBox checkBox = (CheckBox) v
				.findViewById(R.id.info_document_manager_listitem_checkbox);

		picImageView.setBackgroundResource(AndroidHelper
				.getTypePicDocument(mdli.getExtension()));
		titleTextView.setText(mdli.getName());
		// Items whose extension is exactly "folder" show their size field as plain text; all
		// others must hold a number that Long.parseLong accepts.
		if (!mdli.getExtension().equals("folder")) {
			contentTextView.setText("文档大小："
					+ getShowFileSize(Long.parseLong(mdli.getRealSize())));
		} else {
			contentTextView.setText(mdli.getRealSize());
		}

		if (mdli.getIfShow()) {
			checkBox.setVisibility(View.VISIBLE);
			if (mdli.getIfChecked()) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
			// The checked state is set before the listener is attached, so restoring it does not
			// write back to the data.
			checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							dmlInfos.get(pos).setIfChecked(isChecked);
						}

					});
		} else {
			checkBox.setVisibility(View.GONE);
			checkBox.setChecked(false);
		}
		return v;
	}

	/**
	 * Picks the unit by thresholds and rounds down with integer division: 1023 gives "1023B", 1536
	 * gives "1KB", 5000000 gives "4MB".
	 */
	private String getShowFileSize(long size) {
		return (size < 1024) ? size + "B" : ((size < 1024 * 1024) ? (size / 1024 + "KB")
				: (size / (1024 * 1024) + "MB"));
	}

	/**
	 * Only the data is changed here; the list shows the new checks once its rows are drawn again.
	 */
	public void checkAll() {
		for (AttachManagerInfo dmli : dmlInfos) {
			dmli.setIfChecked(true);
		}
	}

	/**
	 * Flips each item's checked flag independently, so checked items become unchecked and the
	 * reverse.
	 */
	public void reverse() {
		for (AttachManagerInfo dmli : dmlInfos) {
			dmli.setIfChecked(!dmli.getIfChecked());
		}
	}

}
