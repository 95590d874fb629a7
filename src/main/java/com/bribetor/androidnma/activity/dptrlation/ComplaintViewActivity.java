/*
 * Shows one complaint record fetched from the server in read-only text fields, lists its
 * attachments, and lets the user carry the record into the mail composer to reply or forward.
 * onCreate reads the ids from the intent, binds the views and starts MailDetailTask. The task's
 * background step stores the returned map in detail, and its UI step fills the fields, builds
 * fileList and sets loaded. The reply and forward buttons do nothing until loaded is true. They
 * write MAIL_CONTENT into detail and publish fileList through MailClient, and then optMail opens
 * MailAddActivity and closes this screen.
 */
package com.bribetor.androidnma.activity.dptrlation;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.mail.MailAddActivity;
import com.bribetor.androidnma.client.DpRelationClient;
import com.bribetor.androidnma.client.MailClient;
import com.bribetor.androidnma.domain.FileInfo;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ComplaintViewActivity extends BaseActivity {
	 private String mailId;// 投诉id
	 private String dpRelationId;//投诉类型标识
	 private String mailBox;// 标识
	 /**
	  * Error text for the toast shown when loading fails; it is filled from the server reply's
	  * message or from a caught exception's message.
	  */
	 private String msg = "";
	 /**
	  * Whole record returned by getComplaintView. onPostExecute reads it to fill the views, and
	  * optMail later passes it to the composer with a MAIL_CONTENT entry added.
	  */
	 private Map detail;// 保存投诉详情
	 private TextView titleTv;// 主题
	 private TextView senderTv;// 接件人名
	 private TextView mainReciverTv;// 主送人名
	 private String sendTime;// 接件时间
	 private String sender;// 发件人
	 private String mainRevicer;//主送人
	 private String copyRevicer;//抄送人
	 /**
	  * Set true only near the end of a successful load, after all text fields and fileList are
	  * filled. Every button action checks it, so taps during loading or after a failed load are
	  * ignored.
	  */
	 private Boolean loaded = false; // 是否已装载成功，防止未装载完成就进行其他操作      
	 private String title;// 主题
	 private TextView complaint_crisis_level;
	 private TextView complaint_user_name;
	 private TextView complaint_way;
	 private TextView complaint_type;
	 private TextView complaint_user_tel;
	 private TextView complaint_user_address;
	 private TextView complaint_relation;
	 private TextView complaint_patient_name;
	 private TextView complaint_patient_sex;
	 private TextView complaint_patient_age;
	 private TextView complaint_patient_type;
	 private TextView complaint_patient_case;
	 private TextView complaint_patient_disease;
	 private TextView complaint_address;
	 private TextView complaint_date;
	 private TextView complaint_dept;
	 private TextView complaint_doctor;
	 private TextView complaint_receive_dept;
	 private TextView complaint_receive_user;
	 private TextView complaint_regist_user;
	 private TextView complaint_regist_time;
	 private TextView complaint_investigate_situation;
	 private TextView complaint_deal_suggestion;
	 private TextView complaint_leader_suggestion;
	 private TextView complaint_deal_result;
	 private TextView complaint_feedback_record;
	 private TextView complaint_mark;
	 private TextView complaint_content;
	
	 private LinearLayout fileLayout;
	 private LinearLayout filesLayout;
	 private String content;
	
	 private DpRelationClient mailClient = new DpRelationClient();
	 /**
	  * Built from MAIL_FILE_LIST in onPostExecute. The task runs once per onCreate, so entries are
	  * not added twice.
	  */
	 private List<FileInfo> fileList = new ArrayList<FileInfo>(); // 记录附件列表
	 /**
	  * Sent with the refresh broadcast. Nothing in this class reassigns it, so the broadcast
	  * carries -1.
	  */
	 private int postion = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yw_dprelation_complaint_view);
		activity = this;
		mailId = getIntent().getStringExtra("mailId");
		dpRelationId = getIntent().getStringExtra("dpRelationId");
		mailBox = getIntent().getStringExtra("mailbox");
		// Without a mail id no request can be made, so the screen shows an error toast and closes
		// instead of loading.
		if (mailId != null) {
			initLayout();
			// The views must be bound before the task starts, because onPostExecute writes into
			// them.
			new MailDetailTask().execute("");
		} else {
			showToast(activity, "参数传递错误！", Constants.TOAST_TYPE.INFO, 0);
			finish();
		}
	}

	/* 初始化界面以及相应参数 */
	private void initLayout() {

		// 头部工具栏
		initCommonTopOptBar(new String[] { "投诉详情" }, null, false, false);

		complaint_crisis_level = (TextView)findViewById(R.id.complaint_crisis_level);
		complaint_user_name = (TextView)findViewById(R.id.complaint_user_name);
		complaint_way = (TextView)findViewById(R.id.complaint_way);
		complaint_type = (TextView)findViewById(R.id.complaint_type);
		complaint_user_tel = (TextView)findViewById(R.id.complaint_user_tel);
		complaint_user_address = (TextView)findViewById(R.id.complaint_user_address);
		complaint_relation = (TextView)findViewById(R.id.complaint_relation);
		complaint_patient_name = (TextView)findViewById(R.id.complaint_patient_name);
		complaint_patient_sex = (TextView)findViewById(R.id.complaint_patient_sex);
		complaint_patient_age = (TextView)findViewById(R.id.complaint_patient_age);		
		complaint_patient_type = (TextView)findViewById(R.id.complaint_patient_type);
		complaint_patient_case = (TextView)findViewById(R.id.complaint_patient_case);
		complaint_patient_disease = (TextView)findViewById(R.id.complaint_patient_disease);
		complaint_address = (TextView)findViewById(R.id.complaint_address);
		complaint_date = (TextView)findViewById(R.id.complaint_date);
		complaint_dept = (TextView)findViewById(R.id.complaint_dept);
		complaint_doctor = (TextView)findViewById(R.id.complaint_doctor);
		complaint_receive_dept = (TextView)findViewById(R.id.complaint_receive_dept);	
		complaint_receive_user = (TextView)findViewById(R.id.complaint_receive_user);
		complaint_regist_user = (TextView)findViewById(R.id.complaint_regist_user);
		complaint_regist_time = (TextView)findViewById(R.id.complaint_regist_time);
		complaint_investigate_situation = (TextView)findViewById(R.id.complaint_investigate_situation);
		complaint_deal_suggestion = (TextView)findViewById(R.id.complaint_deal_suggestion);
		complaint_leader_suggestion = (TextView)findViewById(R.id.complaint_leader_suggestion);
		complaint_deal_result = (TextView)findViewById(R.id.complaint_deal_result);
		complaint_feedback_record = (TextView)findViewById(R.id.complaint_feedback_record);
		complaint_mark = (TextView)findViewById(R.id.complaint_mark);	
		complaint_content = (TextView)findViewById(R.id.complaint_content);
		
		fileLayout = (LinearLayout) findViewById(R.id.layout_file);
		filesLayout = (LinearLayout) findViewById(R.id.layout_file_list);
	}

	@Override
	public void forClick(View view) {
		// Click targets come from the layout; ids not listed here are ignored.
		switch (view.getId()) {
		case R.id.mail_view_reply:
			reply();
			break;
		case R.id.mail_view_resend:
			resend();
			break;
		case R.id.mail_view_reply_content:
			replayContent();
			break;
		case R.id.mail_view_reply_all:
			replayAll();
			break;
		}
	}

	/** 回复邮件 */
	private void reply() {
		// Unlike the other actions, reply sets no MAIL_CONTENT, so the composer gets detail as
		// loaded.
		if (loaded)
			optMail(3);
	}

	/** 回复原文 */
	private void replayContent() {
		if (loaded) {
			// Builds an HTML header quoting the original. sendTime keeps only its first 16
			// characters, so a non-null value must be at least that long.
			StringBuffer sb = new StringBuffer();
			sb.append("----------------原始邮件-------------<br/>")
					.append("主送:" + mainRevicer + "<br/>")
					.append("抄送:" + copyRevicer + "<br/>")
					.append("主题:" + title + " <br/>")
					.append("发件人: " + sender + "<br/>")
					.append("发送时间:" + (sendTime == null ? "" : sendTime.substring(0, 16)) + " <br/>");
			if (StringHelper.isNotBlank(content)) {
				// Appends the body after its first 97 characters.
				sb.append(content.substring(97));
			}
			detail.put("MAIL_CONTENT", sb.toString());
			// The attachment list is handed over through MailClient's static field rather than the
			// intent, and it must be set before optMail starts the composer.
			MailClient.fileList = fileList;
			// Opt codes used by the callers: 3 reply, 5 reply with original, 6 reply all, 2
			// forward.
			optMail(5);
		}
	}

	/** 回复所有 */
	private void replayAll() {
		if (loaded) {
			StringBuffer sb = new StringBuffer();
			if (StringHelper.isNotBlank(content)) {
				// Reply-all carries only the trimmed body, with no quoted header.
				sb.append(content.substring(97));
			}
			detail.put("MAIL_CONTENT", sb.toString());
			MailClient.fileList = fileList;
			optMail(6);
		}
	}

	/** 转发 */
	private void resend() {
		if (loaded) {
			StringBuffer sb = new StringBuffer();

			sb.append("----------------原始邮件-------------<br/>")
					.append("主送:" + mainRevicer + "<br/>")
					.append("抄送:" + copyRevicer + "<br/>")
					.append("主题:" + title + " <br/>")
					.append("发件人: " + sender + "<br/>")
					.append("发送时间:" + (sendTime == null ? "" : sendTime.substring(0, 16)) + " <br/>");
			if (StringHelper.isNotBlank(content)) {
				sb.append(content.substring(97));
			}
			detail.put("MAIL_CONTENT", sb.toString());
			MailClient.fileList = fileList;
			// Forward quotes the same header as replayContent but uses opt code 2.
			optMail(2);
		}
	}

	/** 转发、回复 */
	private void optMail(final int optType) {
		// The launch is queued on handler rather than run inline inside the click.
		handler.post(new Runnable() {
			public void run() {
				Intent intent = new Intent(ComplaintViewActivity.this,
						MailAddActivity.class);
				intent.putExtra("opt", optType);
				intent.putExtra("mailId", mailId);
				Bundle bundle = new Bundle();
				// The map is sent as a Serializable extra, so the map that getData returns must be
				// serializable or the cast fails.
				bundle.putSerializable("mail", (Serializable) detail);
				intent.putExtras(bundle);
				startActivity(intent);
				// Closing here makes the composer replace this screen rather than stack on top of
				// it.
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first back-key event is handled here; repeats from a held key fall through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/** 执行返回动作 */
	private void back() {
		handler.post(new Runnable() {
			public void run() {
				// The caller gets RESULT_OK whether or not the load succeeded.
				setResult(RESULT_OK);
				finish();
			}
		});
	}
	/**
	 * Loads the record off the UI thread, then fills the screen once the result is back.
	 */
	private class MailDetailTask extends AsyncTask<String, Integer, Boolean> {
		protected void onPreExecute() {
			// The dialog stays up until the finally block in onPostExecute dismisses it.
			progressDialog = CustomProgressDialog.show(
					ComplaintViewActivity.this, "", "正在获取投诉详情，请稍候...",
					true);
		}

		protected Boolean doInBackground(String... status) {
			try {
				resInfo = mailClient.getComplaintView(mailId,dpRelationId);
				// A success code of 0 means the request worked. Any other code, or an exception,
				// makes the task return false with msg set.
				if (resInfo != null && resInfo.getSuccess() == 0) {
					detail = resInfo.getData();
					return true;
				} else {
					msg = resInfo.getMsg();
				}
			} catch (Exception e) {
				msg = e.getMessage();
			}
			return false;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result) {
					// Tells receivers of this action to refresh their list, passing postion along.
					Intent brocast = new Intent("com.bribetor.REFRESH_OFFICE_LIST");
					brocast.putExtra("postion", postion);
					sendBroadcast(brocast);					
					
					String crisis_level = (String)detail.get("CRISIS_LEVEL");
					// Codes 01, 02 and 03 become the labels for urgent, medium and normal. For
					// example, "02" shows 中等, and any other value is shown unchanged.
					if ("01".equals(crisis_level))
					{
						crisis_level = "紧急";
					}
					else if ("02".equals(crisis_level))
					{
						crisis_level = "中等";
					}
					else if ("03".equals(crisis_level))
					{
						crisis_level = "普通";
					}
					complaint_crisis_level.setText(crisis_level);
					 complaint_user_name.setText((String)detail.get("COMPLAINT_USER_NAME"));
					 complaint_way.setText((String)detail.get("COMPLAINT_WAY"));
					 complaint_type.setText((String)detail.get("COMPLAINT_TYPE"));
					 complaint_user_tel.setText((String)detail.get("TEL"));
					 complaint_user_address.setText((String)detail.get("ADDRESS"));
					 complaint_relation.setText((String)detail.get("RELATIONSHIP"));
					 complaint_patient_name.setText((String)detail.get("PATIENT_NAME"));
					 complaint_patient_sex.setText((String)detail.get("PATIENT_SEX"));
					 complaint_patient_age.setText((String)detail.get("PATIENT_AGE"));		
					 complaint_patient_type.setText((String)detail.get("PATIENT_TYPE"));
					 complaint_patient_case.setText((String)detail.get("CASE_NUM"));
					 complaint_patient_disease.setText((String)detail.get("DISEASE"));
					 complaint_address.setText((String)detail.get("PATIENT_ADDRESS"));
					 complaint_date.setText((String)detail.get("COMPLAINT_DATE"));
					 complaint_dept.setText((String)detail.get("COMPLAINTED_DEPT_NAME"));
					 complaint_doctor.setText((String)detail.get("COMPLAINTED_DOCTOR_NAME"));
					 complaint_receive_dept.setText((String)detail.get("RECEIVED_DEPT_NAME"));	
					 complaint_receive_user.setText((String)detail.get("RECEIVED_DOCTOR"));
					 complaint_regist_user.setText((String)detail.get("REGIST_USER_NAME"));
					 complaint_regist_time.setText((String)detail.get("REGIST_TIME"));
					 complaint_investigate_situation.setText((String)detail.get("INVESTIGATE_SITUATION"));
					 complaint_deal_suggestion.setText((String)detail.get("DEAL_SUGGESTION"));
					 complaint_leader_suggestion.setText((String)detail.get("LEADER_SUGGESTION"));
					 complaint_deal_result.setText((String)detail.get("DEAL_RESULT"));
					 complaint_feedback_record.setText((String)detail.get("FEEDBACK_RECORD"));
					 complaint_mark.setText((String)detail.get("MARK"));	
					 complaint_content.setText((String)detail.get("COMPLAINT_CONTENT"));

					// Each row of MAIL_FILE_LIST becomes one FileInfo with id, title, type, size
					// and URL. A missing or empty list leaves fileList empty.
					List<Map<String, String>> ls = resInfo.getList("MAIL_FILE_LIST");

					if (ls != null && ls.size() > 0) {
						for (int i = 0; i < ls.size(); i++) {
							FileInfo fileInfo = new FileInfo();
							fileInfo.setFileId(ls.get(i).get("MAIL_FILE_ID"));
							fileInfo.setFileName(ls.get(i).get(
									"MAIL_FILE_TITLE"));
							fileInfo.setFileType(ls.get(i).get(
									"MAIL_FILE_TYPE"));
							fileInfo.setFileSize(ls.get(i).get(
									"MAIL_FILE_SIZE"));
							fileInfo.setaUrl(ls.get(i).get(
									"MAIL_FILE_URL"));
							fileList.add(fileInfo);
						}
					}
					
					// This is set before the attachment rows are drawn, so an exception while
					// drawing them still leaves the actions enabled.
					loaded = true;
					// The attachment section is made visible only when there is at least one file.
					if (fileList != null && fileList.size() > 0) {
						setFileRowView(filesLayout, activity, fileList, 1);
						fileLayout.setVisibility(View.VISIBLE);
					}
					setResult(RESULT_OK);
				} else {
					showToast(activity, msg, Constants.TOAST_TYPE.INFO, 0);
					// On a failed load the screen closes after the toast.
					finish();
				}
			} catch (Exception e) {
				// An exception while filling the views only shows a toast. The screen stays open,
				// and loaded stays false unless it was already set.
				e.printStackTrace();
				showToast(activity, e.getMessage(), Constants.TOAST_TYPE.INFO,
						0);
			} finally {
				// Runs on every path, so the dialog from onPreExecute is always dismissed.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}
}
