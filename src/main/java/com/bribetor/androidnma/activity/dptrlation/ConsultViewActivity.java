/*
 * Loads one consultation record by its id on a background task, fills a read-only detail screen
 * with it and lists any attached files. onCreate reads the intent extras, binds the views and
 * starts MailDetailTask; the task stores the returned map in detail, fills fileList and then sets
 * loaded. The reply, reply-all, reply-with-content and forward buttons do nothing until loaded is
 * true. They then write a MAIL_CONTENT entry into detail, hand fileList over through MailClient's
 * static field, and open MailAddActivity with an operation code before closing this screen.
 */
package com.bribetor.androidnma.activity.dptrlation;

import android.app.Activity;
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

public class ConsultViewActivity extends BaseActivity {
	
	private TextView consult_patient_name;
	private TextView consult_patient_tel;
	private TextView consult_related_dept;
	private TextView consult_related_doctor;
	private TextView consult_deal_result;
	private TextView consult_form;
	private TextView consult_date;
	private TextView consult_regist_time;
	private TextView consult_content;
	private LinearLayout fileLayout;
	private LinearLayout filesLayout;
	
	private String title;
	private String sender;
	private String sendTime;
	private String content;
	private String mainRevicer;
	private String copyRevicer;
	private String msg = "";
	/**
	 * Gate for every button action; it turns true only after the detail map and file list have
	 * been filled.
	 */
	private Boolean loaded=false;
	/**
	 * Supplies the consultation fetch used by MailDetailTask.
	 */
	private DpRelationClient mailClient = new DpRelationClient();
	private List<FileInfo> fileList=new ArrayList<FileInfo>();
	/**
	 * Sent in the refresh broadcast; nothing in this class changes it, so it stays -1.
	 */
	private int postion=-1;
	

	
	private String mailId;//邮件Id
	/**
	 * Map returned by the server; it is filled in the background and reused as the payload handed
	 * to the compose screen.
	 */
	private Map detail;
	private String dpRelationId;//专科联盟邮箱Id
	private String mailBox;//邮件类型
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yw_dprelation_consult_view);
		  activity = this;

        Intent intent = getIntent();
        mailId = intent.getStringExtra("mailId");
        dpRelationId = intent.getStringExtra("dpRelationId");
        mailBox  = intent.getStringExtra("mailbox");
        
  		// Without a mail id there is nothing to fetch, so the screen shows a toast and closes
  		// instead of binding views.
  		if(mailId != null){
  			initLayout();
  			new MailDetailTask().execute("");
  		}else{
  			showToast(activity, "参数传递错误！", Constants.TOAST_TYPE.INFO, 0);
  			finish();
  		}	
	}

	private void initLayout(){
		initCommonTopOptBar(new String[]{"咨询详情"},null, false, false);
		consult_patient_name = (TextView)findViewById(R.id.consult_patient_name);
		consult_patient_tel = (TextView)findViewById(R.id.consult_patient_tel);
		consult_related_dept = (TextView)findViewById(R.id.consult_related_dept);
		consult_related_doctor = (TextView)findViewById(R.id.consult_related_doctor);
		consult_deal_result = (TextView)findViewById(R.id.consult_deal_result);
		consult_form = (TextView)findViewById(R.id.consult_form);
		consult_date = (TextView)findViewById(R.id.consult_date);
		consult_regist_time = (TextView)findViewById(R.id.consult_regist_time);
		consult_content = (TextView)findViewById(R.id.consult_content);
		fileLayout = (LinearLayout)findViewById(R.id.layout_file);
		filesLayout = (LinearLayout)findViewById(R.id.layout_file_list);
	}
	
	/**
	 * Click handler for the action buttons, routing each view id to its operation.
	 */
	public void forClick(View v){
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
			default:
				break;
		}
	}
	
	/**
	 * 回复邮件
	 */
	private void reply(){
		if(loaded){
			optMail(3);
		}
	}
	
	/**
	 * 回复内容
	 */
	private void replayContent(){
		if(loaded){
			StringBuffer sb = new StringBuffer();
	    	sb.append("----------------原始邮件-------------<br/>")
	    	.append("主送:"+mainRevicer+"<br/>")
	    	.append("抄送:"+copyRevicer+"<br/>")
	    	.append("主题:"+title+" <br/>")
	    	.append("发件人: "+sender+"<br/>")
	    	.append("发送时间:"+(sendTime != null ? sendTime.substring(0, 16) : "")+" <br/>");
	    	// Only text past the first 97 characters of content is quoted below the header.
	    	if(StringHelper.isNotBlank(content)){
	    		sb.append(content.substring(97));
	    	}
	    	detail.put("MAIL_CONTENT", sb.toString());
			// The compose screen receives the attachments through this static field rather than
			// through the intent.
			MailClient.fileList = fileList;
			// Operation code 5 is used for reply-with-content, 6 for reply-all, 2 for forward and
			// 3 for a plain reply.
			optMail(5);
		}
		
	}
	
	/**
	 * 回复全部
	 */
	private void replayAll(){
		if(loaded){
			StringBuffer sb = new StringBuffer();
	    	// Unlike forward and reply-with-content, no original-mail header is added here, only
	    	// the trimmed content.
	    	if(StringHelper.isNotBlank(content)){
	    		sb.append(content.substring(97));
	    	}
	    	detail.put("MAIL_CONTENT", sb.toString());
			MailClient.fileList = fileList;
			optMail(6);
		}
	}
	
	/**
	 * 转发邮件
	 */
	private void resend(){
		if(loaded){
			StringBuffer sb = new StringBuffer();
	    	sb.append("----------------原始邮件-------------<br/>")
	    	.append("主送:"+mainRevicer+"<br/>")
	    	.append("抄送:"+copyRevicer+"<br/>")
	    	.append("主题:"+title+" <br/>")
	    	.append("发件人: "+sender+"<br/>")
	    	.append("发送时间:"+(sendTime != null ? sendTime.substring(0, 16) : "")+" <br/>");
	    	if(StringHelper.isNotBlank(content)){
	    		sb.append(content.substring(97));
	    	}
	    	detail.put("MAIL_CONTENT", sb.toString());
			MailClient.fileList = fileList;
			optMail(2);
		}
	}
	
	/**
	 * 邮件操作
	 * @param optType
	 */
	private void optMail(final int optType){
		// The launch is posted to handler rather than run inline.
		handler.post(new Runnable() {
			public void run() {
				Intent intent = new Intent(ConsultViewActivity.this, MailAddActivity.class);
		  		intent.putExtra("opt", optType);
		  		intent.putExtra("mailId", mailId);
		  		Bundle bundle = new Bundle();
		  		// The cast needs detail's runtime map type to be Serializable; otherwise a
		  		// ClassCastException is thrown here.
		  		bundle.putSerializable("mail", (Serializable)detail);
		  		intent.putExtras(bundle);
		  		startActivity(intent);
		  		// Closing this screen means leaving the compose screen does not return here.
		  		ConsultViewActivity.this.finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back-key event is taken over; repeats from a held key go to the default
		// handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	private void back(){
		handler.post(new Runnable() {
			public void run() {
				// Reports RESULT_OK to the caller before closing.
				setResult(Activity.RESULT_OK);
				ConsultViewActivity.this.finish();
			}
		});
	}
	
	/**
	 * 获取邮件详情
	 */
	private class MailDetailTask extends AsyncTask<String, Integer, Boolean> {
        

        @Override
        protected void onPreExecute() {
        	progressDialog = CustomProgressDialog.show(ConsultViewActivity.this, "", "正在获取咨询详情，请稍候...", true);
        }

        @Override
        protected Boolean doInBackground(String... params) {

            try {
                // Runs off the UI thread, so views are not touched here; a success code of 0 means
                // the data is usable.
                resInfo = mailClient.getConsultView(mailId,dpRelationId);
                if(resInfo != null && resInfo.getSuccess() == 0){    
                	detail = resInfo.getData();
                    return true;
                }else{
                    // Keeps the server's message so onPostExecute can show it in a toast.
                    msg = resInfo.getMsg();
                }
            } catch (Exception e) {
                msg = e.getMessage();
            }
            // Both a non-zero code and any exception end here and lead the post step to show msg
            // and close.
            return false;
        }

        @Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result) {
						// Sent before the views are filled, carrying postion, so receivers
						// listening for this action can refresh their lists.
						Intent intent = new Intent("com.bribetor.REFRESH_OFFICE_LIST");
						intent.putExtra("postion", postion);
						sendBroadcast(intent);
					// Each map value is cast to String, so a non-String value under any of these
					// keys throws and is reported through the catch block.
					consult_patient_name.setText((String)detail.get("PATIENT_NAME"));
					consult_patient_tel.setText((String)detail.get("TEL"));
					consult_related_dept.setText((String)detail.get("RELATE_DEPT_NAME"));
					consult_related_doctor.setText((String)detail.get("RELATE_USER_NAME"));
					consult_deal_result.setText((String)detail.get("DEAL_RESULT"));
					consult_form.setText((String)detail.get("CONSULT_FORM"));
					consult_date.setText((String)detail.get("CONSULT_DATE"));
					consult_regist_time.setText((String)detail.get("REGIST_TIME"));
					consult_content.setText((String)detail.get("CONSULT_CONTENT"));
					List<Map<String, String>> ls = resInfo.getList("MAIL_FILE_LIST");
					// A missing or empty attachment list leaves fileList empty and the file
					// section hidden.
					if(ls!=null&&ls.size()>0){
						 for(int i=0;i<ls.size();i++){
							FileInfo fileInfo = new FileInfo();
							fileInfo.setFileId(ls.get(i).get("MAIL_FILE_ID"));
							fileInfo.setFileName(ls.get(i).get("MAIL_FILE_TITLE"));
							fileInfo.setFileType(ls.get(i).get("MAIL_FILE_TYPE"));
							fileInfo.setFileSize(ls.get(i).get("MAIL_FILE_SIZE"));
							fileInfo.setaUrl(ls.get(i).get("MAIL_FILE_URL"));
							fileList.add(fileInfo);
						}
					}
					// Set before the file rows are drawn, so the buttons work even if drawing the
					// files fails afterwards.
					loaded = true;
					if (fileList!=null&&fileList.size()>0) {
						setFileRowView(filesLayout, activity,fileList, 1);
						fileLayout.setVisibility(View.VISIBLE);
					}
					setResult(Activity.RESULT_OK);
				}else {
					showToast(activity, msg, Constants.TOAST_TYPE.INFO, 0);
					finish();
				}
			} catch (Exception e) {
				// An error while filling the views only shows a toast; the screen stays open with
				// whatever was filled in.
				e.printStackTrace();
				showToast(activity, e.getMessage(),Constants.TOAST_TYPE.INFO, 0);
    			return ;
			}finally {
				// Runs on success, failure and the early return, so the progress dialog is always
				// dismissed.
				if(progressDialog!=null)
                	progressDialog.dismiss();
			}
       }
	}
}
