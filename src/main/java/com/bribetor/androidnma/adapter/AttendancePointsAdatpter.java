package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetor.androidnma.activity.shake.BindWifiActivity;
import com.bribetor.zsyl.glb.R;

import java.util.List;
import java.util.Map;

/**
 * 考勤点列表：显示考勤点名称和上下午签到时间，点一项打开该考勤点的 Wi-Fi 绑定页。
 */
public class AttendancePointsAdatpter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Map<String, String>> mList;

	public AttendancePointsAdatpter(Context context, List<Map<String, String>> list) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.attendance_points_item, null);
		}
		final Map<String, String> map = mList.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		name.setText(map.get("CONFIG_NAME"));
		time.setText("上午 " + map.get("M_SIGN_IN") + "-" + map.get("M_SIGN_OUT") + "  下午 " + map.get("A_SIGN_IN") + "-"
				+ map.get("A_SIGN_OUT"));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BindWifiActivity.class);
				intent.putExtra("CONFIG_ID", map.get("CONFIG_ID"));
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
