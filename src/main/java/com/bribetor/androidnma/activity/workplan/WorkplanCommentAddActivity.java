/*
 * Lets the user write a comment on the work plan whose id arrives in the Intent, and submits it
 * through WorkplanClient. onCreate rejects a blank id, and init sets the title bar and the back
 * button. forClick validates the text before starting submitCommentAsync. That task shows a
 * progress dialog and calls addComment off the main thread. On success it returns result -1 with
 * the id; on failure the screen stays open with a toast. Back and the top back button both go
 * through existPrompt, which asks before discarding non-empty text.
 */
package com.bribetor.androidnma.activity.workplan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.WorkplanClient;
import com.bribetor.components.AlertDialog;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

public class WorkplanCommentAddActivity extends BaseActivity {
	
	private EditText contentEditText;
	private Button backButton;
	
	private String id;
	private String content;
	private WorkplanClient client;
	/**
	 * Set by the background task only when addComment throws. onPostExecute shows it, or a generic
	 * failure text when it is blank.
	 */
	private String msg = "";
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.workplan_comment_add);
        this.activity = this;
        this.id = getIntent().getStringExtra("id");
        if (StringHelper.isBlank(this.id)) {
            this.showToast(this.activity, "参数传递错误!", Constants.TOAST_TYPE.INFO, 0);
            this.finish();
        } else {
            this.init();
        }
    }
    
    
    
    private void init() {
        // 初始化公用的标题
        this.initCommonTopBar("添加评论");
        this.contentEditText = (EditText) this.findViewById(R.id.workplan_comment_add_msg);
        this.backButton = (Button) this.findViewById(R.id.top_btn_back);
        
        //仿照手机中返回按钮
        this.backButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	existPrompt();
            }
        });
    }
    
    @Override
    public void forClick(View view) {
        // Only the submit button id is handled; any other id does nothing.
        switch(view.getId()) {
        case R.id.workplan_comment_add_btn:
            // 添加评论
            this.content = this.contentEditText.getText().toString().trim();
            // Checks run in order: blank text, then '<', then '>'. The first offending bracket is
            // selected so the user can see it. Example: for "a<b>", '<' at index 1 is selected.
            if(StringHelper.isBlank(this.content)) {
                this.showToast(this.activity, "请输入评论内容!", Constants.TOAST_TYPE.INFO, 0);
            } else if(this.content.indexOf("<") > -1) {
                this.showToast(this.activity, "请不要输入特殊字符!", Constants.TOAST_TYPE.INFO, 0);
                this.contentEditText.setSelection(this.content.indexOf("<"), this.content.indexOf("<") + 1);
            } else if(this.content.indexOf(">") > -1) {
                this.showToast(this.activity, "请不要输入特殊字符!", Constants.TOAST_TYPE.INFO, 0);
                this.contentEditText.setSelection(this.content.indexOf(">"), this.content.indexOf(">") + 1);
            } else {
                // The String argument is ignored; doInBackground reads id and content from the
                // activity fields.
                new submitCommentAsync().execute(new String[] {""});
            }
            break;
        }
    }
    
    /**
     * Runs the submit off the main thread, then toasts and either finishes with a result or stays
     * open.
     */
    class submitCommentAsync extends AsyncTask<String, Integer, Boolean> {
        
        @Override
        protected void onPreExecute() {
        	progressDialog = CustomProgressDialog.show(activity, "", "正在提交评论，请稍候...");
        }
        
        @Override
        protected Boolean doInBackground(String... params) {
        	client = new WorkplanClient();
    		try {
    			resInfo = client.addComment(id, content);
    			// Success requires a non-null response with success code 0. Any other code returns
    			// false without setting msg, so the generic failure toast is shown.
    			if (resInfo != null && resInfo.getSuccess() == 0){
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
        		if(result){
        				showToast(activity, "提交评论成功!", Constants.TOAST_TYPE.INFO, 0);
        				intent = new Intent(activity, WorkplanCommentListActivity.class);
        				intent.putExtra("id", id);
        				// -1 is the value of Activity.RESULT_OK, which WorkplanCommentListActivity
        				// checks before reloading its list from page one.
        				setResult(-1,intent);
        				activity.finish();
        		}else{
        			if(StringHelper.isNotBlank(msg)){
        				showToast(activity, msg, Constants.TOAST_TYPE.INFO, 0);
        			}else{
        				showToast(activity, "提交评论失败!", Constants.TOAST_TYPE.INFO, 0);
        			}
        		}
				
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "提交评论失败!", Constants.TOAST_TYPE.INFO, 0);
			}finally{
				// Dismissed in finally, so the dialog closes on success, on failure, or when
				// showing the toast throws.
				if(progressDialog != null)
					progressDialog.dismiss();
			}
        }
		
		
    }

    
    /**
     * Non-blank text triggers a confirmation with exit and cancel buttons. Leaving returns
     * RESULT_CANCELED, so the list screen does not reload.
     */
    private void existPrompt(){
    	
    	//检查输入内容是否为空
    	if(!this.contentEditText.getText().toString().trim().equals("")){
    		
    		//询问是否需要退出
			final AlertDialog dialog = new AlertDialog(this);
			dialog.setTitle("提示")
			.setMsg("评论内容已经改变,您确认要退出?")
			.setLeftBtnText("退出")
			.setRightBtnText("取消")
			.isCancelable(true)
			.isCancelableOnTouchOutside(true)
			.setLeftBtnListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult(RESULT_CANCELED);
		            activity.finish();
		            dialog.dismiss();
				}
			})
			.setRightBtnListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
    		
    	}else{
        	setResult(RESULT_CANCELED);
            activity.finish();
    	}
    }
    
    @Override
    public void onBackPressed() {
    	existPrompt();
    }
    
}
