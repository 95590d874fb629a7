package com.bribetor.androidnma.activity.CarsManagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.CarsManageClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

/**
 * 用车申请单：查看申请内容并按所在列表办理。
 * 待审批（00A）：填写审批意见后同意、不同意（须填意见）或派车（选车辆和司机）；
 * 我的用车（00B）：未派车时可终止申请，已派车时确认用车结束；已审批（00C）只查看。
 * 办理成功后返回 RESULT_OK，type 为本单所在列表。
 */
public class ApplyDealActivity extends BaseActivity {
	private static final int REQUEST_SELECT_CAR = 1;

	private CarsManageClient mClient = new CarsManageClient();
	private String mApplyInfoId;
	private String mType;
	private Map<String, Object> mApply;

	private LinearLayout mFieldsLayout;
	private EditText mOpinionEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_deal);
		activity = this;
		mApplyInfoId = getIntent().getStringExtra("id");
		mType = getIntent().getStringExtra("type");
		initCommonTopOptBar(new String[] { "用车申请" }, null, false, false);
		if (StringHelper.isBlank(mApplyInfoId)) {
			showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.ALERT, 0);
			finish();
			return;
		}
		mFieldsLayout = (LinearLayout) findViewById(R.id.ll);
		mOpinionEt = (EditText) findViewById(R.id.apply_deal_opinion_et);
		loadData();
	}

	private void loadData() {
		AsyncHttpclient.post(mClient.applyView(), mClient.applyViewParams(mApplyInfoId, mType), new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				progressDialog = CustomProgressDialog.show(activity, "", "数据加载中,请稍候...", true);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				requestFailTips(null, "获取申请单失败！");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					resInfo = getResult(responseString);
					if (resInfo != null && resInfo.getSuccess() == 0) {
						mApply = resInfo.getData();
						updateUI();
					} else {
						requestFailTips(resInfo, StringHelper.isBlank(msg) ? "获取申请单失败！" : msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					requestFailTips(null, "获取申请单失败！");
				} finally {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
			}
		}, false);
	}

	private String value(String key) {
		return StringHelper.convertToString(mApply.get(key));
	}

	/** yyyyMMddHHmmss 显示为 yyyy-MM-dd HH:mm，其它格式原样显示 */
	private String time(String key) {
		String t = value(key);
		if (t.matches("\\d{12,14}")) {
			return t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6, 8) + " " + t.substring(8, 10) + ":"
					+ t.substring(10, 12);
		}
		return t;
	}

	private void addRow(String name, String value) {
		View view = LayoutInflater.from(this).inflate(R.layout.carsmanage_name_value, null);
		((TextView) view.findViewById(R.id.name)).setText(name);
		EditText valueEt = (EditText) view.findViewById(R.id.value);
		valueEt.setText(value);
		valueEt.setEnabled(false);
		mFieldsLayout.addView(view);
	}

	private void updateUI() {
		mFieldsLayout.removeAllViews();
		addRow("申请人", value("applyUserName"));
		addRow("用车理由", value("applyReason"));
		addRow("开始时间", time("beginTime"));
		addRow("结束时间", time("endTime"));
		addRow("乘车人数", value("personNum"));
		addRow("目的地", value("desTinaTion"));
		addRow("行驶里程", value("mileAge"));
		addRow("审核人", value("auditUserNames"));
		if (StringHelper.isNotBlank(value("auditOpnino"))) {
			addRow("审批意见", value("auditOpnino"));
		}
		if (StringHelper.isNotBlank(value("vehiclesNames"))) {
			addRow("车辆", value("vehiclesNames"));
			addRow("司机", value("driverNames"));
		}
		Button passBtn = (Button) findViewById(R.id.apply_deal_pass_btn);
		Button noPassBtn = (Button) findViewById(R.id.apply_deal_nopass_btn);
		Button carBtn = (Button) findViewById(R.id.apply_deal_car_btn);
		Button stopBtn = (Button) findViewById(R.id.apply_deal_stop_btn);
		Button confirmBtn = (Button) findViewById(R.id.apply_deal_confirm_btn);
		boolean audit = "00A".equals(mType);
		boolean mine = "00B".equals(mType);
		boolean dispatched = StringHelper.isNotBlank(value("vehiclesNames"));
		findViewById(R.id.apply_deal_opinion_ll).setVisibility(audit ? View.VISIBLE : View.GONE);
		passBtn.setVisibility(audit ? View.VISIBLE : View.GONE);
		noPassBtn.setVisibility(audit ? View.VISIBLE : View.GONE);
		carBtn.setVisibility(audit ? View.VISIBLE : View.GONE);
		stopBtn.setVisibility(mine && !dispatched ? View.VISIBLE : View.GONE);
		confirmBtn.setVisibility(mine && dispatched ? View.VISIBLE : View.GONE);

		passBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit(mClient.auditPass(), mClient.auditPassParams(mApplyInfoId, opinion()), "审批成功！", "审批失败！");
			}
		});
		noPassBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringHelper.isBlank(opinion())) {
					showToast(activity, "请填写不同意的意见!", Constants.TOAST_TYPE.ALERT, 0);
					return;
				}
				submit(mClient.auditNoPass(), mClient.auditNoPassParams(mApplyInfoId, opinion()), "审批成功！", "审批失败！");
			}
		});
		carBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, SelectCarAndDirverActivity.class);
				intent.putExtra("beginTime", value("beginTime"));
				intent.putExtra("endTime", value("endTime"));
				intent.putExtra("applyInfoId", mApplyInfoId);
				intent.putExtra("auditOpnino", opinion());
				startActivityForResult(intent, REQUEST_SELECT_CAR);
			}
		});
		stopBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit(mClient.auditNoPass1(), mClient.auditNoPass1Params(mApplyInfoId), "申请已终止！", "终止申请失败！");
			}
		});
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit(mClient.confirm(), mClient.confirmParams(mApplyInfoId), "已确认用车结束！", "确认失败！");
			}
		});
	}

	private String opinion() {
		return mOpinionEt.getText().toString().trim();
	}

	private void submit(String url, RequestParams params, String okTips, String failTips) {
		AsyncHttpclient.post(url, params, new DealResponseHandler("正在提交数据,请稍候...", okTips, failTips) {
			@Override
			protected void onDone() {
				done();
			}
		}, false);
	}

	/** 办理结束，列表回到本单所在的页签刷新 */
	private void done() {
		Intent data = new Intent();
		data.putExtra("type", mType);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SELECT_CAR && resultCode == RESULT_OK) {
			done();
		}
	}
}
