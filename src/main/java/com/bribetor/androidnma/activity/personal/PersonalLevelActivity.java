/*
 * Shows the user's level, title and progress toward the next level, plus a description page.
 * onCreate binds the views and posts one request for the level view. On a response with success
 * code 0, upDataUI fills the labels and progress bar from the result and loads the description
 * URL, or a fallback page from Cache when that URL is blank. Failures toast or show a failure tip
 * and the inherited progressDialog is dismissed; the WebView's progress client dismisses it again
 * through the handler when the page finishes.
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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.PersonalClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class PersonalLevelActivity extends BaseActivity {
	
	public LocalActivityManager activityManager;
	private String mUserLevel;             //用户当前等级
	private String mUserLevelStart;        //用户当前等级-开始等级
    /**
     * Derived as the current level plus one; the other level fields keep the strings as received.
     */
    private int mUserLevelEnd;             //用户当前等级-结束等级
    private String mUserTitle;             //用户当前等级-称号
    /**
     * Text form of the percentage; truncated to an int before it reaches the progress bar.
     */
    private String mPercent;               //用户当前等级-进度条百分比
    private ProgressBar myProgressRadio; //进度条
    private Button mLevelBtn;
    private TextView mLevelTitle;
    private TextView mLevelStart;
    private TextView mLevelEnd;
    private WebSettings webSettings;
    private PersonalClient levelClient = new PersonalClient();
    private String webUrl = "";
    
	private WebView webView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_personal_level);
		activityManager = new LocalActivityManager(this , true);
		activityManager.dispatchCreate(savedInstanceState);
		activity = this;
		
		// Views must be bound before getLevelData, whose callback writes into them.
		init();
		
		getLevelData();
	}
	
	//初始化控件
	@SuppressLint("SetJavaScriptEnabled")
	private void init(){
		myProgressRadio =(ProgressBar) findViewById(R.id.level_ProgressBarRadio);
		mLevelBtn = (Button) findViewById(R.id.level_btn);
		mLevelTitle = (TextView) findViewById(R.id.level_user_title);
		mLevelStart = (TextView) findViewById(R.id.level_start);
		mLevelEnd = (TextView) findViewById(R.id.level_end);  
		webView = (WebView)findViewById(R.id.webview_online);
	}
	
	//更新UI
	private void upDataUI(){
		mUserLevel = resInfo.getString("USER_LEVEL");
		mUserTitle = resInfo.getString("USER_TITLE");
		mPercent = resInfo.getString("PERCENTAGE");
		webUrl = resInfo.getString("LEVEL_DESC_URL");
		
		// The start label shows 1 in place of a level that compares identical to the empty
		// literal; any other value is shown as is.
		mUserLevelStart = mUserLevel=="" ? "1" : mUserLevel;
        // For USER_LEVEL "3" the button and start label read Lv3 and the end label Lv4; a blank or
        // non-numeric level throws here, and the catch in onSuccess turns that into the failure
        // tip.
        mUserLevelEnd = Integer.parseInt(mUserLevel)+1;
        mLevelBtn.setText("Lv"+mUserLevel);  
        mLevelTitle.setText(mUserTitle);
		mLevelStart.setText("Lv"+mUserLevelStart);
		mLevelEnd.setText("Lv"+mUserLevelEnd);   

	    // PERCENTAGE "66.7" becomes 66, because the cast drops the fraction.
	    int percent = (int) Float.parseFloat(mPercent);
		myProgressRadio.setProgress(percent);
		
		try{ 
			webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webView.setWebChromeClient(new WebChromeClient() {
				
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					if(newProgress==100){
						handler.sendEmptyMessage(1);
					}
					
					super.onProgressChanged(view, newProgress);
				}
				
			});
			if (StringHelper.isNotBlank(webUrl)){
				webView.loadUrl(webUrl);
		    } else {
		    	// A blank LEVEL_DESC_URL loads the Cache.CUST_SERVICE_ONLINE page instead, so the
		    	// WebView always gets a page.
		    	webView.loadUrl(Cache.CUST_SERVICE_ONLINE);
		    }
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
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
	
    private void getLevelData(){
    	
    	// The inherited pageNum goes to the parameter builder; the callbacks run asynchronously
    	// after onCreate returns.
    	AsyncHttpclient.post("/resources/sysuser_level/view", levelClient.getPersonalLevelParams(pageNum), new TextHttpResponseHandler() {
    
			@Override
			public void onStart() {
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				try {
					LogUtils.e("网络状态："+statusCode + "|||响应：" + responseString + "|||错误：" +throwable.getMessage());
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
				// Reset before parsing so a failed parse leaves no earlier result behind.
				resInfo = null;
				try{
				resInfo = getResult(responseString);
				
				// Null or any nonzero success code is a failure; msg gets a default text when
				// blank before the tip is shown.
				if (resInfo == null || resInfo.getSuccess() != 0) {	
                	if (StringHelper.isBlank(msg))
                		msg = "获取数据失败!";
                	requestFailTips(resInfo,msg);
                	return;
                }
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
	
}
