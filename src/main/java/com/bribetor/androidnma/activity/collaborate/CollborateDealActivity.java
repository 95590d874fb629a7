package com.bribetor.androidnma.activity.collaborate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.contact.ConDeptSelActivity;
import com.bribetor.androidnma.activity.doc.DealHelper;
import com.bribetor.androidnma.activity.doc.DialogListItemClickListener;
import com.bribetor.androidnma.activity.doc.DialogListener;
import com.bribetor.androidnma.activity.doc.HandWriteInterface;
import com.bribetor.androidnma.adapter.CollabrateTableListAdapter;
import com.bribetor.androidnma.client.CollborateClient;
import com.bribetor.androidnma.domain.FileInfo;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.timepicker.DateTimePickerDialog;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.Cache;
import com.bribetor.util.CollabrateUtil;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 审批办理（待办）：按 DOC_JSON 画出表单，本环节可写的字段可编辑；填写办理意见（可选常用意见、手写签批），
 * 提交到下一环节（IS_SELECT 为 1 时先选下一环节和办理人），回退、转办、知会；也可查看附件、流程和意见。
 * 办理完成后返回 RESULT_OK。
 */
public class CollborateDealActivity extends BaseActivity implements DialogListItemClickListener, DialogListener,
		HandWriteInterface {

	/** 手写签批意见页面（VIEW_HAND_WEB），供意见查看和手写意见弹窗读取 */
	public static String mHandWriteWeb;

	protected static final int REQUEST_SELECT_USER = 1001;
	protected static final int REQUEST_ROLLBACK = 1002;
	protected static final int REQUEST_TRANSMIT_USER = 1003;
	protected static final int REQUEST_NOTIFY_USER = 1004;

	protected CollborateClient mClient = new CollborateClient();
	protected ObjectMapper mOp = new ObjectMapper();

	protected String mTaskId;
	protected String mDocId;
	protected String mDocTitle;
	protected String mDocType;
	protected String mCollborateKind;
	protected String mCollborateTitle;
	/** 详情接口返回的全部数据 */
	protected Map<String, Object> mDetail = new HashMap<String, Object>();
	/** DOC_JSON 原样解析出的字段，提交时回写 VALUE */
	protected List<Map<String, Object>> mFields = new ArrayList<Map<String, Object>>();
	/** 可编辑控件：字段 ID -> 控件 */
	private Map<String, View> mWidgetMap = new LinkedHashMap<String, View>();
	/** 明细表：MULTI_ID 前缀 -> 表格行数据 */
	private Map<String, List<Map<String, String>>> mTableMap = new HashMap<String, List<Map<String, String>>>();
	private List<FileInfo> mFileList = new ArrayList<FileInfo>();
	private List<Map<String, String>> mIdeals = new ArrayList<Map<String, String>>();

	protected LinearLayout mFieldsLayout;
	private LinearLayout mFilesLayout;
	private TextView mTitleTv;
	protected EditText mOpinionEt;
	private ImageView mSignIv;
	private LinearLayout mToolbar;
	private LinearLayout mRightLinearLayout;
	private View mCanvas;
	private Dialog mIdealDialog;
	private Dialog mSelectDialog;

	/** 下一环节：接口返回的 DOC_ACTIVITY */
	private List<Map<String, Object>> mActivityList = new ArrayList<Map<String, Object>>();
	private List<CheckBox> mActivityChecks = new ArrayList<CheckBox>();
	private List<EditText> mActivityUsers = new ArrayList<EditText>();
	/** 每个下一环节已选的办理人 id（逗号分隔） */
	private Map<Integer, String> mSelectedUserIds = new HashMap<Integer, String>();
	private int mCurrentIndex;

	private String mSignImage = "";
	private String mTransmitUserIds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_collborate_deal);
		activity = this;

		mTaskId = getIntent().getStringExtra("taskId");
		mDocId = getIntent().getStringExtra("docId");
		mCollborateTitle = getIntent().getStringExtra("TEM_TYPE_NAME");
		mCollborateKind = getIntent().getStringExtra("docKind");
		mDocTitle = getIntent().getStringExtra("docTitle");
		mDocType = StringHelper.isBlank(getIntent().getStringExtra("docType")) ? Constants.DOC_TYPE_PADDING
				: getIntent().getStringExtra("docType");
		// 上一次办理留下的选人缓存不能带到这一件
		Cache.colLs2.clear();
		mHandWriteWeb = null;

		if (!checkParams()) {
			showToast(activity, "参数传递错误！", Constants.TOAST_TYPE.ALERT, 0);
			finish();
			return;
		}
		initLayout();
		loadDetail();
	}

	/** 办理需要 taskId、docId 和 docKind */
	protected boolean checkParams() {
		return !(StringHelper.isBlank(mTaskId) || StringHelper.isBlank(mDocId) || StringHelper.isBlank(mCollborateKind));
	}

	protected String getPageTitle() {
		return StringHelper.isBlank(mCollborateTitle) ? "审批办理" : mCollborateTitle;
	}

	private void initLayout() {
		initCommonTopOptBar(new String[] { getPageTitle() }, "", false, false);
		mFieldsLayout = (LinearLayout) findViewById(R.id.layout_doc);
		mFilesLayout = (LinearLayout) findViewById(R.id.layout_file_list);
		mTitleTv = (TextView) findViewById(R.id.tvtitle);
		mOpinionEt = (EditText) findViewById(R.id.et_sign);
		mSignIv = (ImageView) findViewById(R.id.col_deal_sign_iv);
		mToolbar = (LinearLayout) findViewById(R.id.layout_toolbar);
		mRightLinearLayout = (LinearLayout) findViewById(R.id.app_doc_right_popupwindow_ll);
		mCanvas = findViewById(R.id.doc_deal_canvas_fl);
		// 右下角按钮开合底部操作栏
		mRightLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean show = mToolbar.getVisibility() != View.VISIBLE;
				mToolbar.setVisibility(show ? View.VISIBLE : View.GONE);
				mCanvas.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
		mCanvas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRightLinearLayout.performClick();
			}
		});
		findViewById(R.id.btn_common_idea).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showIdeals();
			}
		});
		commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * 读取办理详情
	 */
	protected void loadDetail() {
		try {
			AsyncHttpclient.post("/resources/collaborate/coll_detail", mClient.getDetailParams(mTaskId, mDocId, mDocType),
					new DetailHandler(), true);
		} catch (Exception e) {
			e.printStackTrace();
			requestFailTips(null, "数据获取失败！");
			finish();
		}
	}

	/**
	 * 详情（或新建模板）返回后画出表单
	 */
	protected class DetailHandler extends TextHttpResponseHandler {
		@Override
		public void onStart() {
			progressDialog = CustomProgressDialog.show(activity, "", "数据加载中,请稍候...", true);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			requestFailTips(null, "数据获取失败！");
			finish();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			try {
				onDetail(getResult(responseString));
			} catch (Exception e) {
				e.printStackTrace();
				requestFailTips(null, "数据获取失败！");
				finish();
			} finally {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}

	/**
	 * 详情结果：成功时画界面，记录不存在或失败时提示并关闭
	 */
	protected void onDetail(ResponseObject result) throws Exception {
		resInfo = result;
		if (resInfo != null && resInfo.getSuccess() == 0) {
			if ("-1".equals(resInfo.getString("IS_EXIST_DOC"))) {
				showToast(activity, "记录不存在或已办理！", Constants.TOAST_TYPE.ALERT, 0);
				finish();
				return;
			}
			updateUI();
		} else {
			requestFailTips(resInfo, resInfo == null || StringHelper.isBlank(resInfo.getMsg()) ? "数据获取失败！" : resInfo.getMsg());
			finish();
		}
	}

	/** 详情中的字符串值，没有时为 "" */
	protected String detail(String key) {
		return StringHelper.convertToString(mDetail.get(key));
	}

	@SuppressWarnings("unchecked")
	protected void updateUI() throws Exception {
		mDetail = resInfo.getData();
		if (StringHelper.isNotBlank(detail("DOC_ID"))) {
			mDocId = detail("DOC_ID");
		}
		if (StringHelper.isNotBlank(detail("TASK_ID"))) {
			mTaskId = detail("TASK_ID");
		}
		if (StringHelper.isNotBlank(detail("DOC_TITLE"))) {
			mDocTitle = detail("DOC_TITLE");
		}
		mHandWriteWeb = resInfo.getString("VIEW_HAND_WEB");
		mTitleTv.setText(mDocTitle);

		String docJson = detail("DOC_JSON");
		mFields = StringHelper.isBlank(docJson) ? new ArrayList<Map<String, Object>>() : mOp.readValue(docJson, List.class);
		initFields();

		List<Map<String, String>> files = resInfo.getList("DOC_FILE");
		if (files != null && files.size() > 0) {
			for (Map<String, String> f : files) {
				FileInfo fileInfo = new FileInfo();
				fileInfo.setFileId(f.get("DOC_FILE_ID"));
				fileInfo.setFileName(f.get("DOC_FILE_NAME"));
				fileInfo.setFileType(f.get("DOC_FILE_TYPE"));
				fileInfo.setFileSize(f.get("DOC_FILE_SIZE"));
				fileInfo.setaUrl(f.get("DOC_FILE_URL"));
				mFileList.add(fileInfo);
			}
			setFileRowView(mFilesLayout, this, mFileList, 1);
		}
		if (resInfo.getList("DOC_IDEALS") != null) {
			mIdeals = resInfo.getList("DOC_IDEALS");
		}
		if (StringHelper.isNotBlank(detail("DOC_MODIFY"))) {
			((TextView) findViewById(R.id.col_deal_opinion_label_tv)).setText(detail("DOC_MODIFY"));
		}
		findViewById(R.id.btn_attach).setVisibility(mFileList.isEmpty() ? View.GONE : View.VISIBLE);
		findViewById(R.id.btn_rollback).setVisibility("1".equals(detail("IS_ROLL_BACK")) ? View.VISIBLE : View.GONE);
		findViewById(R.id.btn_transmit).setVisibility("1".equals(detail("IS_TURNTODO")) ? View.VISIBLE : View.GONE);
		findViewById(R.id.btn_notify).setVisibility("1".equals(detail("IS_NOTICE")) ? View.VISIBLE : View.GONE);
		// 列表上的待办数随打开而变化
		sendBroadcast(new Intent("com.bribetor.REFRESH_APP_VIEW"));
	}

	/**
	 * 按字段画表单：明细表行（MULTI_ID 为 前缀_序号）按前缀合成一张表格，其它字段逐个画
	 */
	@SuppressWarnings("unchecked")
	private void initFields() {
		mFieldsLayout.removeAllViews();
		for (Map<String, Object> field : mFields) {
			String multiId = CollabrateUtil.getString(field, "MULTI_ID");
			if (multiId.contains("_")) {
				String prefix = multiId.substring(0, multiId.lastIndexOf("_"));
				List<Map<String, String>> rows = mTableMap.get(prefix);
				if (rows == null) {
					rows = new ArrayList<Map<String, String>>();
					mTableMap.put(prefix, rows);
				}
				Map<String, String> row = new HashMap<String, String>();
				for (Map.Entry<String, Object> e : field.entrySet()) {
					row.put(e.getKey(), StringHelper.convertToString(e.getValue()));
				}
				rows.add(row);
			} else {
				addField(field);
			}
		}
		for (Map.Entry<String, List<Map<String, String>>> table : mTableMap.entrySet()) {
			addTable(table.getValue());
		}
	}

	private void addTable(List<Map<String, String>> rows) {
		View tableView = getLayoutInflater().inflate(R.layout.collabrate_table_listview, null);
		ListView listView = (ListView) tableView.findViewById(R.id.new_listview);
		final CollabrateTableListAdapter[] adapter = new CollabrateTableListAdapter[1];
		adapter[0] = new CollabrateTableListAdapter(this, rows, rows.size(), new CollabrateUtil.opterInteface() {
			@Override
			public void delItemGroup(View v) {
			}

			@Override
			public void noticeChage(View v) {
				adapter[0].notifyDataSetChanged();
			}
		}, false, false);
		listView.setAdapter(adapter[0]);
		setListViewHeight(listView);
		mFieldsLayout.addView(getLayoutInflater().inflate(R.layout.height20_line, null));
		mFieldsLayout.addView(tableView);
	}

	private void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View item = listAdapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
		}
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * 画一个字段。RIGHT 为 READONLY 时只读，HIDDEN 时隐藏，其余可编辑
	 */
	private void addField(Map<String, Object> m) {
		final String id = CollabrateUtil.getString(m, "ID");
		String name = CollabrateUtil.getString(m, "NAME");
		String value = CollabrateUtil.getString(m, "VALUE");
		String right = CollabrateUtil.getString(m, "RIGHT");
		String type = CollabrateUtil.getString(m, "TYPE");
		boolean readonly = right.equals("READONLY");
		boolean hidden = right.equals("HIDDEN");
		if ("file".equals(type)) {
			// 附件字段不画控件，值为 1 时隐藏附件列表
			mFilesLayout.setVisibility("1".equals(value) ? View.GONE : View.VISIBLE);
			return;
		}
		Context context = this;
		if (!"checkbox".equals(type)) {
			TextView nameTv = new TextView(context);
			nameTv.setTextAppearance(context, R.style.item_key_text);
			nameTv.setPadding(20, 20, 10, 10);
			nameTv.setText(name);
			if (hidden) {
				nameTv.setVisibility(View.GONE);
			}
			mFieldsLayout.addView(nameTv, LP_FW);
			if ("title".equals(type) || "text".equals(type)) {
				return;
			}
		}
		View widget;
		if ("input".equals(type) || "textarea".equals(type)) {
			EditText et = new EditText(context);
			et.setTextAppearance(context, R.style.item_vlue_text);
			et.setText(value);
			if ("textarea".equals(type)) {
				et.setMinLines(4);
				et.setGravity(Gravity.TOP);
			}
			widget = et;
		} else if ("select".equals(type)) {
			Spinner sel = new Spinner(context);
			String[] options = value.split(",");
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_new_item_sn, options);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sel.setAdapter(adapter);
			widget = sel;
		} else if ("checkbox".equals(type)) {
			CheckBox cb = new CheckBox(context);
			cb.setText(name);
			cb.setChecked("1".equals(value));
			widget = cb;
		} else if ("date".equals(type) || "dateH".equals(type) || "dateM".equals(type) || "time".equals(type)) {
			final Button btn = new Button(context);
			btn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			btn.setBackgroundColor(getResources().getColor(R.color.white));
			btn.setText(value);
			// 选择方式：time = 1，dateH = 2，dateM = 3，日期 = 1
			final int mode = "dateH".equals(type) ? 2 : "dateM".equals(type) ? 3 : 1;
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DateTimePickerDialog picker = new DateTimePickerDialog(activity, mode,
							new DateTimePickerDialog.OnDateTimeSetListener() {
								@Override
								public void onDateSet(String datestr, int year, int month, int day, int hour, int minute) {
									btn.setText(datestr);
								}
							});
					picker.setDefaultValue(StringHelper.isBlank(btn.getText().toString()) ? TimeHelper.getCurrentTime()
							: btn.getText().toString());
					picker.show();
				}
			});
			widget = btn;
		} else {
			return;
		}
		widget.setTag(id);
		widget.setEnabled(!readonly);
		if (hidden) {
			widget.setVisibility(View.GONE);
		}
		mFieldsLayout.addView(widget, LP_FW);
		mWidgetMap.put(id, widget);
	}

	/** 控件当前的值 */
	private String widgetValue(View v) {
		if (v instanceof CheckBox) {
			return ((CheckBox) v).isChecked() ? "1" : "0";
		} else if (v instanceof Spinner) {
			Object item = ((Spinner) v).getSelectedItem();
			return item == null ? "" : item.toString();
		} else if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		return "";
	}

	/**
	 * 表单（DOC_JSON）：原字段列表，VALUE 换成界面上的值；选择框提交的是选中项
	 */
	protected String getDocJson() throws Exception {
		for (Map<String, Object> field : mFields) {
			String multiId = CollabrateUtil.getString(field, "MULTI_ID");
			if (multiId.contains("_")) {
				List<Map<String, String>> rows = mTableMap.get(multiId.substring(0, multiId.lastIndexOf("_")));
				for (Map<String, String> row : rows) {
					if (multiId.equals(row.get("MULTI_ID"))) {
						field.put("VALUE", row.get("VALUE"));
					}
				}
			} else {
				View v = mWidgetMap.get(CollabrateUtil.getString(field, "ID"));
				if (v != null) {
					field.put("VALUE", widgetValue(v));
				}
			}
		}
		return mOp.writeValueAsString(mFields);
	}

	/** 表单值（JSON_FROM）：{字段ID: 值}，供服务端判断流程分支 */
	protected String getJsonForm() throws Exception {
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (Map.Entry<String, View> e : mWidgetMap.entrySet()) {
			form.put(e.getKey(), widgetValue(e.getValue()));
		}
		return mOp.writeValueAsString(form);
	}

	@Override
	public void forClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			submit();
			break;
		case R.id.btn_flows:
			intent = new Intent(this, CollborateFlowsActivity.class);
			intent.putExtra("workflowId", detail("WORKFLOW_ID"));
			intent.putExtra("documentState", detail("DOCUMENT_STATE"));
			startActivity(intent);
			break;
		case R.id.btn_option:
			intent = new Intent(this, CollborateOptionActivity.class);
			intent.putExtra("docId", mDocId);
			intent.putExtra("docType", mDocType);
			intent.putExtra("mIfDeal", true);
			startActivity(intent);
			break;
		case R.id.btn_attach:
			// 附件列表在表单下方
			mFilesLayout.setVisibility(View.VISIBLE);
			mFilesLayout.requestFocus();
			break;
		case R.id.btn_rollback:
			intent = new Intent(this, CollborateRollbackActivity.class);
			intent.putExtra("docId", mDocId);
			intent.putExtra("taskId", mTaskId);
			intent.putExtra("workflowId", detail("WORKFLOW_ID"));
			intent.putExtra("docTitle", mDocTitle);
			startActivityForResult(intent, REQUEST_ROLLBACK);
			break;
		case R.id.btn_sign:
			ColFormHandWrite handWrite = new ColFormHandWrite(this, this, this);
			handWrite.setFilepath(DealHelper.getSignDir());
			handWrite.setFileName(mDocId);
			handWrite.setLlId(mDocId);
			handWrite.show();
			break;
		case R.id.btn_transmit:
			pickUsers("选择转办人", REQUEST_TRANSMIT_USER);
			break;
		case R.id.btn_notify:
			pickUsers("选择知会人", REQUEST_NOTIFY_USER);
			break;
		default:
			break;
		}
		if (mToolbar.getVisibility() == View.VISIBLE) {
			mRightLinearLayout.performClick();
		}
	}

	private void pickUsers(String title, int requestCode) {
		Cache.conUnitSel.clear();
		Cache.conPersonSel.clear();
		intent = new Intent(this, ConDeptSelActivity.class);
		intent.putExtra("title", title);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 提交：需要选择下一环节时先取可选环节，否则直接提交
	 */
	protected void submit() {
		try {
			if ("1".equals(detail("IS_SELECT"))) {
				AsyncHttpclient.post("/resources/collaborate/coll_select_users",
						mClient.getUserListParams(mDocId, mTaskId, detail("WORKFLOW_ID"), false, getJsonForm()),
						new TextHttpResponseHandler() {
							@Override
							public void onStart() {
								progressDialog = CustomProgressDialog.show(activity, "", "数据加载中,请稍候...", true);
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
								requestFailTips(null, "获取下一环节失败！");
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers, String responseString) {
								try {
									resInfo = getResult(responseString);
									if (resInfo != null && resInfo.getSuccess() == 0) {
										if ("-1".equals(resInfo.getString("IS_EXIST_DOC"))) {
											showToast(activity, "该审批已被办理！", Constants.TOAST_TYPE.ALERT, 0);
											done();
											return;
										}
										Object acts = resInfo.getParameter("DOC_ACTIVITY");
										showSelectActivity(mOp.readValue(acts instanceof String ? (String) acts
												: mOp.writeValueAsString(acts), List.class));
									} else {
										requestFailTips(resInfo, "获取下一环节失败！");
									}
								} catch (Exception e) {
									e.printStackTrace();
									requestFailTips(null, "获取下一环节失败！");
								} finally {
									if (progressDialog != null) {
										progressDialog.dismiss();
									}
								}
							}
						}, true);
			} else {
				post("/resources/collaborate/coll_transaction",
						mClient.submitDirectParams(mDocId, detail("WORKFLOW_ID"), mTaskId, detail("IS_BEBACK"),
								detail("IS_EMPTY_PARTI"), mOpinionEt.getText().toString().trim(), getDocJson(),
								detail("TEMPLATE_ID"), detail("WO_ID"), detail("TEM_TYPE"), detail("FORM_ID"), mDocTitle,
								detail("OBJECT_ID"), mSignImage, detail("COLLABORATE_LEVEL"), detail("STEP_ID"), getJsonForm()),
						"提交成功！", "提交失败！");
			}
		} catch (Exception e) {
			e.printStackTrace();
			requestFailTips(null, "提交失败！");
		}
	}

	/**
	 * 下一环节选择框：每个环节一行（勾选 + 办理人），SPLIT_TYPE 为 XOR 时只能选一个环节
	 */
	@SuppressWarnings("unchecked")
	protected void showSelectActivity(List<Map<String, Object>> activities) {
		if (activities == null || activities.isEmpty()) {
			showToast(activity, "没有可选择的下一环节！", Constants.TOAST_TYPE.INFO, 0);
			return;
		}
		mActivityList = activities;
		mActivityChecks.clear();
		mActivityUsers.clear();
		mSelectedUserIds.clear();
		Cache.colLs2.clear();
		final boolean single = !"AND".equals(detail("SPLIT_TYPE")) && !"OR".equals(detail("SPLIT_TYPE"));
		View content = LayoutInflater.from(this).inflate(R.layout.app_collborate_select_activity, null);
		LinearLayout rowsLl = (LinearLayout) content.findViewById(R.id.col_select_activity_ll);
		for (int i = 0; i < activities.size(); i++) {
			final int position = i;
			RelativeLayout row = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.app_doc_deal_select, null);
			final CheckBox cb = (CheckBox) row.findViewById(R.id.cb_activity);
			final EditText et = (EditText) row.findViewById(R.id.et_users);
			ImageButton sel = (ImageButton) row.findViewById(R.id.btn_sel);
			((TextView) row.findViewById(R.id.tv_label)).setText(CollabrateUtil.getString(activities.get(i), "ACTIVITY_NAME"));
			AndroidHelper.setEditTextReadOnly(et);
			mActivityChecks.add(cb);
			mActivityUsers.add(et);
			cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (single && cb.isChecked()) {
						for (int j = 0; j < mActivityChecks.size(); j++) {
							if (j != position) {
								mActivityChecks.get(j).setChecked(false);
							}
						}
					}
				}
			});
			View.OnClickListener pick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!cb.isChecked()) {
						cb.performClick();
					}
					selectUser(position);
				}
			};
			et.setOnClickListener(pick);
			sel.setOnClickListener(pick);
			rowsLl.addView(row, LP_FW);
		}
		if (activities.size() == 1) {
			mActivityChecks.get(0).setChecked(true);
		}
		content.findViewById(R.id.col_select_activity_ok_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitSelect();
			}
		});
		mSelectDialog = new Dialog(this, R.style.dialog_bg_transparent);
		mSelectDialog.setContentView(content);
		mSelectDialog.show();
	}

	/**
	 * 为第 position 个环节选人：用户列表来自 USER_LIST（人员）或 ORG_LIST（部门、群组）
	 */
	@SuppressWarnings("unchecked")
	private void selectUser(int position) {
		mCurrentIndex = position;
		Map<String, Object> act = mActivityList.get(position);
		ArrayList<Map<String, String>> users = new ArrayList<Map<String, String>>();
		String type = "user";
		List<Map<String, Object>> orgs = (List<Map<String, Object>>) act.get("ORG_LIST");
		List<Map<String, Object>> people = (List<Map<String, Object>>) act.get("USER_LIST");
		if (people != null) {
			for (Map<String, Object> u : people) {
				HashMap<String, String> user = new HashMap<String, String>();
				user.put("id", CollabrateUtil.getString(u, "USER_ID"));
				user.put("name", CollabrateUtil.getString(u, "USER_NAME"));
				users.add(user);
			}
		}
		if (orgs != null && !orgs.isEmpty()) {
			type = people != null && !people.isEmpty() ? "groupAll" : "org";
			for (Map<String, Object> o : orgs) {
				HashMap<String, String> org = new HashMap<String, String>();
				org.put("id", CollabrateUtil.getString(o, "ORG_ID"));
				org.put("name", CollabrateUtil.getString(o, "ORG_NAME"));
				org.put("type", CollabrateUtil.getString(o, "ORG_TYPE"));
				users.add(org);
			}
		}
		intent = new Intent(this, CollborateSelectUserActivity.class);
		intent.putExtra("title", "选择" + CollabrateUtil.getString(act, "ACTIVITY_NAME") + "办理人");
		intent.putExtra("isBack", false);
		intent.putExtra("type", type);
		intent.putExtra("relationState", detail("RELATION_STATE"));
		intent.putExtra("currentIndex", String.valueOf(position));
		intent.putExtra("serial", !"1".equals(CollabrateUtil.getString(act, "IS_SERIAL")));
		intent.putParcelableArrayListExtra("userList", (ArrayList) users);
		startActivityForResult(intent, REQUEST_SELECT_USER);
	}

	/**
	 * 按所选环节和办理人提交：DOC_ACTIVITY = [{"ACTIVITY_CODE":环节,"USER_IDS":"办理人,…"}]
	 */
	private void submitSelect() {
		try {
			List<Map<String, String>> chosen = new ArrayList<Map<String, String>>();
			for (int i = 0; i < mActivityChecks.size(); i++) {
				if (!mActivityChecks.get(i).isChecked()) {
					continue;
				}
				if (StringHelper.isBlank(mSelectedUserIds.get(i))) {
					showToast(activity, "请选择" + CollabrateUtil.getString(mActivityList.get(i), "ACTIVITY_NAME") + "的办理人!",
							Constants.TOAST_TYPE.INFO, 0);
					return;
				}
				Map<String, String> act = new HashMap<String, String>();
				act.put("ACTIVITY_CODE", CollabrateUtil.getString(mActivityList.get(i), "ACTIVITY_CODE"));
				act.put("ACTIVITY_NAME", CollabrateUtil.getString(mActivityList.get(i), "ACTIVITY_NAME"));
				act.put("USER_IDS", mSelectedUserIds.get(i));
				chosen.add(act);
			}
			if (chosen.isEmpty()) {
				showToast(activity, "请选择下一环节!", Constants.TOAST_TYPE.INFO, 0);
				return;
			}
			if (mSelectDialog != null) {
				mSelectDialog.dismiss();
			}
			post("/resources/collaborate/coll_select_sbumit",
					mClient.submitSelectParams(mDocId, detail("WORKFLOW_ID"), mTaskId, detail("IS_BEBACK"),
							detail("IS_EMPTY_PARTI"), mOpinionEt.getText().toString().trim(), mOp.writeValueAsString(chosen),
							getDocJson(), detail("TEMPLATE_ID"), detail("WO_ID"), detail("TEM_TYPE"), detail("FORM_ID"),
							mDocTitle, detail("OBJECT_ID"), mSignImage, detail("COLLABORATE_LEVEL"), detail("STEP_ID")),
					"提交成功！", "提交失败！");
		} catch (Exception e) {
			e.printStackTrace();
			requestFailTips(null, "提交失败！");
		}
	}

	/** 常用意见列表，点一条填入办理意见 */
	private void showIdeals() {
		mIdealDialog = DealHelper.showIdeals(this, mIdeals, this, mOpinionEt);
	}

	@Override
	public void ChangeDialogState() {
		if (mIdealDialog != null) {
			mIdealDialog.dismiss();
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_SELECT_USER && data != null) {
			List ls = data.getParcelableArrayListExtra("selList");
			StringBuilder ids = new StringBuilder();
			StringBuilder names = new StringBuilder();
			if (ls != null) {
				for (Object o : ls) {
					Map item = (Map) o;
					if (ids.length() > 0) {
						ids.append(",");
						names.append(",");
					}
					ids.append(item.get("id"));
					names.append(item.get("name"));
				}
			}
			mSelectedUserIds.put(mCurrentIndex, ids.toString());
			mActivityUsers.get(mCurrentIndex).setText(names.toString());
		} else if (requestCode == REQUEST_ROLLBACK) {
			done();
		} else if (requestCode == REQUEST_TRANSMIT_USER) {
			mTransmitUserIds = DealHelper.selectedPersonIds();
			if (StringHelper.isBlank(mTransmitUserIds)) {
				showToast(activity, "请选择转办人!", Constants.TOAST_TYPE.INFO, 0);
				return;
			}
			verifyTransmitUsers();
		} else if (requestCode == REQUEST_NOTIFY_USER) {
			String ids = DealHelper.selectedPersonIds();
			if (StringHelper.isBlank(ids)) {
				showToast(activity, "请选择知会人!", Constants.TOAST_TYPE.INFO, 0);
				return;
			}
			AsyncHttpclient.post("/resources/collaborate/notice", mClient.getNotify(mTaskId, ids, detail("WORKFLOW_ID")),
					new TextHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							showToast(activity, "知会失败！", Constants.TOAST_TYPE.ALERT, 0);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, String responseString) {
							try {
								resInfo = getResult(responseString);
								if (resInfo != null && resInfo.getSuccess() == 0) {
									showToast(activity, "知会成功！", Constants.TOAST_TYPE.INFO, 0);
								} else {
									requestFailTips(resInfo, "知会失败！");
								}
							} catch (Exception e) {
								requestFailTips(null, "知会失败！");
							}
						}
					}, true);
		}
	}

	/** 转办人校验通过后提交转办，转办意见取办理意见 */
	private void verifyTransmitUsers() {
		AsyncHttpclient.post("/resources/collaborate/turntodo_select_user", mClient.getVerifyUserSelect(mTaskId, mTransmitUserIds),
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						showToast(activity, "转办失败！", Constants.TOAST_TYPE.ALERT, 0);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						try {
							resInfo = getResult(responseString);
							if (resInfo != null && resInfo.getSuccess() == 0) {
								post("/resources/collaborate/turntodo_submit", mClient.getSubmitTransmmit(mTaskId,
										mTransmitUserIds, mOpinionEt.getText().toString().trim(), mDocId), "转办成功！", "转办失败！");
							} else {
								requestFailTips(resInfo, "转办失败！");
							}
						} catch (Exception e) {
							requestFailTips(null, "转办失败！");
						}
					}
				}, true);
	}

	/** 办理类请求：成功后提示并关闭页面，失败时提示并留在本页 */
	protected void post(String path, RequestParams params, String okTips, String failTips) {
		AsyncHttpclient.post(path, params, new DealResponseHandler(okTips, failTips) {
			/** 服务端给出 SUBMIT_MESSAGE 时提示它 */
			@Override
			protected String getOkTips(ResponseObject result) {
				return StringHelper.isBlank(result.getString("SUBMIT_MESSAGE")) ? super.getOkTips(result)
						: result.getString("SUBMIT_MESSAGE");
			}

			@Override
			protected void onDone() {
				done();
			}
		}, true);
	}

	/** 办理结束：通知列表刷新，返回 RESULT_OK */
	protected void done() {
		Cache.colLs2.clear();
		mHandWriteWeb = null;
		sendBroadcast(new Intent("com.bribetor.REFRESH_APP_VIEW"));
		setResult(RESULT_OK);
		finish();
	}

	/** 手写签批完成：保存签批图片并随提交发送 */
	@Override
	public void refreshActivity(Object object) {
		if (!(object instanceof Bitmap)) {
			return;
		}
		try {
			mSignImage = Base64.encodeToString(DealHelper.saveSign((Bitmap) object, mDocId), Base64.NO_WRAP);
			mSignIv.setImageBitmap((Bitmap) object);
			mSignIv.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			showToast(activity, "保存手写签批失败!", Constants.TOAST_TYPE.ALERT, 0);
		}
	}

	/** 手写签批被清除 */
	@Override
	public void clearWriteState(String imgArrayStr) {
		mSignImage = "";
		mSignIv.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// mHandWriteWeb 是静态的，离开时清掉，不带到下一件
		mHandWriteWeb = null;
		Cache.colLs2.clear();
		finish();
	}

}
