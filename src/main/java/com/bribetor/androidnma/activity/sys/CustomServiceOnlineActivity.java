package com.bribetor.androidnma.activity.sys;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants.TOAST_TYPE;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

/**
 * 在线客服（登录页进入）：打开平台下发的在线客服地址；本次未登录时取上次登录保存的地址。
 */
public class CustomServiceOnlineActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sys_custom_service_online);
		activity = this;
		initCommonTopOptBar(new String[] { "在线客服" }, null, false, false);
		String url = Cache.CUST_SERVICE_ONLINE;
		if (StringHelper.isBlank(url)) {
			url = getSharedPreferences("NMA_SETTING", Context.MODE_PRIVATE).getString("cust_service_online", "");
		}
		if (StringHelper.isBlank(url)) {
			showToast(activity, "暂未开通在线客服！", TOAST_TYPE.INFO, 0);
			return;
		}
		WebView webView = (WebView) findViewById(R.id.sys_custom_service_online_wv);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}
