package com.bribetor.androidnma.activity.mine;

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
 * 在线客服：在页面中打开登录时下发的在线客服地址。
 */
public class ServiceOnlineWebviewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_service_online_webview);
		activity = this;
		initCommonTopOptBar(new String[]{"在线客服"}, null, false, false);
		WebView webView = (WebView) findViewById(R.id.service_online_wv);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		if (StringHelper.isBlank(Cache.CUST_SERVICE_ONLINE)) {
			showToast(activity, "暂未开通在线客服！", TOAST_TYPE.INFO, 0);
			return;
		}
		webView.loadUrl(Cache.CUST_SERVICE_ONLINE);
	}
}
