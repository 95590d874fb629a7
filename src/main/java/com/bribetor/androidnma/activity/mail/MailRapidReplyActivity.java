package com.bribetor.androidnma.activity.mail;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.MailClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 快速回复：给邮件发件人（senderId/senderName）回一封标题为“回复：原标题”的新邮件，发送成功返回 RESULT_OK。
 */
public class MailRapidReplyActivity extends BaseActivity {

	private String senderId;
	private String senderName;
	private String title;
	private EditText contentEt;
	private MailClient mailClient = new MailClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mail_rapid_reply);
		activity = this;
		senderId = getIntent().getStringExtra("senderId");
		senderName = getIntent().getStringExtra("senderName");
		title = getIntent().getStringExtra("title");
		if (StringHelper.isBlank(senderId)) {
			showToast(activity, "参数传递错误！", Constants.TOAST_TYPE.INFO, 0);
			finish();
			return;
		}
		initCommonTopOptBar(new String[] { "快速回复" }, null, false, false);
		((TextView) findViewById(R.id.mail_rapid_reply_to_tv)).setText("回复：" + senderName);
		contentEt = (EditText) findViewById(R.id.mail_rapid_reply_content_et);
		Button sendBtn = (Button) findViewById(R.id.mail_rapid_reply_send_btn);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = contentEt.getText().toString().trim();
				if (content.equals("")) {
					showToast(activity, "请输入回复内容!", Constants.TOAST_TYPE.INFO, 0);
				} else {
					send(content);
				}
			}
		});
	}

	/** 以新邮件(301)发给原发件人 */
	private void send(String content) {
		AsyncHttpclient.post("/resources/mail/add", mailClient.saveMailParams("", "", senderId, "", "3",
				"回复：" + (title == null ? "" : title), content, "1", MailClient.MAIL_CREATE_NEW, "0", "", "1", "1"),
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						progressDialog = CustomProgressDialog.show(activity, "", "正在发送,请稍候...", true);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString);
						showToast(activity, "回复发送失败!", Constants.TOAST_TYPE.ALERT, 1);
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						try {
							resInfo = getResult(responseString);
							if (resInfo != null && resInfo.getSuccess() == 0) {
								showToast(activity, "回复成功！", Constants.TOAST_TYPE.INFO, 0);
								setResult(RESULT_OK);
								finish();
							} else {
								requestFailTips(resInfo, "回复发送失败!");
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast(activity, "回复发送失败!", Constants.TOAST_TYPE.ALERT, 1);
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}
				}, true);
	}
}
