/*
 * Shows a help page from Cache.HELP_URL in a WebView with JavaScript enabled. A progress dialog
 * stays up until the page reports full progress. Pressing back hides and destroys the WebView and
 * then closes the screen.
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

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Cache;
import com.bribetor.zsyl.glb.R;

public class HelpActivity extends BaseActivity {
    private WebView helpWV;
    private WebSettings webSettings;
    
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
    	public void handleMessage(Message msg) {
    	switch (msg.what) {
    		case 0:
    			progressDialog.show();
    			break;
    		case 1:
    			progressDialog.dismiss();
    			break;
    		}
    		super.handleMessage(msg);
    	};
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mine_setting_help);
        initCommonTopOptBar(new String[]{"帮助"}, null,false,false);
        helpWV = (WebView)this.findViewById(R.id.wvhelp);
       
        // The dialog must exist before message 0 is handled, because that message calls show() on
        // it.
        progressDialog = CustomProgressDialog.show(this, "", "正在载入页面，请稍候...");
		handler.sendEmptyMessage(0);
        init();
    }
    

	@SuppressLint("SetJavaScriptEnabled")
	private void init(){
    	try{
	        webSettings = helpWV.getSettings();
	        webSettings.setJavaScriptEnabled(true);
            
	        helpWV.setWebChromeClient(new WebChromeClient(){
				@Override
				public void onProgressChanged(WebView view, int progress) {
					// Only a progress of exactly 100 dismisses the dialog. Earlier progress
					// updates leave it showing.
					if(progress == 100){
						handler.sendEmptyMessage(1);
					}
					super.onProgressChanged(view, progress);
				}				
			});
	        helpWV.loadUrl(Cache.HELP_URL);
    	}catch (Exception e){
    		e.printStackTrace();
    	}
    }

	/**
	 * 重写onKeyDown事件，捕捉返回按键，关闭WebView，退出本页面返回到上级页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press counts; key repeats fall through to the default handling. Returning
		// true consumes the key so that only this path closes the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			helpWV.setVisibility(View.GONE);
			helpWV.destroy();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

}
