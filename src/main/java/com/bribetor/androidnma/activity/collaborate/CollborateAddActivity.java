package com.bribetor.androidnma.activity.collaborate;

import android.os.AsyncTask;

import com.bribetor.components.CustomProgressDialog;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.bribetor.util.StringHelper;

/**
 * 发起审批：按模板类型（DOCUMENT_TEM_TYPE）取新建表单，填写后提交到第一个办理环节。
 * 表单、意见、选下一环节和提交与办理页相同。
 */
public class CollborateAddActivity extends CollborateDealActivity {
	private String mTemType;

	/** 发起只需要模板类型 */
	@Override
	protected boolean checkParams() {
		mTemType = getIntent().getStringExtra("DOCUMENT_TEM_TYPE");
		return StringHelper.isNotBlank(mTemType);
	}

	@Override
	protected String getPageTitle() {
		return StringHelper.isBlank(mCollborateTitle) ? "发起审批" : mCollborateTitle;
	}

	/**
	 * 取新建表单（coll_add），返回的 DOC_ID、TASK_ID 等用于提交
	 */
	@Override
	protected void loadDetail() {
		if (StringHelper.isBlank(mDocTitle)) {
			mDocTitle = mCollborateTitle;
		}
		new AsyncTask<String, Integer, ResponseObject>() {
			@Override
			protected void onPreExecute() {
				progressDialog = CustomProgressDialog.show(activity, "", "数据加载中,请稍候...", true);
			}

			@Override
			protected ResponseObject doInBackground(String... params) {
				try {
					return mClient.newAdd(mTemType);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(ResponseObject result) {
				try {
					onDetail(result);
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
		}.execute("");
	}
}
