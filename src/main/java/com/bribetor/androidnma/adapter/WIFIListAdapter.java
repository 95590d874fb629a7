/*
 * Lists scanned Wi-Fi networks, marks the one the device is connected to, and lets the user add
 * any network not yet in the bound office list. Each row compares its BSSID with WIFIHelper's
 * current BSSID to choose the icon. It also compares the BSSID with the MAC_ADDRESS of each bound
 * map to enable or disable the add action. A tap on that action reports the row position to the
 * activity's AddWifiListener.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.shake.WIFIListActivity;
import com.bribetor.util.WIFIHelper;
import com.bribetor.zsyl.glb.R;

import java.util.List;
import java.util.Map;

/**
 * WIFI列表
 */
public class WIFIListAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<ScanResult> list;
	private WIFIHelper wifiHelper;
	//绑定的WIFI信息列表
	private List<Map<String, Object>> mBindList;
	
	private WIFIListActivity.AddWifiListener addWifiListener;
	
	public WIFIListAdapter(Context context,List<ScanResult> list,List bindList,WIFIListActivity.AddWifiListener addWifiListener){
		this.list = list;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		wifiHelper = WIFIHelper.getInstance(context);
		// The bound list is held by reference, so entries the caller adds show as already added on
		// the next redraw.
		this.mBindList = bindList;
		this.addWifiListener = addWifiListener;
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
		ScanResult scanResult = list.get(position);
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_wifi_list_item, null);
			holder.wifiName = (TextView) convertView.findViewById(R.id.name);
			holder.wifiMac = (TextView) convertView.findViewById(R.id.mac);
			holder.wifiRemark = (TextView) convertView.findViewById(R.id.remark);
			holder.wifiLever = (ImageView) convertView.findViewById(R.id.level);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		//当前连接的WiFi显示已连接图标
		if(scanResult.BSSID.equals(wifiHelper.getBSSID())){
			holder.wifiLever.setImageResource(R.mipmap.wifi_yes);
		}else{
			holder.wifiLever.setImageResource(R.mipmap.wifi_no);
		}
		
		holder.wifiName.setText(scanResult.SSID);
		// The position goes on the view as a tag and the listener below reads it back when tapped,
		// so the value passed is the row this view last showed.
		holder.wifiRemark.setTag(position);
		//判断是否是办公WIFI,如果是,那么列表变成灰色的再添加办公WIFI
		if (contansWifi(scanResult.BSSID)) {
			holder.wifiRemark.setText("已添加办公WiFi");
			// A disabled view does not fire its click listener, so a network that is already bound
			// cannot be added again from this row.
			holder.wifiRemark.setEnabled(false);
			holder.wifiRemark.setTextColor(this.mContext.getResources().getColor(R.color.black2));
		}else{
			holder.wifiRemark.setText("添加办公WiFi");
			holder.wifiRemark.setEnabled(true);
			holder.wifiRemark.setTextColor(this.mContext.getResources().getColor(R.color.main_line_select_color));
		}
		holder.wifiMac.setText(scanResult.BSSID);
		holder.wifiRemark.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addWifiListener.add((Integer)v.getTag());
			}
		});
		return convertView;
	}

	private boolean contansWifi(String macAddress){
		// Scans in order with case-sensitive equals and stops at the first bound map whose
		// MAC_ADDRESS matches; each bound map needs a non-null MAC_ADDRESS or equals throws.
		boolean isBind = false;
		for (int i = 0; i < mBindList.size(); i++) {
			if (mBindList.get(i).get("MAC_ADDRESS").equals(macAddress)) {
				isBind = true;
				break;
			}
		}
		return isBind;
	}
	
	class ViewHolder{
		private ImageView wifiLever;
		public TextView wifiName;
		public TextView wifiMac;
		private TextView wifiRemark;
	}
}
