package com.bribetor.androidnma.activity.sys;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.SysClient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.RegexlUtils;
import com.bribetor.zsyl.glb.R;

/**
 * 找回密码（登录前）：输入登录手机号，平台向该手机发送动态密码，用动态密码登录后可在设置中修改密码。
 */
public class FindPasswordActivity extends BaseActivity {

	private EditText mAccountET;
	private SysClient mClient = new SysClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sys_find_password);
		activity = this;
		initCommonTopOptBar(new String[] { "找回密码" }, null, false, false);
		mAccountET = (EditText) findViewById(R.id.sys_find_password_account_et);
		Button submit = (Button) findViewById(R.id.sys_find_password_submit_btn);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String account = mAccountET.getText().toString().trim();
				if (account.equals("")) {
					showToast(activity, "请输入手机号码！", Constants.TOAST_TYPE.INFO, 0);
				} else if (!(RegexlUtils.isCDMAMobile(account) || RegexlUtils.isMobile(account))) {
					showToast(activity, "请输入正确的手机号码！", Constants.TOAST_TYPE.INFO, 0);
				} else {
					new DynCodeAsync().execute(account);
				}
			}
		});
	}

	/**
	 * 请求平台发送动态密码
	 */
	private class DynCodeAsync extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(activity, "", "正在发送动态密码,请稍候...", true);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				resInfo = mClient.getDynCode(params[0]);
				return resInfo != null && resInfo.getSuccess() == 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (result) {
				showToast(activity, "动态密码已发送至您的手机，请使用动态密码登录！", Constants.TOAST_TYPE.INFO, 0);
				finish();
			} else {
				requestFailTips(resInfo, "动态密码发送失败，请稍后重试！");
			}
		}
	}
}
