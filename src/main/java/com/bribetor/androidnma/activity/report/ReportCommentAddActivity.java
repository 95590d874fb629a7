/*
 * Collects a comment for the report whose id arrives as an Intent extra and submits it in the
 * background through ReportClient. onCreate rejects a blank id before init builds the view.
 * forClick checks the text and starts submitCommentAsync, whose result decides between returning
 * RESULT_OK with the id and showing a failure tip. Back and the top-bar listener both lead to
 * existPrompt, which asks for confirmation only when text has been entered. The background task
 * sends the content field that forClick writes, so that field must be set before execute.
 */
package com.bribetor.androidnma.activity.report;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.ReportClient;
import com.bribetor.components.AlertDialog;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

public class ReportCommentAddActivity extends BaseActivity {

	private Button backButton;
	private EditText contentEditText;
	
	private String id;
	private String content;
	private ReportClient client;
	
	private String msg = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.report_comment_add);
		activity = this;
		id = getIntent().getStringExtra("id");
		if(StringHelper.isBlank(id)){
			showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.ALERT, 0);
			finish();
		}else{
			init();
		}
	}
	
	private void init(){
		initCommonTopBar("添加评论");
		contentEditText = (EditText)findViewById(R.id.report_comment_add_msg);
		commonTopBackTV.setVisibility(View.GONE);
		commonTopBackTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				existPrompt();
			}
		});
	}
	
	
	@Override
	public void forClick(View v) {
		switch(v.getId()){
			case R.id.report_comment_add_btn:
				// The trimmed text is stored in content before it is checked, and doInBackground
				// later reads that field on its worker thread.
				content = contentEditText.getText().toString().trim();
				if(StringHelper.isBlank(content)){
					showToast(activity, "请输入评论内容!", Constants.TOAST_TYPE.ALERT, 0);
				}else if(content.indexOf("<") > -1){
					showToast(activity, "请不要输入特殊字符!", Constants.TOAST_TYPE.ALERT, 0);
					contentEditText.setSelection(content.indexOf("<"), content.indexOf("<")+1);
				}else if(content.indexOf(">") > -1){
					showToast(activity, "请不要输入特殊字符!", Constants.TOAST_TYPE.ALERT, 0);
					contentEditText.setSelection(content.indexOf(">"), content.indexOf(">")+1);
				}else{
					new submitCommentAsync().execute("");
				}
				break;
			default:
				break;
		}
	}
	
	/************************** Async start ***************************/
	class submitCommentAsync extends AsyncTask<String, Integer, Boolean> {
		
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(activity, "", "正在提交评论，请稍候...");
		}

		/**
		 * Success means the client returned a response whose getSuccess() is 0. A null response or
		 * any other code yields false with msg left as it was, while an exception sets msg and
		 * then falls through to false.
		 */
		protected Boolean doInBackground(String... params) {
			client = new ReportClient();
			try {
				resInfo = client.addComment(id,content);
				if(resInfo != null && resInfo.getSuccess() == 0){
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg = "提交评论失败!";
			} 
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result) {
					showToast(activity, "提交评论成功!", Constants.TOAST_TYPE.INFO, 0);
					intent = new Intent(activity,ReportCommentListActivity.class);
					intent.putExtra("id", id);
					setResult(RESULT_OK,intent);
					activity.finish();
				} else {
					// Only an exception in the background fills msg, so a failure code from the
					// server gets this default text; requestFailTips receives resInfo, which may
					// be null.
					if(StringHelper.isBlank(msg)){
                        msg = "提交评论失败!";
					}
                    requestFailTips(resInfo, msg);
				}
			} catch(Exception e){
				e.printStackTrace();
				requestFailTips(null, "提交评论失败!");
		    }finally {
				if (progressDialog != null)
					progressDialog.dismiss();
			}
		}
	}
	/************************** Async end ***************************/
	
	private void existPrompt(){
		// Whitespace-only text counts as empty, so the activity closes without a prompt.
		if(contentEditText.getText().toString().trim().equals("")){
			setResult(RESULT_CANCELED);
			activity.finish();
		}else{
			final AlertDialog dialog = new AlertDialog(activity);
			dialog.setTitle("退出提示").setIcon(R.drawable.common_tips).setMsg("评论内容已经改变,您确认要退出?").setLeftBtnText("确定").setRightBtnText("取消")
			.setLeftBtnListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					setResult(RESULT_CANCELED);
					activity.finish();
					dialog.dismiss();
				}
			}).setRightBtnListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
		}
	}
	
	@Override
	public void onBackPressed() {
		existPrompt();
	}
}
