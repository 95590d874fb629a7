/*
 * Shows the current promotional activity page in a WebView and lets the user share its address.
 * The URL and its start and end times are taken from Cache, or reloaded from the NMA_SETTING
 * preferences when the cached URL is blank. The page loads only when the current time lies
 * strictly between the start and end times. In every other case the dialog is dismissed and the
 * empty-state layout is shown. A Handler shows or dismisses the loading dialog. Both the top-bar
 * back button and the hardware back key go through back().
 */
package com.bribetor.androidnma.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.onekeyshare.OnekeyShare;
import com.bribetor.components.onekeyshare.ShareContentCustomizeCallback;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.SharedPreferenceHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MineDoingActivity extends BaseActivity {

	private WebView activityWV;
	private WebSettings webSettings;
	private String activityUrl = "";
	private LinearLayout noDoingLL;
	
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

		setContentView(R.layout.mine_doing);
		this.activity = this;

		initCommonTopOptBar(new String[] { "活动" }, "分享",true,false);
		progressDialog = CustomProgressDialog.show(this, "", "正在载入页面，请稍候...");
		handler.sendEmptyMessage(0);

		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		try {
		      // The top-bar back button takes the same cleanup path as the hardware back key.
		      commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	back();
		        }
		      });
		      
		      commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// activityUrl is set only when the time window check passes, so outside
						// the window the share button does nothing.
						if(StringHelper.isNotBlank(activityUrl)){
							showShare();
						}
					}
		      });
		      
			activityWV = (WebView) findViewById(R.id.activity_wv);
			noDoingLL = (LinearLayout)this.findViewById(R.id.no_Doing_ll);
			
			webSettings = activityWV.getSettings();
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webSettings.setJavaScriptEnabled(true);
			
			activityWV.setWebChromeClient(new WebChromeClient(){
				@Override
				public void onProgressChanged(WebView view, int progress) {
					if(progress == 100){
						handler.sendEmptyMessage(1);
					}
					super.onProgressChanged(view, progress);
				}				
			});
			
			// Loads every nonblank link inside this WebView instead of an external browser.
			// Returning true consumes blank URLs as well.
			activityWV.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if(view !=null && StringHelper.isNotBlank(url)){
						view.loadUrl(url);
					}
					return true;
				}
			});
			//MINE_ACTIVITY_URL为空时从本地配置重新读取活动数据
			if(StringHelper.isBlank(Cache.MINE_ACTIVITY_URL)){
				Map params = SharedPreferenceHelper.getParams(activity, "NMA_SETTING");
				// Missing keys give null, which the isBlank check below treats as no activity.
				Cache.MINE_ACTIVITY_URL = (String) params.get(Constants.MINE_ACTIVITY_URL);
				Cache.MINE_ACTIVITY_START_TIME = (String) params.get(Constants.MINE_ACTIVITY_START_TIME);
				Cache.MINE_ACTIVITY_END_TIME = (String) params.get(Constants.MINE_ACTIVITY_END_TIME);
			}
			String url = Cache.MINE_ACTIVITY_URL;
			
			if(StringHelper.isBlank(url)){
				handler.sendEmptyMessage(1);
				noDoingLL.setVisibility(View.VISIBLE);
			}else{
				// Saves the URL and start time, joined with '&', under MINE_DOING_STATE_VALUE
				// whenever an activity URL exists, even when it is outside its time window.
				Cache.MINE_ACTIVITY_STATE = false;
				Map<String, String> params = new HashMap<String, String>();
				String shareValue = Cache.MINE_ACTIVITY_URL +"&" +Cache.MINE_ACTIVITY_START_TIME;
				params.put(Constants.MINE_DOING_STATE_VALUE, shareValue);
				SharedPreferenceHelper.saveParams(activity, "NMA_SETTING", params);
				
				String currentTime = TimeHelper.getCurrentTime();
				if(StringHelper.isNotBlank(Cache.MINE_ACTIVITY_START_TIME) && StringHelper.isNotBlank(Cache.MINE_ACTIVITY_END_TIME)){
					// This compares strings, so the order is only correct when the current time
					// and both stored times use the same fixed-width format. The comparisons are
					// strict, so a time equal to the start or the end counts as outside the
					// window.
					if(currentTime.compareTo(Cache.MINE_ACTIVITY_START_TIME) > 0 && currentTime.compareTo(Cache.MINE_ACTIVITY_END_TIME) < 0){
						activityUrl = url;
						// Only for this version code, the loaded URL gets the phone, the time in
						// seconds and the IMEI appended. activityUrl keeps the plain URL, so
						// sharing never includes these values.
						if(getVerCode().equals("_GD")){
							String phone = Cache.USER_PHONE;
							Date curDate = new Date();
							// Converts milliseconds to whole seconds. For example, 12345678 ms
							// gives "12345".
							String time = String.valueOf(curDate.getTime()/1000);
							String imei = Cache.IMEI;
							url = url + "?mobile="+phone+"&time="+time+"&imei="+imei;
						}
						if(StringHelper.isNotBlank(activityUrl)){
							commonTopOptRightTv.setText("分享");
							noDoingLL.setVisibility(View.GONE);
							activityWV.loadUrl(url);
						}
					}else{
						handler.sendEmptyMessage(1);
						noDoingLL.setVisibility(View.VISIBLE);
					}
				}else{
					// Start or end time missing: the dialog is closed and the empty-state layout
					// is shown instead of loading.
					handler.sendEmptyMessage(1);
					noDoingLL.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重写onKeyDown事件，捕捉返回按键，关闭WebView，退出本页面返回到上级页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Destroys the WebView if it was created, then returns RESULT_OK to the caller before
	 * finishing.
	 */
	private void back(){
		if(activityWV != null){
			activityWV.removeAllViews();
			activityWV.destroy();
		}
		setResult(Activity.RESULT_OK);
		finish();
	}
	
	/**
	 * Builds a one-key share of activityUrl, with a fixed title, an image and a notification icon,
	 * after initialising ShareSDK for this context.
	 */
	private void showShare() {
		 ShareSDK.initSDK(this);
	    	OnekeyShare oks = new OnekeyShare();
		 	//关闭sso授权
		 	oks.disableSSOWhenAuthorize(); 
	        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
	    		
				@Override
				public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
					// Only for WeChat Moments, the title is replaced with the address text.
					if(WechatMoments.NAME.equals(platform.getName())){
						paramsToShare.setTitle("活动地址："+ activityUrl);
					}
				}
			});
	    	// 分享时Notification的图标和文字
	    	oks.setNotification(R.drawable.message, getString(R.string.app_name));
	    	// 分享标题
	    	oks.setTitle("综合办公");
	    	// 标题链接
	    	oks.setTitleUrl(activityUrl);
	    	// 分享文本
	    	oks.setText("活动地址："+ activityUrl);
	    	// 分享网络图片
	    	oks.setImageUrl("http://www.share-host.example/logo.png");
	    	// 分享链接
	    	oks.setUrl(activityUrl);
	    	// 站点地址
	    	oks.setSiteUrl(activityUrl);
	    	// 启动分享GUI
	    	oks.show(this);
		 
	}
	
}
