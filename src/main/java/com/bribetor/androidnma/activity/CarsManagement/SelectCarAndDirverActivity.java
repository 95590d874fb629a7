/*
 * Lets the user pick cars and drivers for one application and submit them to the server. Two
 * picker screens are opened for a result, and their JSON replies refill the selected cars and
 * drivers, each shown as one row per entry in its own container. Each row's delete icon removes
 * both the row and its list entry, so the two lists and the two containers must stay in the same
 * order. On submit, the ids and names are comma-joined and posted with the application id and
 * audit opinion taken from the launching intent.
 */
package com.bribetor.androidnma.activity.CarsManagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.CarsManageClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.CollabrateUtil;
import com.bribetor.util.Constants;
import com.bribetor.util.ImageHelper;
import com.bribetor.util.JsonHelper;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class SelectCarAndDirverActivity extends BaseActivity {
	private LinearLayout carLL, dirverLL;
	private Button submitBtn;
	private LayoutInflater mInflater;
	/**
	 * Each map holds driverId, driverName and phoneNum; its order must match the child order of
	 * dirverLL, because the delete handler uses the list index as the view index.
	 */
	private List<Map<String, String>> selectDirverList = new ArrayList<Map<String, String>>();
	/**
	 * Each map holds vehiclesId, vehiclesName, plateNumber, seatNum, remark and vehiclesIcon, in
	 * the same order as the rows in carLL.
	 */
	private List<Map<String, String>> selectCarList = new ArrayList<Map<String, String>>();
	
	/**
	 * beginTime and endTime are only forwarded to the two pickers, while applyInfoId and
	 * auditOpnino are only sent on submit.
	 */
	private String beginTime;
	private String endTime;
	private String applyInfoId;
	private String auditOpnino;
	private CarsManageClient client = new CarsManageClient();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_car_dirver);
		activity = this;
		mInflater = getLayoutInflater();
		
		beginTime = getIntent().getStringExtra("beginTime");
		endTime = getIntent().getStringExtra("endTime");
		
		applyInfoId = getIntent().getStringExtra("applyInfoId");
		auditOpnino = getIntent().getStringExtra("auditOpnino");
		
		// Must run after setContentView, since init looks up views in that layout.
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void init() {
		initTiele();
		submitBtn = (Button) findViewById(R.id.save);
		carLL = (LinearLayout) findViewById(R.id.carlist);
		dirverLL = (LinearLayout) findViewById(R.id.dirverlist);

		findViewById(R.id.selectcar).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity,CarSelectActivity.class);
						// The current selection goes to the picker as JSON; request code 2 routes
						// its reply to the car branch of onActivityResult.
						intent.putExtra("select",JsonHelper.listToJson(selectCarList));
						intent.putExtra("beginTime", beginTime);
						intent.putExtra("endTime", endTime);
						startActivityForResult(intent, 2);
					}
				});

		findViewById(R.id.selextdirver).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity,DirverSelectActivity.class);
						intent.putExtra("select",JsonHelper.listToJson(selectDirverList));
						intent.putExtra("beginTime", beginTime);
						intent.putExtra("endTime", endTime);
						// Request code 1 routes the reply to the driver branch.
						startActivityForResult(intent, 1);
					}
				});

		submitBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						save();
					}
				});
	}
	
	private void initTiele() {
		initCommonTopBar("派车");
		commonTopBackTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves the current selection and rows unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1: 
				selectDirverList.clear();
				dirverLL.removeAllViews();
				// The picker's reply replaces the whole list rather than merging, so all driver
				// rows are rebuilt from the new list.
				selectDirverList = JsonHelper.jsonToList(data.getStringExtra("select"));
				for (int i = 0; i < selectDirverList.size(); i++) {
					final Map<String, String> map = selectDirverList.get(i);
					
					View view = mInflater.inflate(R.layout.key_vlue_line, null);
					TextView name = (TextView) view.findViewById(R.id.name);
					final TextView value = (TextView) view.findViewById(R.id.value);
					ImageView icon = (ImageView) view.findViewById(R.id.icon);
					
					name.setText(map.get("driverName"));
					value.setText(map.get("phoneNum"));
					
					// The driver id is stored on the icon so a tap finds its entry by id; a
					// position captured here would go stale once earlier rows are removed.
					icon.setTag(map.get("driverId"));
					icon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String id = v.getTag().toString();
							// Row index equals list index because rows are added in list order and
							// each delete drops both. For example, with [A,B,C] a tap on B matches
							// at i=1, removes view 1, then removes B, leaving [A,C] in both.
							for (int i = 0; i < selectDirverList.size(); i++) {
								if(id.equals(selectDirverList.get(i).get("driverId"))){
									dirverLL.removeViewAt(i);
									break;
								}
							}
							// Stops at the first match, so if an id appears twice only one entry
							// is removed, mirroring the single view removal above.
							for (Iterator<Map<String, String>> iter = selectDirverList.iterator(); iter.hasNext();) {
								Map<String, String> item = iter.next();
								if(item.get("driverId").equals(id)){
									iter.remove();
									break;
								}
							}
						}
					});
					
					dirverLL.addView(view);
				}
				
				break;
			case 2: 
				selectCarList.clear();
				carLL.removeAllViews();
				// Same replace-and-rebuild rule as for drivers, using request code 2.
				selectCarList = JsonHelper.jsonToList(data.getStringExtra("select"));
				
				for (int i = 0; i < selectCarList.size(); i++) {
					final Map<String, String> map = selectCarList.get(i);
					
					View view = mInflater.inflate(R.layout.car_select_item, null);
					TextView title = (TextView)view.findViewById(R.id.title) ;
					TextView sex = (TextView)view.findViewById(R.id.sex) ;
					TextView year = (TextView) view.findViewById(R.id.year);
					TextView phone = (TextView) view.findViewById(R.id.phone);
					TextView type = (TextView) view.findViewById(R.id.type);
					ImageView mUserPhoto = (ImageView) view.findViewById(R.id.photo);
					ImageView del = (ImageView) view.findViewById(R.id.del);
					
					//获取车辆对象属性
					String tiltle = CollabrateUtil.getString(map,  "vehiclesName");
					String types = CollabrateUtil.getString(map, "plateNumber");
					String sexs = CollabrateUtil.getString(map, "seatNum");
					String phones = CollabrateUtil.getString(map, "remark");
					String icons = CollabrateUtil.getString(map, "vehiclesIcon");
					
					// The car fields fill views named for another layout: seatNum goes into type,
					// remark into phone, plateNumber into sex, and the year row is hidden.
					title.setText(tiltle);
					type.setText("座位: " + sexs);
					phone.setText("类型: " + phones);
					sex.setText("车牌: " + types);
					year.setVisibility(View.GONE); 
					
					// The vehicle id is stored on the delete icon for the same reason as the
					// driver tag: the lookup is by id, not by position.
					del.setTag(map.get("vehiclesId"));
					del.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String id = v.getTag().toString();
							// The view is removed before the list entry, while the list index
							// still lines up with the row index.
							for (int i = 0; i < selectCarList.size(); i++) {
								if(id.equals(selectCarList.get(i).get("vehiclesId"))){
									carLL.removeViewAt(i);
									break;
								}
							}
							for (Iterator<Map<String, String>> iter = selectCarList.iterator(); iter.hasNext();) {
								Map<String, String> item = iter.next();
								if(item.get("vehiclesId").equals(id)){
									iter.remove();
									break;
								}
							}
						}
					});
								
					mUserPhoto.setTag(icons);
					ImageHelper.displayImage(mUserPhoto);
					
					carLL.addView(view);
				}
				
				break;
			}
		}
	};
	
	/**
	 * 提交所选车辆和司机
	 */
	private void save() {
		// Joins with commas and no trailing comma. For example, drivers 7 and 9 named A and B give
		// "7,9" and "A,B", and a single driver 7 gives "7".
		StringBuilder sbDId = new StringBuilder();
		StringBuilder sbDName = new StringBuilder();
		for (int i = 0; i < selectDirverList.size(); i++) {
			if(i < selectDirverList.size() - 1){
				//拼装司机id、名称
				sbDId.append(selectDirverList.get(i).get("driverId") + ",");
				sbDName.append(selectDirverList.get(i).get("driverName") + ",");
			}else{
				sbDId.append(selectDirverList.get(i).get("driverId"));
				sbDName.append(selectDirverList.get(i).get("driverName"));
			}
		}
		String driverIds = sbDId.toString();
		String driverNames = sbDName.toString();
		
		StringBuilder sbCId = new StringBuilder();
		StringBuilder sbCName = new StringBuilder();
		for (int i = 0; i < selectCarList.size(); i++) {
			if(i < selectCarList.size() - 1){
				sbCId.append(selectCarList.get(i).get("vehiclesId") + ",");
				sbCName.append(selectCarList.get(i).get("vehiclesName") + ",");
			}else{
				sbCId.append(selectCarList.get(i).get("vehiclesId"));
				sbCName.append(selectCarList.get(i).get("vehiclesName"));
			}
		}
		String vehiclesIds = sbCId.toString();
		String vehiclesNames = sbCName.toString();
		
		// An empty list joins to an empty string, which is caught here. Cars are checked first, so
		// with nothing selected only the car prompt appears.
		if (StringHelper.isBlank(vehiclesIds)) {
			showToast(activity,"请选择车辆",Constants.TOAST_TYPE.ALERT,0);
			return;
		}
		
		if (StringHelper.isBlank(driverIds)) {
			showToast(activity,"请选择司机",Constants.TOAST_TYPE.ALERT,0);
			return;
		}
		
		// Names are sent alongside ids in the same comma-joined order, so position n in each
		// string refers to the same car or driver.
		AsyncHttpclient.post(client.submitVeh(), client.submitVehParams(applyInfoId,driverIds,driverNames,vehiclesIds,vehiclesNames,auditOpnino),
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						// The dialog opened here is dismissed in the finally block of both
						// onFailure and onSuccess.
						progressDialog = CustomProgressDialog.show(
								SelectCarAndDirverActivity.this, "", "正在提交数据,请稍候...");
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						try {
							LogUtils.e("网络状态：" + statusCode + "|||响应："
									+ responseString + "|||错误："
									+ throwable.getMessage());
							// A transport failure only shows a toast; the screen stays open with
							// its selection, so the user can submit again.
							showToast(activity, "数据提交失败!",Constants.TOAST_TYPE.ALERT, 1);
						} catch (Exception e) {
							LogUtils.e(e.getMessage());
						} finally {
							if (progressDialog != null)
								progressDialog.dismiss();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							resInfo = getResult(responseString);
							// A success code of 0 means the server accepted the submission: its
							// message is shown, RESULT_OK goes back to the caller, and the screen
							// closes.
							if (resInfo != null
									&& resInfo.getSuccess() == 0) {
								showToast(activity, resInfo.getMsg(),Constants.TOAST_TYPE.INFO, 0);
								setResult(RESULT_OK);
								finish();
							} else {
								// msg is used as the fallback text only when it is blank; a
								// message that is already set is kept.
								if (StringHelper.isBlank(msg))
									msg = "提交失败！";
								requestFailTips(resInfo, msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (progressDialog != null)
								progressDialog.dismiss();
						}
					}
				},false);
	}
	
}
