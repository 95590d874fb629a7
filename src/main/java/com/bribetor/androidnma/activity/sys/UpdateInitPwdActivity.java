/*
 * Leads the user through replacing an initial password in up to three steps, held in mStep and
 * drawn by changeView: an intro page, an optional SMS-code page and a new-password page. forClick
 * checks input on the UI thread and starts one of three AsyncTasks, each calling
 * SysClient.gainValidation with a different first argument ("1" requests a code, "2" checks it,
 * "3" sets the password). The tasks share the inherited msg, resInfo and progressDialog fields,
 * and on success they advance mStep and call changeView. The activity finishes with result -1
 * after a successful change, or with result 0 from the top-bar back control, since the hardware
 * back key does nothing.
 */
package com.bribetor.androidnma.activity.sys;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.SysClient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.crouton.Style;
import com.bribetor.util.Constants;
import com.bribetor.util.RegexlUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

/**
 * 修改初始密码
 * 
 */
@SuppressLint("HandlerLeak")
public class UpdateInitPwdActivity extends BaseActivity {

	/**
	 * Moves from 0 to 1 when a code is fetched for a CDMA account, from 0 straight to 2 for other
	 * accounts, and from 1 to 2 once the code is accepted; changeView reads it to choose which
	 * layouts to show.
	 */
	private int mStep = 0; // 0--手机号码验证
							// 1 -- 输入收到的验证码
							// 2 -- 输入新密码

	private LinearLayout mFirstLL;// 步骤1内容布局
	private TextView mFirstTipsTV;// 步骤1说明布局

	private LinearLayout mSecondLL;// 步骤2内容布局
	private EditText mSecondValidateET;// 步骤2验证码

	private LinearLayout mThirdLL;// 步骤3内容布局
	private EditText mThirdNewPwdET;// 新密码
	private EditText mThirdValidatePwdET;// 验证密码

	private TextView mTitltTV;// 标题

	private Button mNextBtn;// 下一步按钮
	private Button mSecondRevalidateBtn;// 验证码重新验证按钮

	private Button mLeftBtn;// 左边按钮

	private String mAccount;// 帐号

	/**
	 * Decremented once per tick by runnable and set back to 60 when a resend starts or when the
	 * countdown reaches 0.
	 */
	private int mTotalCount = 60;// 验证码允许的时间

	private SysClient mClient = new SysClient();// 平台访问客户端

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sys_update_init_pwd);

		activity = this;
		mAccount = getIntent().getStringExtra("account");// 帐号
		// A missing or empty account ends the activity before init runs, so changeView can call
		// mAccount.matches without a null check.
		if (mAccount == null || mAccount.equals("")) {
			super.showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.ALERT, Toast.LENGTH_LONG);
			finish();
		} else {
			init();
		}
	}

	/**
	 * 初始化页面
	 */
	private void init() {
		Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// For example, a 1920x1080 display gives a window 1344 pixels high and 972 wide, centred
		// by the next lines.
		p.height = (int) (d.getHeight() * 0.7); // 高度设置为屏幕的0.7
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.CENTER);
		this.initCommonTopOptBar(new String[] { "修改初始密码" }, null, false, false);
		commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Together with the empty onBackPressed, this is the only way out that does not go
				// through a successful password change.
				setResult(0);
				finish();
			}
		});
		mFirstLL = (LinearLayout) findViewById(R.id.sys_update_init_pwd_first_ll);
		mFirstTipsTV = (TextView) findViewById(R.id.sys_update_init_pwd_first_tv);
		mSecondLL = (LinearLayout) findViewById(R.id.sys_update_init_pwd_second_ll);
		mSecondValidateET = (EditText) findViewById(R.id.sys_update_init_pwd_second_et);
		mSecondRevalidateBtn = (Button) findViewById(R.id.sys_update_init_pwd_second_btn);
		mThirdLL = (LinearLayout) findViewById(R.id.sys_update_init_pwd_third_ll);
		mThirdNewPwdET = (EditText) findViewById(R.id.sys_update_init_pwd_third_new_pwd);
		mThirdValidatePwdET = (EditText) findViewById(R.id.sys_update_init_pwd_third_validate_pwd);
		mNextBtn = (Button) findViewById(R.id.sys_update_init_pwd_next_btn);
		// Starts msg empty so the tasks' isBlank fallbacks pick their default text when nothing
		// else set it.
		msg = "";
		changeView();
	}

	/**
	 * 页面UI-根据步骤，变更显示
	 */
	private void changeView() {
		switch (mStep) {
		case 0: {
			commonTopOptMid1Tv.setText("请您修改初始密码");
			mFirstLL.setVisibility(View.VISIBLE);
			// Accounts that are not 11-digit numbers starting 13, 15 (not 154), 17 or 18 get the
			// longer tip text; matching accounts keep the layout's own text.
			if (!mAccount.matches("((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}")) {
				mFirstTipsTV.setText("        您登录账户的密码是初始密码，为了您的帐号安全，请您修改密码。点击下一步按钮将修改密码，点击退出按钮退出系统。");
			}
			break;
		}
		case 1: {
			commonTopOptMid1Tv.setText("请您输入验证码");
			mFirstLL.setVisibility(View.GONE);
			mSecondLL.setVisibility(View.VISIBLE);
			break;
		}
		case 2: {
			commonTopOptMid1Tv.setText("请您输入新密码");
			mFirstLL.setVisibility(View.GONE);
			mSecondLL.setVisibility(View.GONE);
			mThirdLL.setVisibility(View.VISIBLE);
			// From here the same button submits the password, handled by case 2 in forClick.
			mNextBtn.setText("完成");
			break;
		}
		default: {
			break;
		}
		}
	}

	@Override
	public void onBackPressed() {
		// 禁用back键
	}

	@Override
	public void forClick(View view) {
		switch (view.getId()) {
		case R.id.sys_update_init_pwd_second_btn: {
			// Restarts the countdown value before requesting; the button stays disabled until the
			// handler reaches 0 or the request fails.
			mTotalCount = 60;
			mSecondRevalidateBtn.setEnabled(false);
			new GainValidationAsync().execute("");
			break;
		}
		case R.id.sys_update_init_pwd_next_btn: {
			switch (mStep) {
			case 0: {
				// Only CDMA accounts go through code entry; others skip step 1 entirely and go to
				// the password page.
				if (RegexlUtils.isCDMAMobile(mAccount)) {// CDMA用户进行验证码校验步骤
					new GainValidationAsync().execute("");
				} else {
					mStep = 2;
					changeView();
				}
				break;
			}
			case 1: {
				if (mSecondValidateET.getText().toString().trim().equals("")) {
					showCrouton(createCrouton(activity, "请输入验证码!", Style.ALERT,
							R.id.sys_update_init_pwd_second_ll), 1000);
				} else {
					new ValidateValidationAsync().execute("");
				}
				break;
			}
			case 2: {
				String newPwd = mThirdNewPwdET.getText().toString();
				String confirmPwd = mThirdValidatePwdET.getText().toString();
				// Checks run in order and the first failure shows its message; UpdatePasswordAsync
				// starts only when every check passes.
				if (newPwd.trim().equals("")) {//输入密码为空验证
					// If the field already has focus, focus is moved off and back so the following
					// requestFocus is a real focus change.
					if (mThirdNewPwdET.isFocused()) {
						mThirdValidatePwdET.requestFocus();
					}
					mThirdNewPwdET.requestFocus();
					showCrouton(createCrouton(activity, "密码不能为空!",
							Style.ALERT, R.id.sys_update_init_pwd_third_ll),
							1000);
				} else if (!RegexlUtils.isValidPassword(newPwd)) {//输入密码格式验证
					if (mThirdNewPwdET.isFocused()) {
						mThirdValidatePwdET.requestFocus();
					}
					mThirdNewPwdET.requestFocus();
					showCrouton(createCrouton(activity,
							"密码格式不正确，必须是6-14位数字、字母或特殊字符的组合!", Style.ALERT,
							R.id.sys_update_init_pwd_third_ll), 1000);
				} else if (confirmPwd.equals("")) {//确认密码为空验证
					if (mThirdValidatePwdET.isFocused()) {
						mThirdNewPwdET.requestFocus();
					}
					mThirdValidatePwdET.requestFocus();
					showCrouton(
							createCrouton(activity, "确认密码不能为空!", Style.ALERT,
									R.id.sys_update_init_pwd_third_validate_pwd_ll),
							1000);
				} else if (!newPwd.equals(confirmPwd)) {//两次密码一致验证
					if (mThirdValidatePwdET.isFocused()) {
						mThirdNewPwdET.requestFocus();
					}
					mThirdValidatePwdET.requestFocus();
					showCrouton(createCrouton(activity, "两次密码输入不一致!",
							Style.ALERT, R.id.sys_update_init_pwd_third_ll),
							1000);
				} else if (newPwd.equals("easywork888")) {//不允许修改密码为初始密码验证
					super.showToast(activity, "新密码不能为easywork888",
							Constants.TOAST_TYPE.INFO, Toast.LENGTH_SHORT);
				} else {
					new UpdatePasswordAsync().execute("");
				}
				break;
			}
			default:
				break;
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 定时器
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: {
				// Trace: runnable first drops 60 to 59 and shows "59秒", then each tick about one
				// second later lowers it, until the tick that reaches 0 resets the label and
				// re-enables the button.
				mSecondRevalidateBtn.setText("重新获取验证码(" + mTotalCount + "秒)");
				// At 0 the count is reset to 60 and the resend button is enabled again. It stays
				// disabled from the moment it is pressed until then, unless the code request fails.
				if (mTotalCount == 0) {
					mTotalCount = 60;
					mSecondRevalidateBtn.setEnabled(true);
					mSecondRevalidateBtn.setText("重新获取验证码");
				} else {
					// Waits one second and then posts runnable back onto this handler, which keeps
					// the chain going until the count hits 0.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							handler.post(runnable);
						}
					}, 1000L);
				}
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 定时器
	 */
	private Runnable runnable = new Runnable() {
		// Each run is one tick: it lowers the count and hands the UI update to handler as message
		// 1.
		public void run() {
			mTotalCount--;
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	/**
	 * 获取验证码
	 * 
	 * @Title: GainValidationAsync
	 */
	private class GainValidationAsync extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(activity, "", "正在获取验证码,请稍候...");
		}

		protected Boolean doInBackground(String... params) {
			try {
				// A response whose getSuccess() is 0 counts as success; a null response or an
				// exception gives false.
				resInfo = mClient.gainValidation("1", "", "");
				if (resInfo != null && resInfo.getSuccess() == 0) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg = "获取验证码失败,请重试!";
			}
			return false;
		}

		protected void onPostExecute(Boolean result) {
			try {
				if (result) {
					// Only the first fetch moves to step 1; a resend from step 1 just restarts the
					// countdown.
					if (mStep == 0) {
						mStep = 1;
						changeView();
					}
					handler.post(runnable);
				} else {
					// The server's message wins, then any message set in doInBackground, then the
					// default text.
					if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg())) {
						msg = resInfo.getMsg();
					} else if (StringHelper.isBlank(msg)) {
						msg = "获取验证码失败,请重试!";
					}
					// Re-enables resend so a failed request does not leave the button locked with
					// no countdown running.
					mSecondRevalidateBtn.setEnabled(true);
					showToast(activity, msg, Constants.TOAST_TYPE.ALERT, Toast.LENGTH_LONG);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mSecondRevalidateBtn.setEnabled(true);
				showToast(activity, "获取验证码失败,请重试!", Constants.TOAST_TYPE.ALERT, Toast.LENGTH_LONG);
			} finally {
				// Dismissed in finally so the dialog closes even if the result handling throws.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}

	/**
	 * 校验验证码
	 * 
	 * @Title: ValidateValidationAsync
	 */
	private class ValidateValidationAsync extends AsyncTask<String, Integer, Boolean> {

		/**
		 * Read in onPreExecute on the UI thread, because doInBackground runs off it and must not
		 * touch the EditText.
		 */
		String s = "";

		@Override
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(activity, "", "正在校验验证码,请稍候...");
			s = mSecondValidateET.getText().toString().trim();
		}

		protected Boolean doInBackground(String... params) {
			try {
				// Cleared so that a message or response left by an earlier task cannot be shown
				// for this request.
				msg = "";
				resInfo = null;
				resInfo = mClient.gainValidation("2", s, "");
				if (resInfo != null && resInfo.getSuccess() == 0) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		protected void onPostExecute(Boolean result) {
			try {
				if (result) {
					mStep = 2;
					changeView();
				} else if (resInfo != null && resInfo.getSuccess() == 1) {
					if (mSecondValidateET.isFocused()) {
						mSecondRevalidateBtn.requestFocus();
					}
					mSecondValidateET.requestFocus();
					showToast(activity, "错误的验证码!", Constants.TOAST_TYPE.ALERT, Toast.LENGTH_SHORT);
				} else {
					if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg())) {
						msg = resInfo.getMsg();
					} else if (StringHelper.isBlank(msg)) {
						msg = "校验验证码失败,请重新输入!";
					}
					showToast(activity, msg, Constants.TOAST_TYPE.ALERT, Toast.LENGTH_LONG);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "校验验证码失败,请输入正确的验证码!", Constants.TOAST_TYPE.ALERT,
						Toast.LENGTH_LONG);
			} finally {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}

	/**
	 * 修改密码
	 * 
	 * @Title: UpdatePasswordAsync
	 */
	private class UpdatePasswordAsync extends AsyncTask<String, Integer, Boolean> {

		String s = "";

		@Override
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(activity, "", "正在修改密码,请稍候...");
			// Taken untrimmed, the same value forClick checked for format and compared with the
			// confirmation.
			s = mThirdNewPwdET.getText().toString();
		}

		protected Boolean doInBackground(String... params) {
			try {
				msg = "";
				resInfo = null;
				resInfo = mClient.gainValidation("3", "", s);
				if (resInfo != null && resInfo.getSuccess() == 0) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		protected void onPostExecute(Boolean result) {
			try {
				if (result) {
					// -1 signals success to the caller, as opposed to the 0 set by the top-bar
					// back control.
					setResult(-1);// 成功标识
					activity.finish();
				} else {
					if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg())) {
						msg = resInfo.getMsg();
					} else if (StringHelper.isBlank(msg)) {
						msg = "修改密码失败,请重试!";
					}
					showToast(activity, msg, Constants.TOAST_TYPE.ALERT, Toast.LENGTH_LONG);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "修改密码失败,请重试!", Constants.TOAST_TYPE.ALERT, Toast.LENGTH_LONG);
			} finally {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}
}
