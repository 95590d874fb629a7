package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bribetor.androidnma.activity.LoginInfoInterface;
import com.bribetor.zsyl.glb.R;

import java.util.List;
import java.util.Map;

/**
 * 登录页"更多账号"下拉列表：每行一个保存过的账号（user_name），点账号选中它，点删除按钮删除它的记录。
 */
public class LoginInfoAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Map<String, String>> mList;
	private LoginInfoInterface mLoginInfoInterface;

	public LoginInfoAdapter(Context context, List<Map<String, String>> list, LoginInfoInterface loginInfoInterface) {
		mInflater = LayoutInflater.from(context);
		mList = list;
		mLoginInfoInterface = loginInfoInterface;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.login_info_item, parent, false);
		}
		TextView nameTv = (TextView) convertView.findViewById(R.id.login_info_item_name_tv);
		Button delBtn = (Button) convertView.findViewById(R.id.login_info_item_del_btn);
		nameTv.setText(mList.get(position).get("user_name"));
		nameTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoginInfoInterface.checkLoginInfo(position);
			}
		});
		delBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoginInfoInterface.delLoginInfo(position);
			}
		});
		return convertView;
	}
}
