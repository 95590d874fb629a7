/*
 * Shows one attendance location's settings with the Wi-Fi networks bound to it, and lets the user
 * delete bindings or go on to add more. onCreate takes the config id from the intent, and init()
 * posts it to the view endpoint. On a successful response updateUI fills the text fields, centres
 * the Baidu map on the location with a circle and a marker, and draws one row per binding from
 * mBindwifi. A row's delete icon removes that entry from mBindwifi, stores its bind id in wifiId
 * and posts the delete request. On success the rows are redrawn from the trimmed list. Both
 * requests share the progressDialog, resInfo and msg that this class uses but does not declare.
 */
package com.bribetor.androidnma.activity.shake;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.ShakeClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.util.WIFIHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 设置wifi地点
 * 
 */
public class BindWifiActivity extends BaseActivity {
	/**
	 * Builds the request parameters for both the view and the delete posts.
	 */
	private ShakeClient mClient = new ShakeClient();
	private WIFIHelper wifiHelper = null;
	private TextView mAddWifi;//添加wifi
	private TextView nameTV;//地点名称
	private TextView distanceTV; //签到距离
	private TextView AMInTV; //上午签到开始
	private TextView AMOutTV;//上午签到结束
	private TextView PMInTV; //下午签到开始
	private TextView PMOutTV; //下午签到结束
	private LinearLayout mBindWifiList;
	
	private LayoutInflater mInflater = null;
	/**
	 * Holds the bindings from the last view response; it is used to draw the rows, is trimmed on
	 * delete and is passed whole to WIFIListActivity.
	 */
	private List<Map<String, Object>> mBindwifi = new ArrayList<Map<String, Object>>();
	
	
	MapView mMapView;
	BaiduMap mBaiduMap;
	BitmapDescriptor mCurrentMarker;
	
	/**
	 * Set by a row's delete click just before delWifi() runs, because delWifi reads it to build
	 * the request.
	 */
	private String wifiId;
	/**
	 * Comes from the launching intent, is used to load the location and is forwarded when adding
	 * Wi-Fi.
	 */
	private String configId;
	
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inherited context field is set first, since the helper, the inflater and every
		// callback below use it.
		activity = this;
		wifiHelper = WIFIHelper.getInstance(activity);
		setContentView(R.layout.activity_bind_wifi);
		mInflater = LayoutInflater.from(activity);
		configId = getIntent().getStringExtra("CONFIG_ID");
		init();
	}
	public void init(){
		initCommonTopOptBar(new String[] { "" }, "", false, false);
		mAddWifi = (TextView) findViewById(R.id.add_wifi);
		nameTV = (TextView) findViewById(R.id.name);
		distanceTV = (TextView) findViewById(R.id.distnce);
		AMInTV = (TextView) findViewById(R.id.am_in);
		AMOutTV = (TextView) findViewById(R.id.am_out);
		PMInTV = (TextView) findViewById(R.id.pm_in);
		PMOutTV = (TextView) findViewById(R.id.pm_out);
		mMapView = (MapView) findViewById(R.id.attendance_mapview);
		mBindWifiList = (LinearLayout) findViewById(R.id.bind_wifi_ll);
		// Views must be looked up before this call, because the response handler writes into them
		// through updateUI.
		getAttendentPoint();
	}
	
	/**
	 * 动态填充数据显示到下面
	 */
	private void updateUI() {
		 // Reads the response just stored by onSuccess, so it must run only after a successful
		 // getResult.
		 Map<String, Object> map = resInfo.getData();
		 mBindwifi.clear();
		 // The response must hold a list of maps under this key, or the unchecked cast fails
		 // later.
		 mBindwifi.addAll((List<Map<String, Object>>)map.get("ATTENDACNCE_CONFIG_BIND_LIST"));
		 
		 nameTV.setText((String) map.get("CONFIG_NAME"));
		 AMInTV.setText((String) map.get("M_SIGN_IN"));
		 AMOutTV.setText((String) map.get("M_SIGN_OUT"));
		 PMInTV.setText((String) map.get("A_SIGN_IN"));
		 PMOutTV.setText((String) map.get("A_SIGN_OUT"));
		
		 mMapView.showZoomControls(false);
		 BaiduMap mBaiduMap = mMapView.getMap();
		 
		 // Casting Object to double or int needs a boxed Double and Integer here; any other type
		 // throws, and onSuccess catches it and only logs it.
		 double lat = (double) map.get("ORG_LAT");
		 double lng = (double) map.get("ORG_LNG");
		 int radius = (int) map.get("DISTANCE");
		 distanceTV.setText(radius+"");
		 
		 //定义地图状态
		 LatLng pt1  = new LatLng(lat,lng);
	     // Zoom 15 centred on the location, so the circle drawn next is in view.
	     MapStatus mMapStatus = new MapStatus.Builder()
	            .target(pt1)
	            .zoom(15)
	            .build();
	     //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
	     MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
	     //改变地图状态
	     mBaiduMap.setMapStatus(mMapStatusUpdate);
		 
	    //圆形覆盖物
	     CircleOptions ooCircle = new CircleOptions();
		 // The circle uses the same DISTANCE shown as the sign-in distance, with a
		 // semi-transparent green outline of width 5 and a yellow fill.
		 ooCircle.center(pt1).radius(radius).stroke(new Stroke(5, 0xAA00FF00))
					.fillColor(0xAAFFFF00);
		 mBaiduMap.addOverlay(ooCircle);
		 
		//定义Maker坐标点
		 BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.blue_loaction);
		 //构建MarkerOption，用于在地图上添加Marker
		 OverlayOptions option = new MarkerOptions().position(pt1).icon(bitmap);
		//在地图上添加Marker，并显示
		 mBaiduMap.addOverlay(option);
		 
		 addBindWifiView(mBindWifiList,mBindwifi);
		 
		 mAddWifi.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// The list is cast to Serializable so it can travel as an extra to the next
				// screen.
				intent.putExtra("ATTENDACNCE_CONFIG_BIND_LIST", (Serializable)mBindwifi);
				intent.putExtra("CONFIG_ID", configId);
				intent.setClass(activity, WIFIListActivity.class);
				startActivity(intent);
				// Finishing here means this screen is not left behind under the Wi-Fi list.
				finish();
			}
		});
	}
	
	/**
	 * 填充绑定好的wifi
	 * @param parentView
	 * @param data
	 */
	public void addBindWifiView(LinearLayout parentView,List<Map<String,Object>> data){
		// Clears earlier rows so that redrawing after a delete does not append duplicates.
		parentView.removeAllViews();
		for (Map<String, Object> map : data) {
			View convertView = mInflater.inflate(R.layout.wifi_add_item, null);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView mac = (TextView) convertView.findViewById(R.id.mac);
			TextView remark = (TextView) convertView.findViewById(R.id.remark);
			ImageView del = (ImageView) convertView.findViewById(R.id.del);
			name.setText((String)map.get("WIFI_NAME"));
			mac.setText((String)map.get("MAC_ADDRESS"));
			// Matching the row's MAC against the current BSSID labels the network the device is
			// connected to now.
			if(((String)map.get("MAC_ADDRESS")).equals(wifiHelper.getBSSID())){
				remark.setText("当前接入的wifi");
			}else{
				remark.setText("");
			}
			// The bind id rides on the icon, so the shared click handler knows which entry was
			// tapped.
			del.setTag(map.get("CONFIG_BIND_ID"));
			del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					wifiId = (String) v.getTag();
					// Only the first entry with a matching bind id is removed, and this happens
					// before the server replies. The rows are redrawn only when the delete
					// succeeds.
					for (Iterator<Map<String, Object>> iterator = mBindwifi.iterator(); iterator.hasNext();) {
						Map<String, Object> map = iterator.next();
						if(map.get("CONFIG_BIND_ID").equals(wifiId)){
							iterator.remove();
							break;
						}
					}
					delWifi();
					
				}
			});
			// Each row is preceded by a divider view.
			View line = mInflater.inflate(R.layout.height1_line, null);
			parentView.addView(line);
			parentView.addView(convertView);
		}
		
	}
	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	
	
	/**
	 * 获取考勤点信息
	 */
	private void getAttendentPoint() {
		AsyncHttpclient.post("/resources/attendance_config/view",
				mClient.getAttPoint(configId), new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						// Any open dialog is dismissed before a new one is shown, so that
						// overlapping requests do not stack dialogs.
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						progressDialog = CustomProgressDialog.show(activity,
								"", "正在加载数据,请稍候...", false);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						try {
							LogUtils.e("网络状态：" + statusCode + "|||响应："
									+ responseString + "|||错误："
									+ throwable.getMessage());
							showToast(activity, "获取考勤点信息失败!",
									Constants.TOAST_TYPE.ALERT, 1);
						} catch (Exception e) {
							LogUtils.e(e.getMessage());
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							resInfo = getResult(responseString);
							// A null result or any success code other than 0 is treated as
							// failure. The default message is set only if msg is blank.
							if (resInfo == null || resInfo.getSuccess() != 0) {
								if (StringHelper.isBlank(msg)) {
									msg = "获取数据失败！";
								}
								requestFailTips(resInfo, msg);
							} else {
								// Exceptions thrown in updateUI are caught below and logged, and
								// the dialog is still closed in finally.
								updateUI();
							}
						} catch (Exception e) {
							LogUtils.e(e.getMessage());
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}
				}, true);

	}
	
	/**
	 * Posts the delete for the bind id in wifiId and uses the same dialog and result handling as
	 * getAttendentPoint.
	 */
	private void delWifi() {
		AsyncHttpclient.post("/resources/attendance_config/bind_delete",
				mClient.delWifi(wifiId), new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						progressDialog = CustomProgressDialog.show(activity,
								"", "正在删除,请稍候...", false);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						try {
							LogUtils.e("网络状态：" + statusCode + "|||响应："
									+ responseString + "|||错误："
									+ throwable.getMessage());
							showToast(activity, "删除信息失败!",
									Constants.TOAST_TYPE.ALERT, 1);
						} catch (Exception e) {
							LogUtils.e(e.getMessage());
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							resInfo = getResult(responseString);
							if (resInfo == null || resInfo.getSuccess() != 0) {
								if (StringHelper.isBlank(msg)) {
									msg = "删除失败！";
								}
								requestFailTips(resInfo, msg);
							} else {
								// The list was already trimmed by the click handler, so only the
								// rows need redrawing.
								addBindWifiView(mBindWifiList,mBindwifi);
							}
						} catch (Exception e) {
							LogUtils.e(e.getMessage());
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}
				}, true);

	}

}
