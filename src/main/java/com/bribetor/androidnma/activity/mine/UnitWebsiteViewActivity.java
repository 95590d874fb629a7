/*
 * Loads the URL from the "url" extra into a WebView with JavaScript enabled and titles the screen
 * with the "name" extra or a default title. onCreate creates a progress dialog, and the Handler
 * shows it on message 0 and dismisses it on message 1. The WebChromeClient sends message 1 when
 * page progress reaches 100. The back key hides and destroys the WebView before finishing the
 * activity.
 */
package com.bribetor.androidnma.activity.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

public class UnitWebsiteViewActivity extends BaseActivity{
	
	/**
	 * Both values come from the launching intent's "url" and "name" extras.
	 */
	private String mWebUrl,mWebName;
	private WebView helpWV;
	
	private WebSettings webSettings;
	
	@SuppressLint("HandlerLeak") 
	private Handler handler = new Handler() {
		@Override 
		public void handleMessage(Message msg) {
			// Message 0 shows the dialog and 1 dismisses it; other codes are ignored.
			switch (msg.what) {
			case 0:
				progressDialog.show();
				break;
			case 1:
				progressDialog.dismiss();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override  
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mine_setting_help);
        activity=UnitWebsiteViewActivity.this;
        intent = getIntent();
        mWebName = intent.getStringExtra("name");
        mWebUrl = intent.getStringExtra("url");
        
        // finish() does not return from onCreate, so the remaining setup still runs after it.
        if(StringHelper.isBlank(mWebUrl)){
        	finish();
        }
        if(StringHelper.isNotBlank(mWebName)) {
        	initCommonTopBar(mWebName);
        } else {
        	initCommonTopBar("单位网址");
        } 
        
        // The top panel's right button is fetched only to hide it; INVISIBLE keeps its space in
        // the layout.
        commonTopBackTV=(Button)findViewById(R.id.common_top_panel_right_btn);
		// 右侧完成按钮  
		commonTopBackTV.setVisibility(View.INVISIBLE);
		
        helpWV = (WebView)findViewById(R.id.wvhelp);
		progressDialog = CustomProgressDialog.show(UnitWebsiteViewActivity.this,"", "正在载入页面，请稍候...");
        // Handled later on the main looper, after onCreate has returned.
        handler.sendEmptyMessage(0);
		init();
	}
	
	/**
	 * 初始化数据
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		try {
			webSettings = helpWV.getSettings();
			webSettings.setJavaScriptEnabled(true);
			helpWV.setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int progress) {
					// Only full progress dismisses the dialog; intermediate values leave it
					// showing.
					if (progress == 100) {
						handler.sendEmptyMessage(1);
					}
					super.onProgressChanged(view, progress);
				}
			});
			helpWV.loadUrl(mWebUrl);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * webview 返回处理 
	 * 如果是返回键，销毁WebView并关闭当前页面。其他按键正常处理>>事件继续往下传递
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// Acts only on the first press of back, not on auto-repeat; other keys are passed on to
		// super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {  
			helpWV.setVisibility(View.GONE);
			helpWV.destroy();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}  

}
