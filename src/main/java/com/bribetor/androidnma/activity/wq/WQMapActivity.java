package com.bribetor.androidnma.activity.wq;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 人员最新位置：在地图上标出 list 中那个人（LATITUDE/LONGITUDE）的位置，上方显示姓名、部门、定位时间和地址。
 */
public class WQMapActivity extends BaseActivity {
	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wq_map);
		activity = this;
		ArrayList list = getIntent().getParcelableArrayListExtra("list");
		Map<String, String> info = (list == null || list.isEmpty()) ? null : (Map<String, String>) list.get(0);
		initCommonTopOptBar(new String[] { info == null ? "外勤地图" : info.get("USER_NAME") + "的位置" }, null, false, false);
		mMapView = (MapView) findViewById(R.id.wq_main_mapview);
		if (info == null || StringHelper.isBlank(info.get("LATITUDE")) || StringHelper.isBlank(info.get("LONGITUDE"))) {
			showToast(activity, "暂无该人员的位置信息!", Constants.TOAST_TYPE.INFO, 0);
			finish();
			return;
		}
		TextView infoTv = (TextView) findViewById(R.id.time);
		infoTv.setText(info.get("USER_NAME") + "  " + StringHelper.convertToString(info.get("DEPT_NAME")) + "\n"
				+ StringHelper.convertToString(info.get("LOCATION_TIME")) + "  "
				+ StringHelper.convertToString(info.get("LOCATION_ADRESS")));
		LatLng point = new LatLng(Double.parseDouble(info.get("LATITUDE")), Double.parseDouble(info.get("LONGITUDE")));
		BaiduMap baiduMap = mMapView.getMap();
		baiduMap.addOverlay(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.mipmap.blue_loaction)));
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(point).zoom(15.0f);
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
