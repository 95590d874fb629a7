package com.bribetor.androidnma.activity.doc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.client.DocClient;
import com.bribetor.androidnma.domain.FileInfo;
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

/**
 * 公文查看（已办、已办结）：公文要素、附件、正文，可查看流程和意见
 */
public class DocViewActivity extends BaseActivity {

	/** 手写签批意见页面（VIEW_HAND_WEB），供意见查看和手写意见弹窗读取 */
	public static String mHandWriteWeb;

	protected DocClient mClient;
	protected String mDocId;
	protected String mTaskId;
	protected String mDocKind;
	protected String mDocType;
	protected String mDocTitle;
	protected String mUsername;
	protected String mTime;
	protected boolean bIfFromHome;

	protected LinearLayout mFieldsLayout;
	protected LinearLayout mFilesLayout;
	/** DOC_DETAIL 公文基本信息 */
	protected Map mDetail;
	protected List<Map<String, String>> mFieldList = new ArrayList<Map<String, String>>();
	protected List<FileInfo> mFileList = new ArrayList<FileInfo>();
	private String mFileRowViewVisible = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_doc_hand_sign_doc_detail);
		activity = this;

		mTaskId = getIntent().getStringExtra("taskId");
		mDocId = getIntent().getStringExtra("docId");
		mDocKind = getIntent().getStringExtra("docKind");
		mDocType = getIntent().getStringExtra("docType");
		mDocTitle = getIntent().getStringExtra("docTitle");
		mUsername = getIntent().getStringExtra("username");
		mTime = getIntent().getStringExtra("time");
		bIfFromHome = getIntent().getBooleanExtra("bIfFromHome", false);

		if (StringHelper.isBlank(mDocId) || StringHelper.isBlank(mDocKind)) {
			showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.ALERT, 0);
			finish();
			return;
		}
		setHandWriteWeb("");
		mClient = new DocClient();
		initLayout();
		loadDetail();
	}

	protected String getPageTitle() {
		return mDocKind.equals(Constants.DOC_KIND_IN) ? "收文查看" : "发文查看";
	}

	/** 手写签批页面存在本类的静态字段中；办理页面存在自己的字段中 */
	protected void setHandWriteWeb(String web) {
		mHandWriteWeb = web;
	}

	protected void initLayout() {
		((TextView) findViewById(R.id.tvtitle)).setText(mDocTitle);
		((TextView) findViewById(R.id.tvusername)).setText(mUsername);
		((TextView) findViewById(R.id.tvtime)).setText(mTime);
		initCommonTopOptBar(new String[] { getPageTitle() }, "", false, false);
		commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		mFieldsLayout = (LinearLayout) findViewById(R.id.layout_doc);
		mFilesLayout = (LinearLayout) findViewById(R.id.layout_file_list);
		findViewById(R.id.app_doc_right_popupwindow_ll).setVisibility(View.GONE);
		findViewById(R.id.btn_flows).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_option).setVisibility(View.VISIBLE);
	}

	/** 公文详情：DOC_DETAIL、DOC_FIELD、DOC_FILE */
	protected void loadDetail() {
		AsyncHttpclient.post("/resources/doc/doc_detail", mClient.getDetailParams(mTaskId, mDocId, mDocKind, mDocType),
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						progressDialog = CustomProgressDialog.show(activity, "", "数据加载中,请稍候...", true);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						try {
							LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString);
							showToast(activity, "获取数据失败!", Constants.TOAST_TYPE.ALERT, 1);
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						try {
							resInfo = getResult(responseString);
							if (resInfo != null && resInfo.getSuccess() == 0) {
								mDetail = resInfo.getMap("DOC_DETAIL");
								if (mDetail == null || "-1".equals(detail("IS_EXIST_DOC"))) {
									showToast(activity, "该公文已删除或撤销……", Constants.TOAST_TYPE.ALERT, 0);
									finish();
									return;
								}
								List<Map<String, String>> fields = resInfo.getList("DOC_FIELD");
								if (fields != null) {
									mFieldList = fields;
								}
								List<Map<String, String>> flist = resInfo.getList("DOC_FILE");
								if (flist != null) {
									for (Map<String, String> f : flist) {
										FileInfo fileInfo = new FileInfo();
										fileInfo.setFileId(f.get("DOC_FILE_ID"));
										fileInfo.setFileName(f.get("DOC_FILE_NAME"));
										fileInfo.setFileType(f.get("DOC_FILE_TYPE"));
										fileInfo.setFileSize(f.get("DOC_FILE_SIZE"));
										fileInfo.setaUrl(f.get("DOC_FILE_URL"));
										mFileList.add(fileInfo);
									}
								}
								setHandWriteWeb(detail("VIEW_HAND_WEB"));
								updateUI();
							} else {
								if (StringHelper.isBlank(msg)) {
									msg = "数据获取失败！";
								}
								requestFailTips(resInfo, msg);
								finish();
							}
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
				}, true);
	}

	/** DOC_DETAIL 中的值，缺少时为空串 */
	protected String detail(String key) {
		Object value = mDetail == null ? null : mDetail.get(key);
		return value == null ? "" : value.toString();
	}

	protected void updateUI() {
		for (Map<String, String> field : mFieldList) {
			String label = field.get("DOC_FIELD_NAME");
			String right = field.get("DOC_FIELD_RIGHT");
			// ATTACHMENT 只决定附件列表是否显示
			if ("ATTACHMENT".equals(label)) {
				mFileRowViewVisible = "HIDDEN".equals(right) ? "GONE" : "";
				continue;
			}
			if (StringHelper.isBlank(label) || "HIDDEN".equals(right)) {
				continue;
			}
			addField(field);
		}
		mFieldsLayout.setVisibility(View.VISIBLE);
		if (mFileList.size() > 0) {
			setFileRowView(mFilesLayout, this, mFileList, 1);
			mFilesLayout.setVisibility(mFileRowViewVisible.equals("GONE") ? View.GONE : View.VISIBLE);
		}
	}

	/** 只读的公文要素行 */
	protected void addField(Map<String, String> field) {
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.app_doc_fields, null);
		view.setMinimumHeight((int) getResources().getDimension(R.dimen.edit_height));
		((TextView) view.findViewById(R.id.tv_label)).setText(field.get("DOC_FIELD_NAME"));
		((TextView) view.findViewById(R.id.tv_title)).setText(field.get("DOC_FIELD_VALUE"));
		mFieldsLayout.addView(view, LP_FW);
	}

	@Override
	public void forClick(View v) {
		switch (v.getId()) {
		case R.id.btn_content:
			viewContent();
			break;
		case R.id.btn_flows:
			intent = new Intent(this, DocFlowsActivity.class);
			intent.putExtra("docId", mDocId);
			intent.putExtra("docKind", mDocKind);
			intent.putExtra("docType", mDocType);
			startActivity(intent);
			break;
		case R.id.btn_option:
			intent = new Intent(this, DocOptionActivity.class);
			intent.putExtra("docId", mDocId);
			intent.putExtra("docKind", mDocKind);
			intent.putExtra("docType", mDocType);
			intent.putExtra("mIfDeal", this instanceof DocDealActivity);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void viewContent() {
		if (!"1".equals(detail("IS_CONTENT")) || StringHelper.isBlank(detail("CONTENT_VIEW_URL"))) {
			showToast(activity, "暂无正文", Constants.TOAST_TYPE.ALERT, 0);
		} else {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(detail("CONTENT_VIEW_URL"))));
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	protected void back() {
		// 推送或桌面列表打开时，返回主界面
		if (isTaskRoot() || bIfFromHome) {
			startActivity(new Intent(activity, MainActivity.class));
		}
		finish();
	}
}
