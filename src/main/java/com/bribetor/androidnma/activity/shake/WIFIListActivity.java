/*
 * Shows the Wi-Fi networks found by a fresh scan and lets the user bind one to an attendance
 * configuration. onCreate reads the already-bound list and the configuration id from the launching
 * intent. init then fills wifiList from WIFIHelper and hands both lists to WIFIListAdapter. When
 * the adapter reports an add for a row, addWifi posts the binding and the row is recorded in
 * bindWiifiList straight away. Back navigation reopens BindWifiActivity for the same configuration
 * id and closes this screen.
 */
package com.bribetor.androidnma.activity.shake;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.WIFIListAdapter;
import com.bribetor.androidnma.client.ShakeClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.util.WIFIHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class WIFIListActivity extends BaseActivity {
	private WIFIHelper wifiHelper = null;
	private ListView mWIFIListView;
	private WIFIListAdapter wifiListAdapter;
	/**
	 * Scan results in the order shown; the adapter and the add callback both index into this same
	 * list, so init refills it in place rather than replacing it.
	 */
	private List<ScanResult> wifiList = new ArrayList<ScanResult>();
	/**
	 * Maps with MAC_ADDRESS and WIFI_NAME keys for networks already bound; shared with the
	 * adapter, which is notified after each local addition.
	 */
	private List<Map<String, Object>> bindWiifiList = new ArrayList<Map<String, Object>>();

	private ShakeClient mClient = new ShakeClient();
	private String configId;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_list);
		this.activity = WIFIListActivity.this;
		wifiHelper = WIFIHelper.getInstance(activity);
		// The scan is started before init reads the helper's Wi-Fi list.
		wifiHelper.startScan();
		bindWiifiList = (List<Map<String, Object>>) getIntent()
				.getSerializableExtra("ATTENDACNCE_CONFIG_BIND_LIST");
		configId = getIntent().getStringExtra("CONFIG_ID");
		mWIFIListView = (ListView) findViewById(R.id.new_listview);
		init();
	}

	private void init() {
		initCommonTopOptBar(new String[] { "" }, "", false, false);
		commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		wifiHelper.setWifiList();
		this.wifiList.clear();
		this.wifiList.addAll(wifiHelper.getWifiList());
		wifiListAdapter = new WIFIListAdapter(activity, this.wifiList,
				bindWiifiList, new AddWifiListener() {
					@Override
					public void add(int postion) {
						// postion is the row index the adapter passes back and is used directly as
						// an index into wifiList; BSSID is sent as the MAC address and SSID as the
						// name.
						ScanResult scanResult = wifiList.get(postion);
						addWifi(configId, scanResult.BSSID, scanResult.SSID);
						// The row is added to bindWiifiList as soon as the request is queued, so
						// the adapter shows it as bound without waiting for the server's reply.
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("MAC_ADDRESS", scanResult.BSSID);
						item.put("WIFI_NAME", scanResult.SSID);
						bindWiifiList.add(item);
						wifiListAdapter.notifyDataSetChanged();
						
					}
				});

		mWIFIListView.setAdapter(wifiListAdapter);
		// listview空数据时显示的内容
		mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
		mWIFIListView.setEmptyView(mListViewNoDataLL);
		// The empty view is also toggled by hand from the scan count, so zero results shows the
		// no-data layout at once.
		if (this.wifiList.size() < 1) {
			this.mListViewNoDataLL.setVisibility(View.VISIBLE);
		} else {
			this.mListViewNoDataLL.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// Goes forward to BindWifiActivity with the same CONFIG_ID instead of popping the back
		// stack, and finish keeps this screen from staying behind it.
		Intent intent = new Intent();
		intent.setClass(activity, BindWifiActivity.class);
		intent.putExtra("CONFIG_ID", configId);
		startActivity(intent);
		finish();
	}

	public interface AddWifiListener {
		public void add(int postion);
	}

	/**
	 * 为考勤配置绑定wifi
	 * 
	 * @param configId
	 *            考勤配置id
	 * @param mac
	 *            wifi的MAC地址
	 * @param name
	 *            wifi名称
	 */
	private void addWifi(String configId, String mac, String name) {
		AsyncHttpclient.post("/resources/attendance_config/bind_add",
				mClient.addWifi(configId, mac, name),
				new TextHttpResponseHandler() {
					// 请求开始，打开进度
					@Override
					public void onStart() {
						// Any dialog left from an earlier request is dismissed before a new one is
						// shown, so progressDialog only refers to the latest one.
						if (null != progressDialog) {
							progressDialog.dismiss();
						}
						progressDialog = CustomProgressDialog.show(activity,
								"", "正在添加,请稍候...", false);
					}

					// 请求失败，关闭进度条
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable e) {
						try {
							LogUtils.e("网络状态：" + statusCode + "|||响应：" + response
									+ "|||错误：" + e.getMessage());
							showToast(activity, "添加信息失败!",
									Constants.TOAST_TYPE.ALERT, 1);
						} catch (Exception ex) {
							LogUtils.e(ex.getMessage());
						} finally {
							if (null != progressDialog) {
								progressDialog.dismiss();
							}
						}
					}

					// 请求成功，失败时给出提示
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							resInfo = getResult(responseString);
							// A null result or any success code other than 0 counts as failure,
							// and the inherited msg is shown as the tip, falling back to a fixed
							// text when blank; on success nothing more is done because the row was
							// already added locally.
							if (resInfo == null || resInfo.getSuccess() != 0) {
								if (StringHelper.isBlank(msg)) {// 异常情况
									msg = "添加失败！";
								}
								requestFailTips(resInfo, msg);
							}
						} catch (Exception e) {
							LogUtils.e(e.getMessage());
						} finally {
							if (null != progressDialog) {
								progressDialog.dismiss();
							}
						}
					}
				}, true);
	}
}
