/*
 * Opens a centered window at 95% of screen width and 90% of height, then loads HTML into a
 * zoomable WebView. GetData takes the HTML from CollborateDealActivity's static mHandWriteWeb, or
 * from CollborateViewActivity's if the first is null. The progress dialog is opened in
 * onPreExecute and closed once loading is set up. Back finishes the screen with RESULT_CANCELED.
 */
package com.bribetor.androidnma.activity.collaborate;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

/*
 * 以对话框样式在 WebView 中显示手写意见的 HTML 内容。
 */
public class ColIdeaDialogActivity extends BaseActivity {
	private String mHandWriteWeb;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
		setContentView(R.layout.app_doc_handwrite_detail);
		initLayout();
	}

	private void initLayout() {
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = (int) (display.getHeight() * 0.90);
		params.width = (int) (display.getWidth() * 0.95);
		this.getWindow().setAttributes(params);
		this.getWindow().setGravity(Gravity.CENTER);

		new GetData().execute("");
	}

	private class GetData extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(ColIdeaDialogActivity.this, "", " 正在载入页面，请稍候...", false);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				mWebView = (WebView) findViewById(R.id.wv_idea);
				if (CollborateDealActivity.mHandWriteWeb != null) {
					mHandWriteWeb = CollborateDealActivity.mHandWriteWeb;
				}
				else if (CollborateViewActivity.mHandWriteWeb != null) {
					mHandWriteWeb = CollborateViewActivity.mHandWriteWeb;
				}
				return true;

			}
			catch (Exception e) {
				e.printStackTrace();
				msg = e.getMessage();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result) {
					// A null base URL means relative links in the HTML have no base to resolve
					// against.
					mWebView.loadDataWithBaseURL(null, mHandWriteWeb, "text/html", "UTF-8", null);
					WebSettings webSettings = mWebView.getSettings();
					webSettings.setBuiltInZoomControls(true);
					webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
					webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
					webSettings.setSupportZoom(true); //支持缩放，默认为true。     
					webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。   
					mWebView.setWebChromeClient(new WebChromeClient() {
						@Override
						public void onProgressChanged(WebView view, int newProgress) {
							if (newProgress == 100) {
								progressDialog.dismiss();
							}
							super.onProgressChanged(view, newProgress);
						}
					});
					// Links open inside this WebView instead of being handed to another app.
					mWebView.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							view.loadUrl(url);
							return true;
						}
					});

				}
				else {
					// msg and resInfo are inherited fields; a blank msg is replaced with a generic
					// failure text.
					if (StringHelper.isBlank(msg))
						msg = "数据获取失败!";
					requestFailTips(resInfo, msg);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				requestFailTips(null, "数据获取失败!");
			}
			finally {
				// Runs whether loading succeeded or failed, so the progress dialog is closed in
				// every case.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}

		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is consumed, and every other touch action returns false.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				return true;
		}
		return false;

	}
}
