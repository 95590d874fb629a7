/*
 * Loads one suggestion record by id and shows its patient, department, opinion and result fields,
 * plus any attachments, then lets the user pass it to the mail compose screen as a reply or
 * forward. onCreate reads the intent extras, binds the views and starts MailDetailTask. The task
 * fetches the record off the UI thread, stores the returned map in detail, fills the views, builds
 * fileList and sets loaded. The click handlers do nothing until loaded is true. After that, they
 * write MAIL_CONTENT into detail, share fileList through MailClient.fileList and open
 * MailAddActivity with an operation code.
 */
package com.bribetor.androidnma.activity.dptrlation;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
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

public class SuggestionViewActivity extends BaseActivity {

	private TextView suggestion_patient_name;
	private TextView suggestion_patient_type;
	private TextView suggestion_patient_tel;
	private TextView suggestion_form ;
	private TextView suggestion_date ;
	private TextView suggestion_relate_dept;
	private TextView suggestion_relate_doc ;
	private TextView suggestion_upper_view ;
	private TextView suggestion_deal_result ;
	private TextView regist_time ; 
	private TextView suggestion_content ;
	private LinearLayout fileLayout;
	private LinearLayout filesLayout;
	private TextView titleTv, mainSendUpTv, mainSendMoreTv, mainReciverTv,
			copySendUpTv, copySendMoreTv, copyReciverTv, senderTv;
	private WebView contentWV;
	private FrameLayout mCanversLayout;
	private ScrollView mailLayout;
	private Button btnBack;
	private String sender, sendTime, mainRevicer, copyRevicer, title, mailId;
	/**
	 * Map returned by the server. It stays null until a load succeeds and is read by
	 * onPostExecute. The action methods add MAIL_CONTENT to it before it is sent as a Serializable
	 * extra.
	 */
	private Map detail;
	private String content;
	private boolean unReadFlag;
	/**
	 * Set by doInBackground from the response or the exception, and shown as a toast when loading
	 * fails.
	 */
	private String msg = "";// 错误提示信息
	/**
	 * Becomes true only at the end of a successful onPostExecute. Every action method checks it,
	 * so clicks made before loading finishes are ignored.
	 */
	private Boolean loaded = false;// 是否加载成功
	private View mPopView;
	private PopupWindow mPopupWindow;
	private LayoutInflater mInflater;
	private String mailBox,dpRelationId;
	private DpRelationClient mailClient = new DpRelationClient();
	/**
	 * Attachment list, filled once per successful load and handed to the compose screen through
	 * the static MailClient.fileList.
	 */
	private List<FileInfo> fileList = new ArrayList<FileInfo>();
	private boolean bIfFromHome;
	/**
	 * Stays -1 unless the screen was opened from home with a postion extra. It is echoed back in
	 * the refresh broadcast.
	 */
	private int postion = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yw_dprelation_suggestion_view);
		activity = this;
		
		mailId = getIntent().getStringExtra("mailId");
		dpRelationId=getIntent().getStringExtra("dpRelationId");
		bIfFromHome = getIntent().getBooleanExtra("bIfFromHome", false);
		unReadFlag = getIntent().getBooleanExtra("unReadFlag", false);
		mailBox = getIntent().getStringExtra("mailbox");

		bIfFromHome = getIntent().getBooleanExtra("bIfFromHome", false);
		// Only a launch from home supplies a position; otherwise the broadcast carries -1.
		if (bIfFromHome)
			postion = getIntent().getIntExtra("postion", -1);
			
		// Without mailId nothing can be fetched, so the screen shows a toast and closes at once.
		if (mailId != null) {
			this.initLayout();// 初始化控件
			// The views must be bound before the task starts, because onPostExecute writes into
			// them.
			new MailDetailTask().execute("");
		} else {
			showToast(activity, "参数传递错误！", Constants.TOAST_TYPE.INFO, 0);
			finish();
		}

	}

	/**
	 * 初始化界面
	 */
	private void initLayout() {
		String[] titles = { "建议详情" }; // 初始化顶部title

		initCommonTopOptBar(titles, null, false, false);
		suggestion_patient_name = (TextView) findViewById(R.id.suggestion_patient_name);
		suggestion_patient_type = (TextView) findViewById(R.id.suggestion_patient_type);
		suggestion_patient_tel = (TextView) findViewById(R.id.suggestion_patient_tel);
		suggestion_form = (TextView) findViewById(R.id.suggestion_form);
		suggestion_date = (TextView) findViewById(R.id.suggestion_date);
		suggestion_relate_dept = (TextView) findViewById(R.id.suggestion_relate_dept);
		suggestion_relate_doc = (TextView) findViewById(R.id.suggestion_relate_doc);
		suggestion_upper_view = (TextView) findViewById(R.id.suggestion_upper_view);
		suggestion_deal_result = (TextView) findViewById(R.id.suggestion_deal_result);
		regist_time  = (TextView) findViewById(R.id.regist_time);
		suggestion_content = (TextView) findViewById(R.id.suggestion_content);
		fileLayout = (LinearLayout) findViewById(R.id.layout_file);
		filesLayout = (LinearLayout) findViewById(R.id.layout_file_list);

	}



	/**
	 * 处理控件点击事件
	 * 
	 */
	public void forClick(View v) {

		// Any view id not listed falls to default and triggers no action.
		switch (v.getId()) {
		case R.id.mail_view_reply:
			reply();// 回复
			break;
		case R.id.mail_view_resend:
			resend();// 转发
			break;
		case R.id.mail_view_reply_content:
			replayContent();// 回复正文
			break;
		case R.id.mail_view_reply_all:
			replayAll();// 回复全部
			break;
		default:
			break;
		}

	}

	/**
	 * 回复
	 */
	private void reply() {
		// Operation code 3 passes detail exactly as the server returned it, without rewriting
		// MAIL_CONTENT.
		if (loaded)
			optMail(3);
	}

	/**
	 * 回复正文
	 */
	private void replayContent() {
		if (loaded) {
			StringBuffer sb = new StringBuffer();
			// Builds an HTML quote header from the sender fields. sendTime is cut to its first 16
			// characters, and a null sendTime leaves the time empty.
			sb.append("----------------原始邮件-------------<br/>")
					.append("主送:" + mainRevicer + "<br/>")
					.append("抄送:" + copyRevicer + "<br/>")
					.append("主题:" + title + " <br/>")
					.append("发件人: " + sender + "<br/>")
					.append("发送时间:" + (sendTime != null ? sendTime.substring(0, 16) : "") + " <br/>");
			if (StringHelper.isNotBlank(content))
				// 跳过正文开头固定长度的头部
				sb.append(content.substring(97));

			// Replaces the server's MAIL_CONTENT in the shared map, so the compose screen receives
			// the quoted text instead.
			detail.put("MAIL_CONTENT", sb.toString());
			// Attachments travel through this static field, not through the intent.
			MailClient.fileList = fileList;
			optMail(5);
		}
	}

	/**
	 * 回复全部
	 */
	private void replayAll() {
		if (loaded) {
			StringBuffer sb = new StringBuffer();
			// Unlike the other actions, this one sends only the body with no quote header, under
			// operation code 6.
			if (StringHelper.isNotBlank(content))
				// 跳过正文开头固定长度的头部
				sb.append(content.substring(97));

			detail.put("MAIL_CONTENT", sb.toString());
			MailClient.fileList = fileList;
			optMail(6);
		}
	}

	/**
	 * 回复全部、正文
	 */
	private void replayContentAll() {
		if (loaded) {
			StringBuffer sb = new StringBuffer();
			// Same quote header as replayContent, sent under operation code 7.
			sb.append("----------------原始邮件-------------<br/>")
					.append("主送:" + mainRevicer + "<br/>")
					.append("抄送:" + copyRevicer + "<br/>")
					.append("主题:" + title + " <br/>")
					.append("发件人: " + sender + "<br/>")
					.append("发送时间:" + sendTime.substring(0, 16) + " <br/>");
			if (StringHelper.isNotBlank(content))
				// 跳过正文开头固定长度的头部
				sb.append(content.substring(97));

			detail.put("MAIL_CONTENT", sb.toString());
			MailClient.fileList = fileList;
			optMail(7);
		}
	}

	/**
	 * 转发
	 */
	private void resend() {
		if (loaded) {
			StringBuffer sb = new StringBuffer();
			// Forward uses operation code 2 with the same quoted header and body as replayContent.
			sb.append("----------------原始邮件-------------<br/>")
					.append("主送:" + mainRevicer + "<br/>")
					.append("抄送:" + copyRevicer + "<br/>")
					.append("主题:" + title + " <br/>")
					.append("发件人: " + sender + "<br/>")
					.append("发送时间:" + (sendTime != null ? sendTime.substring(0, 16) : "") + " <br/>");
			if (StringHelper.isNotBlank(content))
				// 跳过正文开头固定长度的头部
				sb.append(content.substring(97));

			detail.put("MAIL_CONTENT", sb.toString());
			MailClient.fileList = fileList;
			optMail(2);
		}
	}

	/**
	 * 操作邮件前，需要把页面中邮件信息封装到bean中
	 * 
	 */
	private void optMail(final int optType) {
		// Posted to the inherited handler so it runs on the UI thread. Calling finish after
		// startActivity removes this screen from the back stack.
		handler.post(new Runnable() {
			@Override
			public void run() {

				Intent intent = new Intent(SuggestionViewActivity.this,
						MailAddActivity.class);
				intent.putExtra("opt", optType);
				intent.putExtra("mailId", mailId);
				Bundle bundle = new Bundle();
				// detail must hold serializable values for the bundle to accept it.
				bundle.putSerializable("mail", (Serializable) detail);
				intent.putExtras(bundle);

				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * 获取到邮件明细
	 * 
	 */
	private class MailDetailTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			// Shown before the background work starts; the finally block in onPostExecute
			// dismisses it.
			progressDialog = CustomProgressDialog.show(
					SuggestionViewActivity.this, "", "正在获取建议详情，请稍候...", true);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Boolean doInBackground(String... params) {

			try {
				// Runs on the worker thread. A success code of 0 marks a usable response.
				resInfo = mailClient.getSuggestionView(mailId,dpRelationId);
				if ((resInfo != null) && (resInfo.getSuccess() == 0)) {

					detail = resInfo.getData();
					return true;
				} else {
					// On a non-zero code, the server's message is kept for the failure toast.
					msg = resInfo.getMsg();
				}
			} catch (Exception e) {
				// A thrown exception also yields false, and its message becomes the toast text.
				msg = e.getMessage();
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result) {
					// Tells listeners that a list should refresh, passing postion so they can find
					// the row.
					Intent intent = new Intent("com.bribetor.REFRESH_OFFICE_LIST");
					intent.putExtra("postion", postion);
					sendBroadcast(intent);
					// Each value is cast to String and shown under its server key.
					suggestion_patient_name.setText((String)detail.get("PATIENT_NAME"));
					suggestion_patient_type.setText((String)detail.get("PATIENT_TYPE"));
					suggestion_patient_tel.setText((String)detail.get("TEL"));
					suggestion_form.setText((String)detail.get("SUGGESTION_FORM"));
					suggestion_date.setText((String)detail.get("SUGGESTION_DATE"));
					suggestion_relate_dept.setText((String)detail.get("RELATE_DEPT_NAME"));
					suggestion_relate_doc.setText((String)detail.get("RELATE_USER_NAME"));
					suggestion_upper_view.setText((String)detail.get("UPPER_OPINION"));
					suggestion_deal_result.setText((String)detail.get("DEPT_DEAL_RESULT"));
					regist_time.setText((String)detail.get("REGIST_TIME"));
					suggestion_content.setText((String)detail.get("SUGGESTION_CONTENT"));
					// Each row map becomes one FileInfo in the same order; two rows give two
					// entries in fileList.
					List<Map<String, String>> ls = resInfo.getList("MAIL_FILE_LIST");
					if (ls != null && ls.size() > 0) {
						for (int i = 0; i < ls.size(); i++) {
							FileInfo fileInfo = new FileInfo();
							fileInfo.setFileId(ls.get(i).get("MAIL_FILE_ID"));
							fileInfo.setFileName(ls.get(i).get("MAIL_FILE_TITLE"));
							fileInfo.setFileType(ls.get(i).get("MAIL_FILE_TYPE"));
							fileInfo.setFileSize(ls.get(i).get("MAIL_FILE_SIZE"));
							fileInfo.setaUrl(ls.get(i).get("MAIL_FILE_URL"));
							fileList.add(fileInfo);
						}
					}

					// Set only after the views and the attachment list are filled, so actions
					// never see half-loaded data.
					loaded = true;
					if (fileList != null && fileList.size() > 0) {
						// The attachment area is built and made visible only when at least one
						// file exists.
						setFileRowView(filesLayout, activity, fileList, 1);
						fileLayout.setVisibility(View.VISIBLE);
					}

				} else {
					// On failure the screen shows the message and closes instead of showing empty
					// fields.
					showToast(activity, msg, Constants.TOAST_TYPE.INFO, 0);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, e.getMessage(), Constants.TOAST_TYPE.INFO, 0);
			} finally {
				// Dismissed on success, failure or exception alike.
				if (progressDialog != null)
					progressDialog.dismiss();// 关闭对话框
			}

		}
	}

	/**
	 * 响应手机上的返回键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Only the first back press is handled here; key repeats go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	/**
	 * 返回
	 * 
	 */
	private void back() {

		handler.post(new Runnable() {
			@Override
			public void run() {
				// RESULT_OK is returned to the calling screen before closing.
				setResult(RESULT_OK);
				finish();
			}
		});
	}

}
