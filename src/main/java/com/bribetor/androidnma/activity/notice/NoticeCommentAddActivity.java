/*
 * Lets the user write a comment on one notice and posts it to the server. onCreate reads the
 * notice id from the launching Intent and closes the screen if the id is blank. forClick checks
 * the typed text and only then calls submitComment, which sends the id and the trimmed text
 * asynchronously. On a success code of 0, it closes the open comment list screen (reached through
 * its static activity2 field) and starts a fresh one for the same notice, so the list is fetched
 * again; otherwise it shows a failure message. The msg and resInfo fields carry state between the
 * response callbacks.
 */
package com.bribetor.androidnma.activity.notice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.NoticeClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.crouton.Style;
import com.bribetor.ioop.bcs.agreement.parser.AgreementParserFactory;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class NoticeCommentAddActivity extends BaseActivity {

	private EditText contentEditText;								// 评论内容输入框
	private String noticeId;
	private NoticeClient client=new NoticeClient();			// 呼入客户端调用类
	private ResponseObject resInfo;									// 请求的响应对象
	/**
	 * Stays empty until a failed request stores its failure text here; from then on, the non-zero
	 * response branch shows this field instead of its own literal.
	 */
	private String msg = "";														// 提示消息
	private RequestParams params = new RequestParams();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.notice_comment_add);

		findViewById(R.id.common_top_panel_right_btn).setVisibility(View.GONE);
		// The id is passed unchanged to both the save request and the relaunched list screen.
		noticeId=this.getIntent().getStringExtra("noticeId");
		if (StringHelper.isBlank(noticeId)) {
			showToast(activity,"\u53c2\u6570\u4f20\u9012\u9519\u8bef!", Constants.TOAST_TYPE.ALERT,	0);
			// Returning right after finish stops the rest of setup from running without a valid
			// id, so contentEditText is never assigned on this path.
			this.finish();
			return;
		}
		activity = this;
		contentEditText=(EditText)findViewById(R.id.notice_comment_add_msg);
		initCommonTopBar("\u6dfb\u52a0\u8bc4\u8bba");
	}

	/**
	 * 监听点击事件
	 */
	@Override
	public void forClick(View v){
		switch (v.getId()) {
			case R.id.notice_comment_add_btn:// 发表评论
				// Only this trimmed copy is checked; submitComment reads and trims the field again
				// rather than receiving this value.
				String content = contentEditText.getText().toString().trim();
				if(StringHelper.isBlank(content)){
					showCrouton(createCrouton(activity, 
							"\u8bf7\u8f93\u5165\u8bc4\u8bba\u5185\u5bb9!", Style.ALERT, R.id.notice_comment_add_msg_fl), 1000);
					return;
				}
				if(content.indexOf("<")>-1){
					// Selects the first '<' so the user can see what to remove; for "ab<c",
					// indexOf gives 2 and the selection spans 2 to 3.
					contentEditText.setSelection(content.indexOf("<"),content.indexOf("<")+1);
					showCrouton(createCrouton(activity, 
							"\u8bf7\u4e0d\u8981\u8f93\u5165\u7279\u6b8a\u5b57\u7b26!", Style.ALERT, R.id.notice_comment_add_msg_fl), 1000);
					return;
				}
				// '>' is only checked once no '<' is found, so text containing both gets the '<'
				// selected first.
				if(content.indexOf(">")>-1){
					contentEditText.setSelection(content.indexOf(">"),content.indexOf(">")+1);
					showCrouton(createCrouton(activity, 
							"\u8bf7\u4e0d\u8981\u8f93\u5165\u7279\u6b8a\u5b57\u7b26!", Style.ALERT, R.id.notice_comment_add_msg_fl), 1000);
					return;
				}
				submitComment();
				break;
			default:
				break;
		}
	}

	/**
	 * 添加评论
	 */
	public void submitComment() {
		// The notice id and the trimmed field text come from NoticeClient as the request
		// parameters.
		AsyncHttpclient.post("/resources/comment/save",client.GetSubmitCommentParams(noticeId,contentEditText.getText().toString().trim()), 
                new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				progressDialog = CustomProgressDialog.show(activity, "", 	"\u6b63\u5728\u63d0\u4ea4\u8bc4\u8bba\uff0c\u8bf7\u7a0d\u5019...");
			}
			@Override
			public void onSuccess(int statusCode,Header[] headers, String response) {
				Log.i("NMARest", "\n response:\n" + response);
				resInfo = AgreementParserFactory.getAgreementParser()
						.stringToResponse(response.toString());
				try {
					// A success code of 0 is the only accepted outcome; a null parse result or any
					// other code falls through to the failure toast.
					if (resInfo != null && resInfo.getSuccess() == 0) {
						//finish旧页面,打开新页面
						NoticeCommentListActivity.activity2.finish();
						// The static reference is cleared before the new list screen starts; the
						// new instance sets it again in its own onCreate.
						NoticeCommentListActivity.activity2=null;
						intent = new Intent(NoticeCommentAddActivity.this, NoticeCommentListActivity.class);
						intent.putExtra("noticeId", noticeId);
						startActivity(intent);
						// This screen is closed as well, leaving only the freshly started list.
						activity.finish();
					}else{
						if (StringHelper.isNotBlank(msg)) {
							showToast(activity, msg, 
									Constants.TOAST_TYPE.ALERT, 0);
						} else {
							showToast(activity, "\u63d0\u4ea4\u8bc4\u8bba\u5931\u8d25!", Constants.TOAST_TYPE.ALERT, 0);
						}
					}
				} catch (Exception e) {
					// Any exception while handling the response, including one from switching list
					// screens, ends in the same failure toast.
					e.printStackTrace();
					showToast(activity,  "\u63d0\u4ea4\u8bc4\u8bba\u5931\u8d25!",Constants.TOAST_TYPE.ALERT, 0);
				} finally {
					// Dismissing in finally closes the dialog on every path, including after an
					// exception.
					if (progressDialog!=null) {
						progressDialog.dismiss();
				}
					}
				
			}

			@Override
			public void onFailure(int statusCode,Header[] error, String content, Throwable throwable) {
				try {
					// Setting msg here also changes what later non-zero success responses display.
					if (StringHelper.isBlank(msg)) {
						msg = "\u63d0\u4ea4\u8bc4\u8bba\u5931\u8d25!";
					}
					// resInfo here is whatever the last successful callback parsed, or null if
					// none has run yet.
					requestFailTips(resInfo,msg);
				} catch (Exception e) {
					e.printStackTrace();
					showToast(activity,  "\u63d0\u4ea4\u8bc4\u8bba\u5931\u8d25!",Constants.TOAST_TYPE.ALERT, 0);
				} finally {
					if (progressDialog!=null) {
						progressDialog.dismiss();
					}
				}
			}
		}, true);
	}
}
