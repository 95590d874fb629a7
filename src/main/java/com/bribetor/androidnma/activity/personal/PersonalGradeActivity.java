/*
 * Shows the user's five medals and a description web page. onCreate binds the views with every
 * medal drawn dim, then posts one request for the achievement view. A response that parses with
 * success code 0 goes to upDataUI, which lights each medal the server marks obtained and loads the
 * description URL into the WebView. Failures log and toast, or show a failure tip, and both paths
 * dismiss the inherited progressDialog; the WebView's progress client dismisses it again through
 * the handler once the page reaches 100.
 */
package com.bribetor.androidnma.activity.personal;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.PersonalClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class PersonalGradeActivity extends BaseActivity {
	
	public LocalActivityManager activityManager;
	private TextView mGradeMail ;             //邮件勋章
	private TextView mGradeNotice ;           //公告勋章
    private TextView mGradeDiscuss ;          //话题勋章
    private TextView mGradeAttendance;        //签到勋章
    private TextView mGradeprise ;            //点赞勋章
    private String mGradeMailStr;             
	private String mGradeNoticeStr;           
	private String mGradeDiscussStr;          
	private String mGradeAttendanceStr;       
	private String mGradepriseStr; 
	/**
	 * Medal rows from MEDAL_LIST; each map is read only for MEDAL_NAME and IS_OBTAIN_MEDAL.
	 */
	private List<Map<String,String>> mGradePrint;
	private WebView webView = null;
	private WebSettings webSettings ;
	private PersonalClient levelClient = new PersonalClient();
	/**
	 * Description page address from the response; stays empty until a successful response sets it.
	 */
	private String webUrl = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_personal_grade);
		// Created and given the saved state through dispatchCreate, so it starts alongside this
		// activity.
		activityManager = new LocalActivityManager(this , true);
		activityManager.dispatchCreate(savedInstanceState);
		// Sets the inherited activity reference that the failure callback passes to showToast.
		activity = this;
		
		// init must run first: upDataUI, reached later from the request callback, writes into the
		// views it binds.
		init();
		getGradeData();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void init(){
		mGradeMail = (TextView) findViewById(R.id.grade_mail);           
	    mGradeNotice = (TextView) findViewById(R.id.grade_notice);    
	    mGradeDiscuss = (TextView) findViewById(R.id.grade_discuss);    
	    mGradeAttendance = (TextView) findViewById(R.id.grade_attendance);
	    mGradeprise = (TextView) findViewById(R.id.grade_prise);  
	    
	    //设置默认状态图片
	    mGradeMail.setBackgroundResource(com.bribetor.zsyl.glb.R.mipmap.mail_nolight); 
	    mGradeNotice.setBackgroundResource(com.bribetor.zsyl.glb.R.mipmap.notice_nolight); 
	    mGradeDiscuss.setBackgroundResource(com.bribetor.zsyl.glb.R.mipmap.discuss_nolight); 
	    mGradeAttendance.setBackgroundResource(com.bribetor.zsyl.glb.R.mipmap.attendance_nolight); 
	    mGradeprise.setBackgroundResource(com.bribetor.zsyl.glb.R.mipmap.prise_nolight); 
	    
		// Only bound here; JavaScript and the progress client are set in upDataUI once a response
		// has arrived.
		webView = (WebView)findViewById(R.id.webview_online);
	}
	
	
	private void getGradeData(){
    	
    	// Posts asynchronously, so onCreate returns before any medal is lit and the callbacks
    	// below run later.
    	AsyncHttpclient.post("/resources/sysuser_achievement/view", levelClient.getPersonalGradeParams(),new TextHttpResponseHandler() {
    
			@Override
			public void onStart() {
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				try {
					LogUtils.e("网络状态："+statusCode + "|||响应：" + responseString + "|||错误：" +throwable.getMessage());
					// Any exception from logging or the toast is itself logged, and the finally
					// block dismisses the dialog either way.
					showToast(activity, "获取数据失败!", Constants.TOAST_TYPE.ALERT, 1);
				} catch (Exception e) {
					LogUtils.e(e.getMessage());
				} finally {
					if (progressDialog != null)
						progressDialog.dismiss();
				}
				
				
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// Cleared first so that, if getResult throws, no result from an earlier response
				// is left in place.
				resInfo = null;
				try{
				resInfo = getResult(responseString);
				
				// A null parse or any success code other than 0 counts as failure; msg falls back
				// to a default text when blank before the tip is shown.
				if (resInfo == null || resInfo.getSuccess() != 0) {	
                	if (StringHelper.isBlank(msg))
                		msg = "获取数据失败!";
                	requestFailTips(resInfo,msg);
                	return;
                }
				// Exceptions thrown inside upDataUI, such as from a medal row without an expected
				// key, land in the catch below and show the failure tip.
				upDataUI();
				} catch (Exception e) {
                	e.printStackTrace();
                	requestFailTips(null, "获取数据失败!");
                } finally {
                	if (progressDialog != null)
                		progressDialog.dismiss();
                }
			}
			
		}, true);
    }
	
	private void upDataUI(){
		mGradePrint = resInfo.getList("MEDAL_LIST");
		
		// A missing or empty list leaves all five medals dim and goes straight on to the web page.
		if(mGradePrint!=null&&mGradePrint.size()>0){	
		   for(int i=0;i<mGradePrint.size();i++){
               	
               	// Each name is tested separately with no else, so a row can only brighten a medal:
               	// if the same name arrives twice with 1 then 0, the medal stays lit.
               	if(mGradePrint.get(i).get("MEDAL_NAME").equals("邮件勋章") && mGradePrint.get(i).get("IS_OBTAIN_MEDAL").equals("1")){
               		//变亮
               		mGradeMail.setBackgroundResource(com.bribetor.zsyl.glb.R.mipmap.mail_light); 
               	}
               	if(mGradePrint.get(i).get("MEDAL_NAME").equals("公告勋章") && mGradePrint.get(i).get("IS_OBTAIN_MEDAL").equals("1")){
	               	//变亮
               		mGradeNotice.setBackgroundResource(com.bribetor.zsyl.glb.R.mipmap.notice_light); 
               	}
               	if(mGradePrint.get(i).get("MEDAL_NAME").equals("话题勋章") && mGradePrint.get(i).get("IS_OBTAIN_MEDAL").equals("1")){
               	//	变亮
               		mGradeDiscuss.setBackgroundResource(com.bribetor.zsyl.glb.R.mipmap.discuss_light); 
               	}
               	if(mGradePrint.get(i).get("MEDAL_NAME").equals("点赞勋章") && mGradePrint.get(i).get("IS_OBTAIN_MEDAL").equals("1")){
	               	//变亮
               		mGradeprise.setBackgroundResource(com.bribetor.zsyl.glb.R.mipmap.prise_light); 
               	}
               	if(mGradePrint.get(i).get("MEDAL_NAME").equals("签到勋章") && mGradePrint.get(i).get("IS_OBTAIN_MEDAL").equals("1")){
               	//变亮
               		mGradeAttendance.setBackgroundResource(com.bribetor.zsyl.glb.R.mipmap.attendance_light); 
               	}
            }
		}
		
		webUrl = resInfo.getString("ACNIVEMENT_DESC_URL");
		
		try{ 
			webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webView.setWebChromeClient(new WebChromeClient() {
				
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// Only the 100 percent update sends what=1, which makes the handler dismiss
					// the progress dialog; other progress values do nothing here.
					if(newProgress==100){
						handler.sendEmptyMessage(1);
					}
					
					super.onProgressChanged(view, newProgress);
				}
				
			});
			// A blank URL leaves the WebView without a page.
			if (StringHelper.isNotBlank(webUrl)){
				webView.loadUrl(webUrl);
		    } 
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// what=0 shows the dialog and what=1 dismisses it; other codes only reach the
			// superclass.
			switch (msg.what) {
			case 0:
				progressDialog.show();
				break;
			case 1:
				if (progressDialog != null)
					progressDialog.dismiss();
				break;
			}
			super.handleMessage(msg);
		}
	};

}
