/*
 * Shows one mail, fetched by the id passed in the intent. onCreate reads the extras, builds the
 * views and starts MailDetailTask. That task's background call stores the server map in detail,
 * and its onPostExecute copies the fields and attachments into activity fields, sets loaded and
 * calls updateUI to fill the screen. The reply and resend handlers all wait for loaded. Each
 * rewrites MAIL_CONTENT in the shared detail map, puts fileList into the static
 * MailClient.fileList, and hands the map to MailAddActivity through optMail, which then closes
 * this screen. MailDeleteTask deletes the mail and broadcasts a refresh.
 */
package com.bribetor.androidnma.activity.dptrlation;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.activity.mail.MailAddActivity;
import com.bribetor.androidnma.client.MailClient;
import com.bribetor.androidnma.domain.FileInfo;
import com.bribetor.components.AlertDialog;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.Constants.TOAST_TYPE;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DpRelationViewActivity extends BaseActivity {

	private Button btnBack;
	private TextView titleTv;
	private TextView senderTv, copySendMoreTv, copySendUpTv;
	private TextView mainSendMoreTv, mainSendUpTv;
	private TextView mainReciverTv;
	private TextView copyReciverTv;
	private LinearLayout fileLayout, filesLayout;
	private ScrollView mailLayout;
	private WebView contentWV;
	private String mailId;
	private String msg = "";
	/**
	 * Raw server map set in MailDetailTask.doInBackground and read in onPostExecute and updateUI;
	 * the reply builders overwrite its MAIL_CONTENT entry before it is sent to MailAddActivity.
	 */
	private Map detail;
	/**
	 * Copied out of detail after a successful load; updateUI later trims sendTime and prepends a
	 * style block to content.
	 */
	private String title, content, sender, mainRevicer, copyRevicer, sendTime,
			mailBox;
	private MailClient mailClient = new MailClient();
	/**
	 * Starts empty and is filled from MAIL_FILE_LIST once, since the detail task is started only
	 * from onCreate.
	 */
	private List<FileInfo> fileList = new ArrayList<FileInfo>();
	private String from = "";
	private FrameLayout mCanversLayout;
	private LayoutInflater mInflater;
	private View mPopView;
	private PopupWindow mPopupWindow;
	private boolean bIfFromHome;
	private boolean unReadFlag;
	/**
	 * Stays -1 unless the screen was opened from home; it is sent back in the REFRESH_OFFICE_LIST
	 * broadcast.
	 */
	private int postion = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mail_view);

		activity = this;
		mailId = getIntent().getStringExtra("mailId");
		from = getIntent().getStringExtra("from");
		bIfFromHome = getIntent().getBooleanExtra("bIfFromHome", false);
		unReadFlag = getIntent().getBooleanExtra("unReadFlag", false);
		mailBox = getIntent().getStringExtra("mailbox");
		bIfFromHome = getIntent().getBooleanExtra("bIfFromHome", false);
		if (bIfFromHome == true) {
			postion = getIntent().getIntExtra("postion", -1);
		}
		
		// Without a mail id there is nothing to fetch, so the screen shows a toast and closes.
		if(mailId != null){
			initLayout();
			// The views must be looked up first, because the task's onPostExecute calls updateUI,
			// which writes into them.
			new MailDetailTask().execute("");
		}else{
			showToast(activity, "参数传递错误！", TOAST_TYPE.INFO, 0);
			finish();
		}
	}

	private void initLayout() {
		initCommonTopOptBar(new String[] { getResources().getString(
				R.string.top_title_mail_view) }, null, false, false);
		titleTv = (TextView) findViewById(R.id.tv_title);
		senderTv = (TextView) findViewById(R.id.tv_sender);
		mainReciverTv = (TextView) findViewById(R.id.tv_main_reciver);
		copyReciverTv = (TextView) findViewById(R.id.tv_copy_reciver);
		fileLayout = (LinearLayout) findViewById(R.id.layout_file);
		filesLayout = (LinearLayout) findViewById(R.id.layout_file_list);
		mailLayout = (ScrollView) findViewById(R.id.layout_mail);
		contentWV = (WebView) findViewById(R.id.wv_content);
		contentWV.setVerticalScrollBarEnabled(false);
		// The body stays hidden until updateUI has non-blank content to load.
		contentWV.setVisibility(View.GONE);
		mainSendMoreTv = (TextView) findViewById(R.id.mail_mainsend_view_more_tv);
		// The more/up pair toggles a recipient list between full height (200 lines) and two lines.
		// Each control hides itself and shows the other; before the load the null check makes both
		// do nothing.
		mainSendMoreTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mainRevicer != null) {
					mainSendUpTv.setVisibility(View.VISIBLE);
					mainSendMoreTv.setVisibility(View.GONE);
					mainReciverTv.setMaxLines(200);
					mainReciverTv.setText(mainRevicer);
				}
			}
		});
		mainSendUpTv = (TextView) findViewById(R.id.mail_mainSend_view_up_tv);
		mainSendUpTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mainRevicer != null) {
					mainSendMoreTv.setVisibility(View.VISIBLE);
					mainSendUpTv.setVisibility(View.GONE);
					mainReciverTv.setMaxLines(2);
					mainReciverTv.setText(mainRevicer);
				}
			}

		});
		copySendMoreTv = (TextView) findViewById(R.id.mail_copysend_view_more_tv);
		copySendMoreTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (copyRevicer != null) {
					copySendUpTv.setVisibility(View.VISIBLE);
					copySendMoreTv.setVisibility(View.GONE);
					copyReciverTv.setText(copyRevicer);
					copyReciverTv.setMaxLines(200);

				}
			}

		});
		copySendUpTv = (TextView) findViewById(R.id.mail_copySend_view_up_tv);
		copySendUpTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (copyRevicer != null) {

					copySendMoreTv.setVisibility(View.VISIBLE);
					copySendUpTv.setVisibility(View.GONE);
					copyReciverTv.setText(copyRevicer);
					copyReciverTv.setMaxLines(2);
				}

			}
		});

		mInflater = LayoutInflater.from(this);
		mPopView = mInflater.inflate(R.layout.mail_view_bottom, null);
		mCanversLayout = (FrameLayout) findViewById(R.id.rl_canvers);
		mPopupWindow = new PopupWindow(mPopView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		// The focusable popup is built from mail_view_bottom; when it is dismissed, the overlay
		// frame mCanversLayout is hidden again.
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				mCanversLayout.setVisibility(View.GONE);
			}
		});
	}

	private void updateUI() {
		// The whole body sits in a try block, so an unexpected failure stops the rest of the
		// layout from being filled without any message to the user. The mail
		// layout then stays hidden.
		Map detail = this.detail;
		try {
			if (detail != null) {
				// Only the first 19 characters of the time are kept, so a 23-character value loses
				// its last 4; shorter values are left as they are.
				if(sendTime != null && sendTime.length() > 19){
					sendTime = sendTime.substring(0, 19);
				}
				// Html.fromHtml renders the sender name followed by the send time in a blue font.
				String displaySender = sender + " <font color='#009dde'>"
						+ sendTime + "</span>";
				titleTv.setText(title);
				senderTv.setText(Html.fromHtml(displaySender));
				// A list longer than 200 characters starts collapsed to two lines and shows the
				// "more" control; for example, 250 characters gives two lines, while 150
				// characters or null gives up to 200 lines and no toggle.
				if(mainRevicer != null && mainRevicer.length() > 200){
					mainSendMoreTv.setVisibility(View.VISIBLE);
					mainReciverTv.setMaxLines(2);
					mainReciverTv.setText(mainRevicer);
				}else{
					mainReciverTv.setMaxLines(200);
					mainReciverTv.setText(mainRevicer);
				}

				if(copyRevicer != null && copyRevicer.length() > 200){
					copySendMoreTv.setVisibility(View.VISIBLE);
					copyReciverTv.setMaxLines(2);
					copyReciverTv.setText(copyRevicer);
				}else{
					copyReciverTv.setMaxLines(200);
					copyReciverTv.setText(copyRevicer);
				}

				if (StringHelper.isBlank(content)) {
					contentWV.setVisibility(View.GONE);
				} else {
					// strip meeting/task links and point relative paths at the OA server
					content = content.replaceAll("<a href='../meeting[^']*'>.*?</a>","");
					content = content.replaceAll("<a href='../task[^']*'>.*?</a>","");
					// Each "../../" gets the OA URL and a slash in front. In the replacement
					// string the backslashes only escape the dots, so src='../../a.png' becomes
					// src='<oaUrl>/../../a.png'.
					content = content.replaceAll("\\.\\./\\.\\./", getOaUrl() + "/\\.\\./\\.\\./");
					// Inline line heights of 0px are raised to 20px so that lines do not overlap.
					content = content.replaceAll("style=\"line-height: 0px;\"", "style=\"line-height: 20px;\"");
					content = content.replaceAll("style'line-height: 0px;'", "style='line-height: 20px;'");
					// The reply and resend builders strip this exact block from the start of
					// content in stripStyle; editing it here means updating it there too.
					String contentStyle = "<style type=text/css> table{ border-collapse:collapse;}   th, td{   border: 2px solid ;} </style>";
					content = contentStyle + content;
					contentWV.loadDataWithBaseURL(null, content, "text/html",
							"UTF-8", null);
					contentWV.setVisibility(View.VISIBLE);

				}
				// For a sender equal to that literal, the reply button is hidden.
				if (sender != null && sender.equals("系统")) {
					this.findViewById(R.id.mail_view_reply).setVisibility(
							View.GONE);
				}
				// The attachment section becomes visible only when there is at least one file.
				if (fileList != null && fileList.size() > 0) {
					setFileRowView(filesLayout, this, fileList, 1);
					fileLayout.setVisibility(View.VISIBLE);
				}
				mailLayout.setVisibility(View.VISIBLE);
				titleTv.requestFocus();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void forClick(View v) {
		// Dispatches the bottom-bar buttons by view id; any other id is ignored.
		switch (v.getId()) {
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
		case R.id.mail_view_delete:
			delete();
			break;
		default:
			break;
		}

	}

	private void delete() {
		if (loaded) {
			// The confirm button runs MailDeleteTask and the cancel button dismisses the dialog.
			final AlertDialog dialog = new AlertDialog(activity);
			dialog.setTitle("提示").setMsg("你确认要删除吗？")
					.setIcon(R.drawable.common_tips).setLeftBtnText("确认")
					.setRightBtnText("取消")
					.setLeftBtnListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							new MailDeleteTask().execute("");
						}
					}).setRightBtnListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
		}

	}

	private void reply() {
		// Reply passes the detail map unchanged, with opt 3.
		if (loaded) {
			optMail(3);
		}
	}

	private void replayContent() {
		if (loaded) {
			// The quoted header needs sendTime to have at least 16 characters, or substring
			// throws; a null recipient field is appended as the text "null".
			StringBuffer sb = new StringBuffer();
			sb.append("----------------原始邮件-------------<br/>")
					.append("主送:" + mainRevicer + "<br/>")
					.append("抄送:" + copyRevicer + "<br/>")
					.append("主题:" + title + " <br/>")
					.append("发件人: " + sender + "<br/>")
					.append("发送时间:" + sendTime.substring(0, 16) + " <br/>");
			if (StringHelper.isNotBlank(content)) {
				// skip the style block prepended in updateUI
				sb.append(stripStyle(content));
			}
			// The quoted text replaces the original body in detail, so MailAddActivity receives
			// the header plus the body, handed off with opt 5.
			detail.put("MAIL_CONTENT", sb.toString());
			// The attachments reach MailAddActivity through this static field, not through the
			// intent.
			MailClient.fileList = fileList;
			optMail(5);
		}
	}

	private void replayAll() {
		if (loaded) {
			StringBuffer sb = new StringBuffer();
			// Unlike replayContent, this passes only the body without the quoted header, with opt
			// 6.
			if (StringHelper.isNotBlank(content)) {
				sb.append(stripStyle(content));
			}
			detail.put("MAIL_CONTENT", sb.toString());
			MailClient.fileList = fileList;
			optMail(6);
		}
	}

	/**
	 * Builds the same header and body as replayContent but hands off with opt 7.
	 */
	private void replayContentAll() {
		if (loaded) {
			StringBuffer sb = new StringBuffer();
			sb.append("----------------原始邮件-------------<br/>")
					.append("主送:" + mainRevicer + "<br/>")
					.append("抄送:" + copyRevicer + "<br/>")
					.append("主题:" + title + " <br/>")
					.append("发件人: " + sender + "<br/>")
					.append("发送时间:" + sendTime.substring(0, 16) + " <br/>");
			if (StringHelper.isNotBlank(content)) {
				sb.append(stripStyle(content));
			}
			detail.put("MAIL_CONTENT", sb.toString());
			MailClient.fileList = fileList;
			optMail(7);
		}
	}

	private String stripStyle(String html) {
		String style = "<style type=text/css> table{ border-collapse:collapse;}   th, td{   border: 2px solid ;} </style>";
		// Only an exact prefix is removed: "<style…>…</style><p>Hi</p>" becomes "<p>Hi</p>", and
		// any other string is returned unchanged.
		return html.startsWith(style) ? html.substring(style.length()) : html;
	}

	private void resend() {
		if (loaded) {
			StringBuffer sb = new StringBuffer();
			sb.append("----------------原始邮件-------------<br/>")
					.append("主送:" + mainRevicer + "<br/>")
					.append("抄送:" + copyRevicer + "<br/>")
					.append("主题:" + title + " <br/>")
					.append("发件人: " + sender + "<br/>")
					.append("发送时间:" + sendTime.substring(0, 16) + " <br/>");
			if (StringHelper.isNotBlank(content)) {
				sb.append(stripStyle(content));
			}
			detail.put("MAIL_CONTENT", sb.toString());
			MailClient.fileList = fileList;
			// Resend uses the same quoted content as replayContent but with opt 2.
			optMail(2);
		}
	}

	private void optMail(final int optType) {
		// Runs on the handler. The detail map must be Serializable at run time or the cast throws,
		// and finish closes this viewer once the editor has started.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(DpRelationViewActivity.this,
						MailAddActivity.class);
				intent.putExtra("opt", optType);
				intent.putExtra("mailId", mailId);
				Bundle bundle = new Bundle();
				bundle.putSerializable("mail", (Serializable) detail);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Only the first back event (repeat count 0) calls back() and is consumed; repeated back
		// events and other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
		} else
			flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	private void back() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// When opened from the widget or from home, MainActivity is started before this
				// screen finishes; otherwise finishing just returns to the caller.
				if ((StringHelper.isNotBlank(from) && from.equals("widget"))
						|| bIfFromHome) {
					startActivity(new Intent(DpRelationViewActivity.this,
							MainActivity.class));
				}
				finish();
			}
		});
	}

	private class MailDeleteTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(
					DpRelationViewActivity.this, "", "正在删除邮件，请稍候...", true);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// Cleared first so that a thrown call cannot leave an earlier response in place.
				resInfo = null;
				resInfo = mailClient.deleteMail(mailId);
				// A success code of 0 means the delete worked; anything else puts the server
				// message in msg for onPostExecute.
				if (resInfo != null && resInfo.getSuccess() == 0) {
					return true;
				} else {
					msg = resInfo.getMsg();
					return false;
				}
			} catch (Exception e) {
				msg = e.getMessage();
				return false;
			}
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			try {
				if (result) {
					showToast(activity, "邮件删除成功!", TOAST_TYPE.INFO, 0);
					// A result code is set only for callers that did not come from home.
					if (!bIfFromHome) {
						setResult(RESULT_OK);
					}
					sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
					finish();
				} else {
					showToast(activity, msg, TOAST_TYPE.INFO, 0);
				}
			} catch (Exception e) {
				showToast(activity, e.getMessage(), TOAST_TYPE.INFO, 0);
			} finally {
				// The progress dialog is dismissed on every path, including a failed toast.
				if (progressDialog != null)
					progressDialog.dismiss();
			}
		}
	}
	/**
	 * Stays false until the detail task succeeds; the reply, resend and delete actions all check
	 * it first.
	 */
	private Boolean loaded = false;

	
	private class MailDetailTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(
					DpRelationViewActivity.this, "", "正在获取邮件详情，请稍候...", true);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// The mailbox extra is passed along with the id to look up the mail.
				resInfo = mailClient.getMailView(mailId, mailBox);
				if (resInfo != null && resInfo.getSuccess() == 0) {
					detail = resInfo.getData();
					return true;
				} else {
					msg = resInfo.getMsg();
					return false;
				}
			} catch (Exception e) {
				msg = e.getMessage();
				return false;
			}
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			try {
				if (result) {
					// The list screen is told which row (postion) to refresh once the mail has
					// been read.
					Intent intent = new Intent(
							"com.bribetor.REFRESH_OFFICE_LIST");
					intent.putExtra("postion", postion);
					sendBroadcast(intent);
					
					// Each value is cast to String; a value of another type throws, which the
					// catch below turns into a toast without filling the screen.
					title = (String) detail.get("MAIL_TITLE");
					content = (String) detail.get("MAIL_CONTENT");
					sender = (String) detail.get("SEND_USER_NAME");
					sendTime = (String) detail.get("SEND_TIME");
					mainRevicer = (String) detail.get("ADDR_TEXT");
					copyRevicer = (String) detail.get("COPY_TEXT");

					List<Map<String, String>> ls = resInfo
							.getList("MAIL_FILE_LIST");
					if (ls != null && ls.size() > 0) {
						// Each attachment row's id, title, type, size and URL are copied into a
						// FileInfo and appended to fileList.
						for (int i = 0; i < ls.size(); i++) {
							FileInfo fileInfo = new FileInfo();
							fileInfo.setFileId(ls.get(i).get("MAIL_FILE_ID"));
							fileInfo.setFileName(ls.get(i)
									.get("MAIL_FILE_TITLE"));
							fileInfo.setFileType(ls.get(i)
									.get("MAIL_FILE_TYPE"));
							fileInfo.setFileSize(ls.get(i)
									.get("MAIL_FILE_SIZE"));
							fileInfo.setaUrl(ls.get(i).get("MAIL_FILE_URL"));
							fileList.add(fileInfo);
						}
					}
					loaded = true;
					// An unread mail has just been read, so other screens are told to refresh
					// their counts.
					if (unReadFlag) {
						sendBroadcast(new Intent(
								"com.bribetor.nma.action.NOTIFY_REFRESH"));
					}
					setResult(RESULT_OK);
					updateUI();
				} else {
					showToast(activity, msg, TOAST_TYPE.INFO, 0);
					// A failed load shows the message and closes the screen, since there is
					// nothing to display.
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, e.getMessage(), TOAST_TYPE.INFO, 0);
			} finally {
				if (progressDialog != null)
					progressDialog.dismiss();
			}
		}
	}

}
