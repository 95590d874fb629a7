/*
 * Shows one driver's details as a column of read-only label and value rows, loaded from the server
 * by the id passed in the "id" extra. loadData posts the view request, and on success it keeps the
 * response data in filedsMap and rebuilds the rows through updateOrderUI. The row helpers read
 * their values through getValue. The right title action passes every field of filedsMap to
 * AddDirverActivity in edit mode; when that returns RESULT_OK with request code 1, the returned id
 * is taken and the details reload. Leaving through the back action or the Back key sets RESULT_OK
 * for the caller.
 */
package com.bribetor.androidnma.activity.CarsManagement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.CarsManageClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.ImageHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

public class DirverViewActivity extends BaseActivity {
	private CarsManageClient mClient;
	private LinearLayout  filedsLayout;
	/**
	 * Field values from the last successful response, keyed by field name; null until then.
	 */
	private Map<String,Object> filedsMap;
	private LayoutInflater mInflater;
	private String mDriverId;
	

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_view);
		activity = this;
		mClient = new CarsManageClient();
		mDriverId= getIntent().getStringExtra("id");
		// Inflater used to create one row view per field in updateOrderUI.
		mInflater = getLayoutInflater();
		init();
		// init runs first, so filedsLayout exists before any response reaches updateOrderUI.
		loadData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the Back key sets RESULT_OK and finishes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if((requestCode==1)&&resultCode==Activity.RESULT_OK)
		{
			// The edit screen returns the driver id under "id", which replaces mDriverId before
			// the reload.
			mDriverId=data.getStringExtra("id");
			loadData();
		}
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		initTitle();
		filedsLayout = (LinearLayout) findViewById(R.id.ll);
	}
	
	/**
	 * 标题栏
	 */
	private void initTitle() {
		initCommonTopOptBar(new String[] {}, "编辑", true, false);
		commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// RESULT_OK lets the opening list reload, since this screen may have led to an
				// edit.
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// filedsMap is null until the first load succeeds, so tapping edit before that
				// does nothing.
				if (filedsMap == null) {
					return;
				}
				Intent intent=new Intent(activity,AddDirverActivity.class);
				for(Map.Entry<String, Object> entry:filedsMap.entrySet()){
					String mapKey = entry.getKey();
					String mapValue;
					// Null values and the string "null" become empty extras, the same rule
					// getValue applies.
					if(entry.getValue()!=null&&!entry.getValue().equals("null"))
					{
						mapValue = entry.getValue().toString();
					} else{
						mapValue="";
					}
					intent.putExtra(mapKey,mapValue);
					// The driver id is added alongside the response fields, so the edit form gets
					// driverId whatever keys the response holds.
					intent.putExtra("driverId",mDriverId);

				}
				// "1" opens the shared driver form in edit mode.
				intent.putExtra("editor", "1");
				startActivityForResult(intent,1);
			}
		});
	}

	/**
	 * 加载司机详情
	 */
	private void loadData() {
		try {
			AsyncHttpclient.post(mClient.driverManageView(),mClient.driverManageViewParams(mDriverId), new TextHttpResponseHandler() {
				@Override
				public void onStart() {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					progressDialog = CustomProgressDialog.show(activity, "",
							"数据加载中,请稍候...", true);
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					throwable.printStackTrace();
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					requestFailTips(null, "获取数据失败！");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					try {
						resInfo = getResult(responseString);
						// Only success code 0 shows the data. Otherwise, a msg containing a colon
						// is shown without the part up to the first colon and the screen closes,
						// and any other msg, or a default text when blank, goes to
						// requestFailTips.
						if (resInfo != null && resInfo.getSuccess() == 0) {
							filedsMap=resInfo.getData();
							updateOrderUI();
						}
						else if (msg.contains(":")) {
							// Example: a msg of "code:text" becomes "text".
							msg = msg.substring(msg.indexOf(":") + 1, msg.length());
							showToast(activity, msg,Constants.TOAST_TYPE.INFO, 0);
							finish();
						} else {
							if (StringHelper.isBlank(msg)) {
								msg = "获取数据失败！";
							}
							requestFailTips(resInfo, msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						requestFailTips(null, "获取数据失败！");
					} finally {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
				}
			}, false);
		} catch (Exception e) {
			e.printStackTrace();
			requestFailTips(null, "获取数据失败！");
		} 
	}
	/**
	 * 显示司机信息
	 */
	private void updateOrderUI() {
		// Old rows are removed first, so a reload after an edit does not append a second set.
		filedsLayout.removeAllViews();
		addImage("司机照片","driverIcon");
		addFiled("司机姓名","driverName");
		addFiled("性别","displaySex");
		addFiled("年龄","driverAge");
		addFiled("驾照类型","drivingLicenseType");
		addFiled("驾龄","drivingYears");
		addFiled("电话", "phoneNum");
		addFiled("是否可用", "displayState");
	

	}
	/**
	 * @Description 添加司机照片
	 */
	private void addImage(String key, String mapKey) {
		View view = mInflater.inflate(R.layout.carsmanage_name_imageview,
				null);
		TextView name = (TextView) view.findViewById(R.id.name);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		// The default driver picture is set first, and the photo value is stored as the view's tag
		// before the view goes to ImageHelper.displayImage.
		img.setImageDrawable(getResources().getDrawable(R.mipmap.default_driver));
		name.setText(key);
		img.setTag(getValue(mapKey));
		ImageHelper.displayImage(img);
		filedsLayout.addView(view);
		
	}
	
	
	/**
	 * @Description 逐个添加司机属性
	 */
	private void addFiled(String key, String mapKey) {
		View view = mInflater.inflate(R.layout.carsmanage_name_value, null);
		TextView name = (TextView) view.findViewById(R.id.name);
		EditText value = (EditText) view.findViewById(R.id.value);
		// Values are shown in disabled EditTexts, so this screen is read-only; changes are made in
		// AddDirverActivity.
		value.setEnabled(false);
		name.setText(key);
		value.setMinLines(1);
		value.setText(getValue(mapKey));
		filedsLayout.addView(view);
	}
	/**
	 * @Description 获取某个属性值
	 */
	private String getValue(String key) {
		String mapValue="";
		// Linear scan of filedsMap for the key; a missing key, a null value or the string "null"
		// all give an empty string, so a null driverAge shows as blank.
		for(Map.Entry<String, Object> entry:filedsMap.entrySet()){
			String mapKey = entry.getKey();
			if (mapKey.equals(key)) {
				if(entry.getValue()!=null&&! entry.getValue().equals("null"))
				{
					mapValue = entry.getValue().toString();
				}
				break;
			}
		}
		return mapValue;
	}
}
