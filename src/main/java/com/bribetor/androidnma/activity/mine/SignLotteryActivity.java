/*
 * Shows the lottery web page whose address SignActivity stored in Cache.ACTIVITY_URL, with
 * JavaScript enabled. Page progress reaching 100 sends message 1 to the handler, which records
 * that loading has finished and dismisses the loading dialog if one is open. A delayed task that
 * runs after 2 seconds uses that flag to decide whether a dialog is needed at all. Pressing back
 * returns RESULT_OK, which lets SignActivity close as well.
 */
package com.bribetor.androidnma.activity.mine;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Cache;
import com.bribetor.util.LogUtils;
import com.bribetor.zsyl.glb.R;

public class SignLotteryActivity extends BaseActivity{
	private WebView wb;
	private LinearLayout imageLl;
	private WebSettings webSettings;
	/**
	 * Set from the handler when progress reaches 100. It is read by the 2-second task, so a page
	 * that loads within 2 seconds never shows the dialog.
	 */
	private boolean isLoadFinished = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_lottery);
		activity = this;
		init();
	}

	private void init(){
		initCommonTopOptBar(new String[]{"抽奖"}, null, false, false);
		imageLl = (LinearLayout)findViewById(R.id.sign_lottery_image_ll);
		wb = (WebView)findViewById(R.id.sign_lottery_wb);
		webSettings = wb.getSettings(); 
		webSettings.setJavaScriptEnabled(true); 
		wb.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int progress) {
				if(progress == 100){
					// The work is passed to the handler rather than done here. onProgressChanged
					// can report 100 more than once, and a repeat only sets the flag again.
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, progress);
			}
		});
		wb.loadUrl(Cache.ACTIVITY_URL);
		// The image layout stays visible for the first 2 seconds. After that it is hidden, and if
		// the page has not finished loading and the screen is not being closed, a dialog is shown
		// (cancelable, because true is passed).
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				imageLl.setVisibility(View.GONE);
				if(!isLoadFinished && !isFinishing()){
					progressDialog = CustomProgressDialog.show(activity, "", "正在加载网页,请稍候...", true);
				}
			}
		}, 2000);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down counts, because auto-repeat events are ignored. The WebView is
		// hidden and destroyed before finishing, and RESULT_OK is what SignActivity waits for
		// under request 1111.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			wb.setVisibility(View.GONE);
			wb.destroy();
			ComponentName name1 = getCallingActivity();
			// The calling activity is logged before and after setResult.
			LogUtils.e("第一次ComponentName：" + name1);
			setResult(RESULT_OK);
			ComponentName name2 = getCallingActivity();
			LogUtils.e("第二次ComponentName：" + name2);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {
					if(progressDialog != null){
						progressDialog.show();
					}
					break;
				}
				case 1: {
					isLoadFinished = true;
					if(progressDialog != null){
						progressDialog.dismiss();
					}
					break;
				}
			}
			super.handleMessage(msg);
		};
	};
}
