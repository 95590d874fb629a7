/*
 * Collects a feedback title and body, checks them on the UI thread, then sends them through
 * MineClient on a background AsyncTask. The click listener reads and trims both fields, runs a
 * fixed chain of checks and shows an alert for the first one that fails. Only when every check
 * passes does it start FeedbackAsync. The task shows a progress dialog, submits the stored title
 * and content, then either shows a success toast and closes the screen or shows the server's
 * message or a generic failure text.
 */
package com.bribetor.androidnma.activity.mine;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.MineClient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.crouton.Style;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

public class FeedbackActivity extends BaseActivity {

	private EditText mAdTitleET;
	private String mAdTitle;
	private EditText mAdContentET;
	private String mAdContent;
	private Button mSubmitBtn;
	
	/**
	 * Used from FeedbackAsync.doInBackground, so the network call runs off the UI thread.
	 */
	private MineClient mineClient = new MineClient();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_feedback);
		// Keeps the soft keyboard hidden when the screen opens, until the user taps a field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.activity = this;
		
		initCommonTopOptBar(new String[]{"新建反馈"}, null,false,false);
		
		this.mAdContentET = (EditText)this.findViewById(R.id.mine_feedback_content_et);
		this.mSubmitBtn =(Button)this.findViewById(R.id.mine_feedback_submit_btn);
		this.mAdTitleET =(EditText)this.findViewById(R.id.mine_feedback_title_et);
		
		this.mSubmitBtn.setOnClickListener(btnOnClickListener);	
	}
	
	private View.OnClickListener btnOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// The trimmed values are kept in fields because the background task reads them later.
			// The emptiness checks use these trimmed values, so input made only of spaces counts
			// as empty.
			mAdContent = mAdContentET.getText().toString().trim();
			mAdTitle = mAdTitleET.getText().toString().trim();
			if(mAdTitle.equals("")){
				mAdTitleET.requestFocus();
				showCrouton(createCrouton(activity, "请您输入反馈标题!", Style.ALERT,R.id.mine_feedback_title_fl),1000);
			}else if(mAdContent.equals("")){
				mAdContentET.requestFocus();
				showCrouton(createCrouton(activity, "请您输入信息后提交!", Style.ALERT,R.id.mine_feedback_content_fl),1000);
			}else if(mAdTitleET.getText().toString().length() >32){
				mAdTitleET.requestFocus();
				showCrouton(createCrouton(activity,"标题长度不能超过32个字符!", Style.ALERT,R.id.mine_feedback_title_fl),1000);
			}else if(mAdTitleET.getText().toString().indexOf("<")>=0){
				mAdTitleET.requestFocus();
				showCrouton(createCrouton(activity,"请不要输入非法字符!", Style.ALERT,R.id.mine_feedback_title_fl),1000);
				// Focuses the field and selects the first '<' so the user can see which character
				// was rejected.
				mAdTitleET.setSelection(mAdTitleET.getText().toString().indexOf("<"),mAdTitleET.getText().toString().indexOf("<")+1);
			}else if(mAdTitleET.getText().toString().indexOf(">")>=0){
				mAdTitleET.requestFocus();
				showCrouton(createCrouton(activity,"请不要输入非法字符!", Style.ALERT,R.id.mine_feedback_title_fl),1000);
				mAdTitleET.setSelection(mAdTitleET.getText().toString().indexOf(">"),mAdTitleET.getText().toString().indexOf(">")+1);
			}else if(mAdContentET.getText().toString().indexOf("<")>=0){
				mAdContentET.requestFocus();
				showCrouton(createCrouton(activity,"请不要输入非法字符!", Style.ALERT,R.id.mine_feedback_content_fl),1000);
				mAdContentET.setSelection(mAdContentET.getText().toString().indexOf("<"),mAdContentET.getText().toString().indexOf("<")+1);
			}else if(mAdContentET.getText().toString().indexOf(">")>=0){
				mAdContentET.requestFocus();
				showCrouton(createCrouton(activity, "请不要输入非法字符!", Style.ALERT,R.id.mine_feedback_content_fl),1000);
				mAdContentET.setSelection(mAdContentET.getText().toString().indexOf(">"),mAdContentET.getText().toString().indexOf(">")+1);
			}else if(mAdContentET.getText().toString().length() >200){
				mAdContentET.requestFocus();
				showCrouton(createCrouton(activity, "意见内容不要超过200字!",Style.ALERT,R.id.mine_feedback_content_fl),1000);
			}else{							
				// The string argument is never read. The task submits mAdTitle and mAdContent,
				// which were set just above.
				new FeedbackAsync().execute(new String[]{""});
			}
		}
	};

	/**
	 * Runs one submission. The result is true only when the client returns a response whose
	 * success code is 0. It writes the inherited resInfo, msg and progressDialog fields, which
	 * onPostExecute then reads.
	 */
	private class FeedbackAsync extends
			AsyncTask<String, Integer, Boolean> {
		
		@Override
        protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(FeedbackActivity.this, "", "正在提交意见反馈，请稍候...",true);
        }
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// Clears any message left from an earlier attempt before this request runs.
				msg = "";
		        resInfo = mineClient.newFeedback(mAdTitle,mAdContent);
		        // A null response, a nonzero success code or a thrown exception all lead to false.
		        if(resInfo != null && resInfo.getSuccess() == 0){
		        	return true;
		        }
			 } catch (Exception e) {
				 e.printStackTrace();
			 }
			return false;
		 }

		@Override
		 protected void onPostExecute(Boolean result) {   
			try{
				if(result){
					showToast(activity, "意见反馈成功!", Constants.TOAST_TYPE.INFO, 1);
					finish();
				}else{
					// A nonblank server message is shown first. Otherwise the generic failure text
					// is used when msg is blank.
					if(resInfo!=null && !TextUtils.isEmpty(resInfo.getMsg())){
						msg = resInfo.getMsg();
					}else {
						if (StringHelper.isBlank(msg)) msg = "意见反馈失败!";
					}
					showToast(activity, msg, Constants.TOAST_TYPE.INFO, 1);
				}
			}catch(Exception e){
				e.printStackTrace();
				showToast(activity, "意见反馈失败!", Constants.TOAST_TYPE.INFO, 1);
				return;
			}finally{
				// Runs on success, on failure, and after the return in the catch block, so the
				// dialog is always dismissed once the task ends.
				if(progressDialog!=null) progressDialog.dismiss();
			}
		}
	}
	

}
