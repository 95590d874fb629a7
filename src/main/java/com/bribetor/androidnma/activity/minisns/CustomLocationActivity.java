package com.bribetor.androidnma.activity.minisns;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.util.Constants.TOAST_TYPE;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

/**
 * 所在位置：取本机最近的定位（经度,纬度），填写位置名称后确定，以 "locationRes"（名称）与
 * "locationPos"（坐标）返回发布页。
 */
public class CustomLocationActivity extends BaseActivity {

	private TextView mCoordTV;
	private EditText mNameET;
	private String mLocationPos = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.minisns_custom_location);
		activity = this;
		initCommonTopOptBar(new String[]{"所在位置"}, "", false, false);
		mCoordTV = (TextView) findViewById(R.id.location_coord_tv);
		mNameET = (EditText) findViewById(R.id.location_name_et);
		Button okBtn = (Button) findViewById(R.id.location_ok_btn);

		Location location = getLastLocation();
		if (location != null) {
			mLocationPos = location.getLongitude() + "," + location.getLatitude();
			mCoordTV.setText(mLocationPos);
		} else {
			mCoordTV.setText("未能获取当前位置");
		}
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = mNameET.getText().toString().trim();
				if (StringHelper.isBlank(name)) {
					showToast(activity, "请输入位置名称！", TOAST_TYPE.INFO, 0);
					return;
				}
				Intent data = new Intent();
				data.putExtra("locationRes", name);
				data.putExtra("locationPos", mLocationPos);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	/**
	 * 本机最近一次定位（GPS 优先，其次网络）；没有定位权限或没有记录时为 null。
	 */
	private Location getLastLocation() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}
		try {
			Location gps = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			return gps != null ? gps : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			return null;
		}
	}
}
