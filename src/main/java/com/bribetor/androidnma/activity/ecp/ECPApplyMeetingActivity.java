/*
 * First step of applying for a phone conference. The user picks a date and time, chooses whether a
 * password is needed and enters host and participant passwords. submit hands these to
 * EcpClient.applyMeeting in a background AsyncTask. On success the task opens
 * ECPApplyMeetingStep2Activity for a result, and onActivityResult also closes this screen when
 * that step returns ifClose. The picker callbacks and the task share the date and time fields, so
 * the last picked values are submitted.
 */
package com.bribetor.androidnma.activity.ecp;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.EcpClient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 电话会议申请第一步
 */
public class ECPApplyMeetingActivity extends BaseActivity {
	private EditText step1DateEditText;
	private EditText step1TimeEditText;
	private EcpClient client;
	public final static int max_user = 25;
	private RadioButton step1YesRadioButton;
	private EditText step1HostPwdEditText;
	private EditText step1JoinPwdEditText;
	private String meetingId;//创建会议的id
	private String curDate = "";//当前日期
	private String curTime = "";//当前时间
	private String hostPwd = "";//主持人密码
	private String joinPwd = "";//参会人员密码

	/**
	 * Holds the literal string "true" or "false" taken from the yes radio button and sent
	 * unchanged to applyMeeting.
	 */
	private String joinAllowed = ""; //是否需要密码

	private String step1Date;//日期
	/**
	 * Kept as zero-padded "HH:mm" by the time picker; empty until the user picks a time.
	 */
	private String step1Time;//时间

	private LinearLayout ll1; //申请会议的框
	private ImageView directionImageView; //箭头的方向指示图片
	private LinearLayout pswLL;  //输入密码的view
	/**
	 * Formats a picked date as yyyy-MM-dd, so date and time join into the "yyyy-MM-dd HH:mm" shape
	 * used for parsing and submitting.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.app_ecp_apply_meeting_step1);
		activity = this;

		init();

	}

	/**
	 * 初始化界面
	 */
	private void init() {
		TextView tvtitlename = (TextView) this.findViewById(R.id.common_top_panel_middle_tv);
		tvtitlename.setText(this.getResources().getString(R.string.ecp_apply_metting_title));

		// 初始化ECP客户端
		client = new EcpClient();

		ll1 = (LinearLayout) this.findViewById(R.id.ecp_apply_metting_step1_ll);

		step1Date = "";
		step1Time = "";
		step1DateEditText = (EditText) this.findViewById(R.id.ecp_apply_metting_step1_date_edt);
		// The date starts as the current date, while the time stays empty until picked.
		step1Date = TimeHelper.getCurrentDate();
		step1DateEditText.setText(step1Date);
		step1TimeEditText = (EditText) this.findViewById(R.id.ecp_apply_metting_step1_time_edt);
		step1HostPwdEditText = (EditText) this.findViewById(R.id.ecp_apply_metting_step1_host_psw);
		step1JoinPwdEditText = (EditText) this.findViewById(R.id.ecp_apply_metting_step1_join_psw);
		step1YesRadioButton = (RadioButton) this.findViewById(R.id.ecp_apply_metting_step1_radio_1);
		directionImageView = (ImageView) this.findViewById(R.id.ecp_apply_meeting_direction_img);
		pswLL = (LinearLayout) this.findViewById(R.id.ecp_apply_metting_step1_psw);
	}


	@Override
	public void forClick(View view) {

		switch (view.getId()) {

			//展开或收起申请会议的框
			case R.id.ecp_apply_meeting_rl: {
				// Toggles the apply panel and swaps the arrow icon to match: up when shown, down
				// when hidden.
				if (ll1.getVisibility() == View.GONE) {
					directionImageView.setBackgroundResource(R.drawable.icon_meeting_up);
					ll1.setVisibility(View.VISIBLE);
				} else {
					directionImageView.setBackgroundResource(R.drawable.icon_meeting_down);
					ll1.setVisibility(View.GONE);
				}
			}
			break;
			case R.id.ecp_apply_metting_step1_date_edt:
			case R.id.ecp_apply_metting_step1_date_img: {
				Calendar ca1 = Calendar.getInstance();
				// cal is final so the listener can reuse it; the picker opens on the stored date
				// when one exists, otherwise on today.
				final Calendar cal = Calendar.getInstance();
				if (step1Date != null && !step1Date.equals("")) {
					Date date = TimeHelper.convertDateTime("yyyy-MM-dd HH:mm", step1Date + " 00:00:01");
					cal.setTime(date);
					ca1 = cal;
				}
				DatePickerDialog d = new DatePickerDialog(activity, new OnDateSetListener() {
					public void onDateSet(DatePicker dp, int year,
										  int month, int dayOfMonth) {
						// Only year, month and day are overwritten; DatePicker's zero-based month
						// goes into Calendar unchanged, which also counts from zero.
						cal.set(Calendar.YEAR, year);
						cal.set(Calendar.MONTH, month);
						cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						step1Date = df.format(cal.getTime());
						step1DateEditText.setText(df.format(cal.getTime()));
					}

				}, ca1.get(Calendar.YEAR),
						ca1.get(Calendar.MONTH),
						ca1.get(Calendar.DAY_OF_MONTH));
				d.show();
			}
			break;
			case R.id.ecp_apply_metting_step1_time_edt:
			case R.id.ecp_apply_metting_step1_time_img: {
				Calendar ca2 = Calendar.getInstance();
				final Calendar cal = Calendar.getInstance();
				if (step1Time != null && !step1Time.equals("")) {
					// A stored time is joined with today's date only so it can be parsed; the
					// picker then opens on the chosen hour and minute.
					Date date = TimeHelper.convertDateTime("yyyy-MM-dd HH:mm", TimeHelper.getCurrentDate() + " " + step1Time);
					cal.setTime(date);
					ca2 = cal;
				}
				TimePickerDialog d = new TimePickerDialog(activity, new OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
						String hourStr;
						// Pads both parts to two digits, e.g. hour 9 and minute 5 give "09:05".
						if (hourOfDay < 10) {
							hourStr = "0" + String.valueOf(hourOfDay);
						} else {
							hourStr = String.valueOf(hourOfDay);
						}
						String mStr;
						if (minuteOfHour < 10) {
							mStr = "0" + String.valueOf(minuteOfHour);
						} else {
							mStr = String.valueOf(minuteOfHour);
						}
						step1Time = hourStr + ":" + mStr;
						step1TimeEditText.setText(step1Time);
					}
				}, ca2.get(Calendar.HOUR_OF_DAY), ca2.get(Calendar.MINUTE), true);
				d.show();
			}
			break;
			case R.id.ecp_apply_metting_step1_radio_1: {
				// Yes shows the password fields and No hides them; hiding does not clear them, and
				// submit reads them either way.
				pswLL.setVisibility(View.VISIBLE);
			}
			break;
			case R.id.ecp_apply_metting_step1_radio_2: {
				pswLL.setVisibility(View.GONE);
			}
			break;
			case R.id.ecp_apply_metting_step1_btn: {
				submit();
			}
			break;
		}
	}

	/**
	 * 提交数据
	 */
	private void submit() {
		this.curDate = TimeHelper.getCurrentDate();
		// Takes the five characters at indices 11 to 15 of the current time string; a string
		// shorter than 16 characters would throw here.
		this.curTime = TimeHelper.getCurrentTime().substring(11, 16);
		hostPwd = step1HostPwdEditText.getText().toString();
		joinPwd = step1JoinPwdEditText.getText().toString();
		joinAllowed = step1YesRadioButton.isChecked() ? "true" : "false";
		new ApplyTask().execute();
	}

	/**
	 * 创建会议
	 */
	private class ApplyTask extends AsyncTask<String, Integer, Boolean> {
		String msg = "";

		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(activity, "", "正在申请会议，请稍候...");
		}

		protected Boolean doInBackground(String... params) {
			try {
				// Date and time are sent as one string such as "<date> 09:05"; a success code of 0
				// means the meeting was created.
				resInfo = client.applyMeeting(step1Date + " " + step1Time, joinAllowed, hostPwd, joinPwd);

				if (resInfo != null && resInfo.getSuccess() == 0) {
					return true;
				} else {
					// On failure the server's message becomes the toast text; when an exception is
					// thrown, its message is used instead.
					msg = resInfo.getMsg();
				}
			} catch (Exception e) {
				msg = e.getMessage();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the UI thread; the finally block dismisses the progress dialog whether the
			// request succeeded or failed.
			try {
				if (result) {
					showToast(activity, "电话会议申请成功，请选择参会人员!", Constants.TOAST_TYPE.INFO, 0);
					intent = new Intent(activity, ECPApplyMeetingStep2Activity.class);
					intent.putExtra("meetingId", meetingId);
					// Started for a result so that step 2 can ask this screen to close as well.
					startActivityForResult(intent,REQUEST_CHOOSE_PERSON);
				} else {
					showToast(activity, msg, Constants.TOAST_TYPE.INFO, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "电话会议申请失败，请稍后重试！", Constants.TOAST_TYPE.ALERT, 0);
			} finally {
				//无论如何最后都是删除掉进度条
				if (progressDialog != null) progressDialog.dismiss();
			}
		}
	}


	/**
	 * Request code checked in onActivityResult to recognise the return from step 2.
	 */
	private final int REQUEST_CHOOSE_PERSON = 3423;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (RESULT_OK == resultCode && requestCode == REQUEST_CHOOSE_PERSON) {
			// When step 2 returns RESULT_OK with ifClose true, this screen finishes too, so the
			// user does not land back on step 1.
			if (data.getBooleanExtra("ifClose", false)) {
				activity.finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
