/*
 * Loads the list of attendance points from the server and shows it in a list view. init binds an
 * AttendancePointsAdatpter to a list that starts empty. getAttendentData then posts the request
 * and, on success, refills that same list and tells the adapter to redraw, keeping a progress
 * dialog open while the request runs.
 */
package com.bribetor.androidnma.activity.shake;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.AttendancePointsAdatpter;
import com.bribetor.androidnma.client.ShakeClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class AttendancePointsSelectActivity extends BaseActivity {

	private TextView editTV;
	private ListView listView;
	private AttendancePointsAdatpter adatpter;
	/**
	 * Created empty and handed to the adapter in init; the reply handler refills this same object
	 * rather than replacing it.
	 */
	private List<Map<String, String>> attendancePoints = new ArrayList<Map<String, String>>();
	private ShakeClient mClient = new ShakeClient();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidumap_drop_select);
		activity = this;
		init();
		// init must run first so that the adapter is bound before the request's reply refreshes
		// it.
		getAttendentData();
	}
	public void init() {
		initCommonTopOptBar(new String[] { "" }, "", false, false);
		listView = findViewById(R.id.new_listview);
		adatpter = new AttendancePointsAdatpter(activity, attendancePoints);
		listView.setAdapter(adatpter);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void getAttendentData() {
		AsyncHttpclient.post("/resources/attendance_config/list",
				mClient.getAttPoints(), new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						// Any dialog still open from an earlier request is closed before a new one
						// is shown.
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						progressDialog = CustomProgressDialog.show(activity,
								"", "正在加载数据,请稍候...", false);
					}

					// 请求失败时，弹出提示
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable throwable) {
						try {
							LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString
									+ "|||错误：" + throwable.getMessage());
							showToast(activity, "获取考勤点失败!",
									Constants.TOAST_TYPE.ALERT, 1);
						} catch (Exception ex) {
							LogUtils.e(ex.getMessage());
						} finally {
							// 关闭进度条
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}

					};

					public void onSuccess(int statusCode, Header[] headers,
										  String responseString) {
						try {
							// 获得返回对象
							resInfo = getResult(responseString);
							// On success code 0, the list is cleared, refilled in place and the
							// adapter notified, so a repeated load replaces the entries rather
							// than appending to them.
							if (null != resInfo && 0 == resInfo.getSuccess()) {
								// 返回map
								attendancePoints.clear();
								attendancePoints.addAll(resInfo
										.getList("ATTENDACNCE_CONFIG_LIST"));
								adatpter.notifyDataSetChanged();
							} else {
								// msg is the inherited field; when it is blank, the default
								// failure text is used instead.
								if (StringHelper.isBlank(msg)) {
									msg = "获取数据失败！";
								}
								requestFailTips(resInfo, msg);
							}

						} catch (Exception exception) {
							// 异常
							LogUtils.e(exception.getMessage());
						} finally {
							// 关闭进度条
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}
				}, true);
	}
}
