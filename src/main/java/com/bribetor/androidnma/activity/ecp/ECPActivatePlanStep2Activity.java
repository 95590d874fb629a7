/*
 * Runs the SMS verification step of activation; every request goes to the same ecp_activate
 * endpoint. onCreate reads the ecp.number setting, registers an SMS receiver and immediately asks
 * for a code by sending an empty code parameter. The receiver then fills the input with the digits
 * of a message whose sender contains that number. On the activate button, the typed code is
 * checked locally and posted through validate(). On success the returned TOKEN goes into
 * Cache.ECP_TOKEN, and the extras this screen received are handed on to step 3. State is passed
 * between click handlers and async callbacks through fields: code, msg, and the inherited resInfo
 * and progressDialog.
 */
package com.bribetor.androidnma.activity.ecp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.EcpClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Cache;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 激活
 * 
 */

public class ECPActivatePlanStep2Activity extends BaseActivity {
	private EcpClient client;
	/**
	 * Action of the system broadcast sent for each incoming SMS; used as the receiver's filter.
	 */
	public static final String ACTION_SYS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	/**
	 * Set in onCreate before the receiver is registered, so onReceive can match sender addresses
	 * against it.
	 */
	private String ecpNumber;
	private EditText step2ValidationEditText;
	private TextView step2SwitchTv;
	private TextView step2PhoneTextView;
	private TextView step2PhoneNumTextView;
	private Button step2GainButton;
	/**
	 * Holds the text read from the input at activate time, for validate() to send.
	 */
	private String code;
	private String msg;
	private LinearLayout showLL;
	private Bundle bundle;
	private View divideView;

	/**
	 * Created once with the activity, so the same instance is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new NmaSmsReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.app_ecp_activate_plan_step2);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		activity = this;
		bundle = getIntent().getExtras();
		init();
		ecpNumber = ConfigurationHelper.getPropertyByStr("ecp.number");
		registerBrodcastReceiver();
		// Requests the code on entry, so the user does not have to tap the gain button first.
		code();
	}

	private void init() {
		client = new EcpClient();
		initCommonTopOptBar(new String[] { "电话会议" }, null, false, false);

		step2PhoneTextView = (TextView) this
				.findViewById(R.id.ecp_activate_plan_step2_txt_phone);
		step2PhoneTextView.setText("验证码已经发送至 ");
		step2PhoneNumTextView = (TextView) this
				.findViewById(R.id.ecp_activate_plan_step2_txt_phone_num);
		step2GainButton = (Button) this
				.findViewById(R.id.ecp_activate_plan_step2_btn_gain);
		step2ValidationEditText = (EditText) this
				.findViewById(R.id.ecp_activate_plan_step2_edt);
		showLL = (LinearLayout) this
				.findViewById(R.id.ecp_activate_plan_step2_ll_inner);

		step2SwitchTv = (TextView) this
				.findViewById(R.id.ecp_activate_plan_step2_btn_switch);

		divideView = this.findViewById(R.id.app_ecp_activate_plan_step2_divide);

		// 显示“转接个人用户”
		if (StringHelper.isNotBlank(Cache.ECP_ORG_PHONE)) {
			divideView.setVisibility(View.VISIBLE);
			step2SwitchTv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void forClick(View view) {
		switch (view.getId()) {

		case R.id.ecp_activate_plan_step2_btn_gain:

			getCode();

			break;
		case R.id.ecp_activate_plan_step2_btn_activate:

			// Only a lower bound is checked: "12345" (length 5) is rejected with the 6-digit
			// prompt, while any input of 6 or more characters goes to validate().
			code = step2ValidationEditText.getText().toString();
			if (code.equals("")) {
				showToast(this.activity, "请输入验证码!", Constants.TOAST_TYPE.INFO, 0);
			} else if (code.length() < 6) {
				showToast(this.activity, "请输入有效的6位验证码!",
						Constants.TOAST_TYPE.INFO, 0);
			} else {
				validate();

			}
			break;
		case R.id.ecp_activate_plan_step2_btn_switch:
			// The ifStep2 flag tells the switch screen that it was opened from this step; this
			// screen then finishes.
			intent = new Intent(activity, ECPSwitchUserActivity.class);
			intent.putExtra("ifStep2", true);
			startActivity(intent);
			activity.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends an empty code, the same request that code() makes in onCreate. The dialog opened in
	 * onStart is dismissed in both onFailure and onSuccess.
	 */
	private void getCode() {
		AsyncHttpclient.post("/resources/ecp/ecp_activate",
				client.activateParams(""), new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						progressDialog = CustomProgressDialog.show(activity,
								"", "正在获取验证码，请稍候...");

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {

						throwable.printStackTrace();
						showToast(activity, "获取验证码失败，请稍后重试！",
								Constants.TOAST_TYPE.ALERT, 0);
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {

						try {

							resInfo = getResult(responseString);
							// A success value of 0 counts as sent. Any other value, or a null
							// result, shows the server's message, or a default text when that
							// message is empty.
							if (resInfo != null && resInfo.getSuccess() == 0) {

								showLL.setVisibility(View.VISIBLE);

								step2PhoneNumTextView
										.setText(Cache.ECP_USER_PHONE);
								// After a successful request the gain button stops taking clicks,
								// and nothing in this class makes it clickable again.
								step2GainButton.setClickable(false);

							} else {
								if (resInfo != null
										&& !TextUtils.isEmpty(resInfo.getMsg())) {
									msg = resInfo.getMsg();
								} else {
									msg = "获取验证码失败，请稍后重试！";
								}
								showToast(activity, msg,
										Constants.TOAST_TYPE.INFO, 0);
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast(activity, "获取验证码失败，请稍后重试！",
									Constants.TOAST_TYPE.ALERT, 0);

						} finally {
							// The finally block dismisses the dialog whether parsing succeeds,
							// fails or throws.
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}

					}
				}, true);
	}

	private void validate() {
		AsyncHttpclient.post("/resources/ecp/ecp_activate",
				client.activateParams(code), new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						progressDialog = CustomProgressDialog.show(activity,
								"", "正在获取验证码，请稍候...");

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {

						throwable.printStackTrace();
						showToast(activity, "激活电话会议失败，请稍后重试！",
								Constants.TOAST_TYPE.ALERT, 0);
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {

						try {

							resInfo = getResult(responseString);
							if (resInfo != null && resInfo.getSuccess() == 0) {

								showLL.setVisibility(View.VISIBLE);
								// The TOKEN from the reply is kept in the shared Cache, and the
								// input is cleared before moving on.
								Cache.ECP_TOKEN = resInfo.getString("TOKEN");
								step2ValidationEditText.setText("");

								intent = new Intent(activity,
										ECPActivatePlanStep3Activity.class);
								// Step 3 forwards these extras again to
								// ECPApplyMeetingStep2Activity, so they pass through both screens.
								if (bundle != null) {
									intent.putExtras(bundle);
								}
								startActivity(intent);
								activity.finish();
							} else {
								if (resInfo != null
										&& !TextUtils.isEmpty(resInfo.getMsg())) {
									msg = resInfo.getMsg();
								} else {
									msg = "激活电话会议失败，请稍后重试！";
								}
								showToast(activity, msg,
										Constants.TOAST_TYPE.INFO, 1);
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast(activity, "激活电话会议失败，请稍后重试！",
									Constants.TOAST_TYPE.ALERT, 0);

						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}

					}
				}, true);
	}

	private void registerBrodcastReceiver() {

		IntentFilter filter = new IntentFilter();

		filter.addAction(ACTION_SYS_RECEIVED);
		// The highest priority puts this receiver first among the ordered receivers of this
		// broadcast.
		filter.setPriority(Integer.MAX_VALUE);

		this.registerReceiver(receiver, filter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with registration in onCreate; leaving it registered would leak the receiver with
		// the activity.
		this.unregisterReceiver(receiver);
	}

	private class NmaSmsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			try {
				// A missing extras bundle throws here and ends in the catch below, which shows the
				// error toast.
				Object[] pdus = (Object[]) intent.getExtras().get("pdus");
				if (pdus == null || pdus.length <= 0) {
					return;
				}
				SmsMessage[] messages = new SmsMessage[pdus.length];
				for (int i = 0; i < pdus.length; i++) {
					byte[] pdu = (byte[]) pdus[i];
					messages[i] = SmsMessage.createFromPdu(pdu);
					String sender = messages[i].getOriginatingAddress();
					// Each PDU is checked on its own, and the first one whose sender contains
					// ecpNumber wins. Every non-digit is stripped, so "Your code is 123456."
					// becomes "123456".
					if (sender.indexOf(ecpNumber) != -1) {
						String message = messages[i].getMessageBody();
						step2ValidationEditText.setText(message.replaceAll(
								"[^0-9]", ""));
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "拦截短信校验码出错：", Constants.TOAST_TYPE.ALERT, 0);
			}

		}

	}

	/**
	 * 硬件返回键
	 */
	@Override
	public void onBackPressed() {
		// Closes the step directly; the receiver is released in onDestroy.
		this.finish();
	}

	/**
	 * Same request and handling as getCode(), started from onCreate rather than from a button.
	 */
	private void code() {
		AsyncHttpclient.post("/resources/ecp/ecp_activate",
				client.activateParams(""), new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						progressDialog = CustomProgressDialog.show(activity,
								"", "正在获取验证码，请稍候...");

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {

						throwable.printStackTrace();
						showToast(activity, "获取验证码失败，请稍后重试！",
								Constants.TOAST_TYPE.ALERT, 0);
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {

						try {

							resInfo = getResult(responseString);
							if (resInfo != null && resInfo.getSuccess() == 0) {

								showLL.setVisibility(View.VISIBLE);

								showLL.setVisibility(View.VISIBLE);
								step2PhoneNumTextView
										.setText(Cache.ECP_USER_PHONE);
								step2GainButton.setClickable(false);
							} else {
								if (resInfo != null
										&& !TextUtils.isEmpty(resInfo.getMsg())) {
									msg = resInfo.getMsg();
								} else {
									msg = "获取验证码失败，请稍后重试！";
								}
								showToast(activity, msg,
										Constants.TOAST_TYPE.INFO, 0);
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast(activity, "获取验证码失败，请稍后重试！",
									Constants.TOAST_TYPE.ALERT, 0);

						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}

					}
				}, true);

	}
}
