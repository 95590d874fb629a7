/*
 * Rolls a document task back to an earlier workflow step chosen by the user, with handlers and a
 * message. LoadDataTask fetches the candidate steps for taskId and workflowId, parses the
 * DEF_NEXT_ACTIVITY JSON into a list of maps, and updateUI adds one row per step, each with a
 * checkbox, a read-only user field and a select button. Tapping a row opens DocSelectUserActivity
 * for a result, and onActivityResult stores the chosen ids and names. submit checks the choices
 * before RollBackTask sends them. Entries in the static Cache.ls2 are tagged with a step index;
 * rows mark entries of other or deselected steps as "f", and the list is cleared on leaving or
 * after a successful rollback.
 */
package com.bribetor.androidnma.activity.doc;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.DocClient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * 电子公文回退
 *
 */
public class DocRollbackActivity extends BaseActivity {
	private DocClient mClient;
	private ObjectMapper mOp;
	private String mWorkflowId;
	private String mDocId;
	private String mDocKind;
	private String mTaskId;
	private String mActivityName;
	private String mUserIds;
	private String mUserNames;
	private String mBackMessage;
	private TextView mNameTv;
	private EditText mMessageEt;
	private Button mSubmitBtn;
	/**
	 * Parsed from DEF_NEXT_ACTIVITY; each element is a Map holding activityName, activityCode and
	 * userList.
	 */
	private List mActivityList;
	// 标識用戶選擇哪個環節
	private int mCurrentIndex;
	/**
	 * mSList, mUList and mImageList are parallel: index i in each belongs to the row built for
	 * mActivityList element i.
	 */
	private List<CheckBox> mSList;
	private List<EditText> mUList;
	/**
	 * The field that receives the selected names; it is set only when a row's user field is
	 * tapped, just before the picker opens.
	 */
	private EditText mCurrentEt;
	/**
	 * Set in selectUser, so the step sent on submit is the last one whose user list was opened.
	 */
	private String mActivityCode;
	private LinearLayout mLayout;
	private List<ImageButton> mImageList;
	private final int REQUEST_CODE_USER = 1001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_doc_roll_back);
		activity = this;
		mDocId = getIntent().getStringExtra("docId");
		mDocKind = getIntent().getStringExtra("docKind");
		mTaskId = getIntent().getStringExtra("taskId");
		mWorkflowId = getIntent().getStringExtra("workflowId");
		mClient = new DocClient();
		mOp = new ObjectMapper();
		// All four extras are required because both the load and the rollback requests use them.
		if (StringHelper.isBlank(mDocId) || StringHelper.isBlank(mDocKind)
				|| StringHelper.isBlank(mTaskId)
				|| StringHelper.isBlank(mWorkflowId)) {
			showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.ALERT, 0);
			finish();
		} else {
			// The lists must exist before LoadDataTask finishes, because addActivit appends to
			// them for each step.
			mSList = new ArrayList<CheckBox>();
			mUList = new ArrayList<EditText>();
			mImageList = new ArrayList<ImageButton>();
			initLayout();
			new LoadDataTask().execute("");
		}
	}

	private void initLayout() {
		initCommonTopOptBar(new String[] { "公文回退" }, null, false, false);
		// The top bar's back arrow clears Cache.ls2 the same way onBackPressed does.
		commonTopOptBackTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Cache.ls2.clear();
				activity.finish();
			}
		});
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mNameTv = (TextView) findViewById(R.id.tv_name);
		mSubmitBtn = (Button) findViewById(R.id.btn_rollback);
		mMessageEt = (EditText) findViewById(R.id.et_sign);
		mLayout = (LinearLayout) findViewById(R.id.layout_doc);

		mSubmitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});

	}

	private void updateUI() {
		mNameTv.setText(mActivityName);
		findViewById(R.id.layout_toolbar).setVisibility(View.VISIBLE);
		// Passes the index i so that each row's listeners address the same slot in the parallel
		// lists and in mActivityList.
		for (int i = 0; i < mActivityList.size(); i++) {
			Map map = (Map) mActivityList.get(i);
			String activityName = (String) map.get("activityName");
			addActivit(activityName, i);
		}
	}

	/**
	 * Builds the row for one step and registers its views in the parallel lists before adding it
	 * to mLayout.
	 */
	private void addActivit(final String label, final int position) {
		final RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.app_doc_deal_select, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_label);
		final EditText et = (EditText) view.findViewById(R.id.et_users);
		CheckBox ckb = (CheckBox) view.findViewById(R.id.cb_activity);
		ImageButton sel = (ImageButton) view.findViewById(R.id.btn_sel);
		mSList.add(ckb);
		mUList.add(et);
		mImageList.add(sel);

		tv.setText(label);
		AndroidHelper.setEditTextReadOnly(et);
		// Tapping the field makes this row the only checked one: other rows are unchecked and
		// emptied, and their cache entries are marked "f". Then the picker opens for this step.
		et.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCurrentEt = et;
				mCurrentIndex = position;
				mSList.get(mCurrentIndex).setChecked(true);
				for (int i = 0; i < mSList.size(); i++) {
					if (i != mCurrentIndex) {
						mSList.get(i).setChecked(false);
						mUList.get(i).setText("");
						clearCache("A");
					}
				}
				selectUser();
			}
		});
		view.findViewById(R.id.btn_sel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The select button reuses the field's click handler, so both paths behave the
				// same.
				et.performClick();
			}
		});
		ckb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCurrentIndex = position;
				// The checkbox has already toggled when onClick runs, so false means it was just
				// unchecked; that row's text and cache entries are then cleared.
				if (!mSList.get(mCurrentIndex).isChecked()) {
					mUList.get(mCurrentIndex).setText("");
					clearCache("B");
				}
				// Both lists are reset whether the box was checked or unchecked, so users must be
				// picked again before submit passes.
				mUserIds = "";
				mUserNames = "";
				for (int i = 0; i < mSList.size(); i++) {
					if (i != mCurrentIndex) {
						mSList.get(i).setChecked(false);
						mUList.get(i).setText("");
						clearCache("A");
					}
				}

			}
		});
		mLayout.addView(view, LP_FW);

	}

	// mode 操作方式， A:选择人员时，取消其他；B:取消选择人员时，移除缓存
	private void clearCache(String mode) {
		// Cache entries are matched by comparing their "currentIndex" string with mCurrentIndex.
		// With mCurrentIndex 1, mode "A" marks entries "0" and "2" as "f", and mode "B" marks
		// entry "1". The user lists are reset only when an entry matches.
		if (Cache.ls2 != null && Cache.ls2.size() > 0) {
			for (int j = 0; j < Cache.ls2.size(); j++) {
				if (mode.equals("A")) {
					if (!String.valueOf(mCurrentIndex).equals(
							Cache.ls2.get(j).get("currentIndex"))) {
						Cache.ls2.get(j).put("check", "f");
						mUserIds = "";
						mUserNames = "";
					}
				} else {
					if (String.valueOf(mCurrentIndex).equals(
							Cache.ls2.get(j).get("currentIndex"))) {
						Cache.ls2.get(j).put("check", "f");
						mUserIds = "";
						mUserNames = "";
					}
				}
			}
		}
	}

	/**
	 * Records the step's activityCode for submit and passes its userList and the index as a
	 * string, the same form the cache entries use for "currentIndex".
	 */
	private void selectUser() {
		Map activity = (Map) mActivityList.get(mCurrentIndex);
		mActivityCode = (String) activity.get("activityCode");
		List ls = (List) activity.get("userList");
		intent = new Intent(this, DocSelectUserActivity.class);
		intent.putExtra("title", "选择回退环节办理人");
		intent.putExtra("isBack", true);
		intent.putParcelableArrayListExtra("userList", (ArrayList) ls);
		intent.putExtra("currentIndex", String.valueOf(mCurrentIndex));
		startActivityForResult(intent, REQUEST_CODE_USER);
	}

	/**
	 * Checks run in order (a checked step, then chosen users, then a message), and only the first
	 * failure is reported.
	 */
	private void submit() {
		boolean canSubmit = true;
		boolean hasStep = false;
		mBackMessage = mMessageEt.getText().toString();
		for (CheckBox ckb : mSList) {
			if (ckb.isChecked()) {
				hasStep = true;
			}
		}
		if (!hasStep) {
			showToast(activity, "请选择要回退的办理环节!", Constants.TOAST_TYPE.INFO, 0);
		} else if (StringHelper.isBlank(mUserIds)) {
			showToast(activity, "请选择回退环节的办理人!", Constants.TOAST_TYPE.INFO, 0);
		} else if (StringHelper.isBlank(mBackMessage)) {
			mMessageEt.requestFocus();
			mMessageEt.setError("请填写回退意见！");
		} else if (canSubmit) {
			new RollBackTask().execute("");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker keeps the previous selection. On RESULT_OK the lists are reset first,
		// so an empty selList leaves the ids blank and the field's old text unchanged.
		if (resultCode == RESULT_OK) {
			mUserIds = "";
			mUserNames = "";
			List<User> userlist = new ArrayList<User>();

			if (requestCode == REQUEST_CODE_USER) {
				List ls = data.getParcelableArrayListExtra("selList");
				if (ls != null && !ls.isEmpty()) {
					int order = 0;
					for (int i = 0; i < ls.size(); i++) {
						Map m = (Map) ls.get(i);
						String id = (String) m.get("USER_ID");
						String name = (String) m.get("USER_NAME");
						order = order + 1;
						User user = new User(id, name, order + "");
						userlist.add(user);
						// Builds comma-terminated lists; users u1 "A" and u2 "B" give mUserIds
						// "u1,u2," and field text "A,B,".
						mUserIds += id + ",";
						mUserNames += name + ",";
					}
					mCurrentEt.setText(mUserNames);
				}
			}
		}

	}

	/**
	 * Loads the candidate steps off the main thread and stores them in fields. updateUI then reads
	 * those fields on the main thread in onPostExecute.
	 */
	private class LoadDataTask extends AsyncTask<String, Integer, Boolean> {
		private String msg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = CustomProgressDialog.show(activity, "", "数据加载中,请稍候...", true);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				resInfo = mClient.getBackUserList(mTaskId, mWorkflowId);
				if (resInfo != null) {
					if (resInfo.getSuccess() == 0) {
						mActivityName = resInfo.getString("CURRENT_ACTIVITY_NAME");
						String tmp = resInfo.getString("DEF_NEXT_ACTIVITY");
						// Without a target type, the JSON array of objects becomes a List of Maps,
						// which updateUI and selectUser cast per element.
						mActivityList = mOp.readValue(tmp, List.class);
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// An exception message replaces the default text shown in the failure tips.
				msg = e.getMessage();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				// A false result, from either a server failure or an exception, closes the screen
				// after the tips.
				if (result) {
					updateUI();
				} else {
					if (StringHelper.isBlank(msg)) {
						msg = "数据获取失败！";
					}
					requestFailTips(resInfo,msg);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				requestFailTips(null,"数据获取失败！");
				finish();
			} finally {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}

	/**
	 * Sends the rollback with the chosen step code, the user ids and the message, then reports the
	 * outcome.
	 */
	private class RollBackTask extends AsyncTask<String, Integer, Boolean> {
		private String msg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = CustomProgressDialog.show(activity, "", "数据提交中,请稍候...", true);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				resInfo = mClient.rollBack(mDocId, mDocKind, mWorkflowId,
						mTaskId, mActivityCode, mUserIds, mBackMessage, "");
				if (resInfo != null) {
					if (resInfo.getSuccess() == 0) {
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg = e.getMessage();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				if (result) {
					showToast(activity, "公文回退成功！", Constants.TOAST_TYPE.INFO, 0);
					// The caller receives RESULT_OK only on success, and only this path clears
					// Cache.ls2; a failure also finishes the screen but leaves the cache as it is.
					setResult(RESULT_OK);
					Cache.ls2.clear();
					finish();
				} else {
					if (StringHelper.isBlank(msg)) {
						msg = "公文回退失败！";
					}
					requestFailTips(resInfo,msg);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				requestFailTips(null,"公文回退失败！");
				finish();
			} finally {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		Cache.ls2.clear();
		activity.finish();
	}
}
