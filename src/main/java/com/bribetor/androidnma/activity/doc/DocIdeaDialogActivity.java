/*
 * Shows a handwritten approval-opinion HTML page in a centred window smaller than the screen.
 * onCreate sizes the window and starts an AsyncTask. The task takes the HTML from the static
 * mHandWriteWeb of DocDealActivity, falling back to DocViewActivity, and renders it in the WebView
 * with zoom enabled. A progress dialog opens before the task runs and is dismissed when it ends. A
 * touch-down that no view consumes, or the back key, closes the window.
 */
package com.bribetor.androidnma.activity.doc;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.zsyl.glb.R;

/**
 * 手写签批意见弹窗
 */
public class DocIdeaDialogActivity extends BaseActivity {
	private FrameLayout mDocIdeaLayout;
	private WebView mWebView;
	private Button mCoveryIdeaBtn;
	private String mHandWriteWeb;
	// 0：显示进度框，1：关闭进度框
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog.show();
				break;
			case 1:
				progressDialog.dismiss();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_doc_handwrite_detail);
		activity = this;
		initLayout();
	}

	@Override
	public void onBackPressed() {
		// Reports RESULT_CANCELED explicitly so a caller that started this screen for a result
		// sees it was dismissed.
		setResult(RESULT_CANCELED);
		finish();
	}

	private void initLayout() {
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The window takes 90% of the display height and 95% of its width; e.g. a 1280x720 display
		// gives a 1152x684 window.
		params.height = (int) (display.getHeight() * 0.9);
		params.width = (int) (display.getWidth() * 0.95);
		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.CENTER);
		// The layout is set and sized before the task starts, since doInBackground looks up the
		// WebView in it.
		new getData().execute("");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches not consumed by any view reach here, so pressing outside the content closes
		// the window.
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			finish();
			return true;
		default:
			break;
		}
		return false;
	}

	private class getData extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			progressDialog = CustomProgressDialog.show(DocIdeaDialogActivity.this, "", "正在载入页面，请稍候...",
					false);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				mWebView = (WebView) findViewById(R.id.wv_idea);
				// DocDealActivity's HTML takes priority; if both static fields are null,
				// mHandWriteWeb keeps its previous value.
				if (DocDealActivity.mHandWriteWeb != null) {
					mHandWriteWeb = DocDealActivity.mHandWriteWeb;
				} else if (DocViewActivity.mHandWriteWeb != null) {
					mHandWriteWeb = DocViewActivity.mHandWriteWeb;
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "数据获取失败!", Constants.TOAST_TYPE.ALERT, 0);
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result) {
					// Loads the HTML string directly with no base URL, so the content is not tied
					// to any page address.
					mWebView.loadDataWithBaseURL(null, mHandWriteWeb, "text/html", "UTF-8", null);
					WebSettings webSettings = mWebView.getSettings();
					webSettings.setBuiltInZoomControls(true);
					webSettings.setUseWideViewPort(true);
					webSettings.setLoadWithOverviewMode(true);
					webSettings.setSupportZoom(true);
					webSettings.setBuiltInZoomControls(true);
					mWebView.setWebChromeClient(new WebChromeClient() {
						@Override
						public void onProgressChanged(WebView view,
								int progress) {
							// Hides the progress dialog once the page reports full progress.
							if (progress == 100) {
								progressDialog.dismiss();
							}
							super.onProgressChanged(view, progress);
						}
					});
					mWebView.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView v,
								String url) {
							// Link navigations load inside this WebView instead of being handed to
							// another app.
							v.loadUrl(url);
							return true;
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "数据获取失败!", Constants.TOAST_TYPE.ALERT, 0);
			} finally {
				// Runs whether setup succeeded or threw, so the dialog opened in onPreExecute is
				// closed either way.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}
}
