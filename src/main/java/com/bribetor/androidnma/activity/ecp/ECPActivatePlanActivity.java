/*
 * Shows the first activation screen: a fixed description of the conference-call service, plus a
 * tariff web page that stays hidden until the top bar's right button swaps it in for the
 * description block. The web view and the description layout are toggled as a pair, and both back
 * paths (the top-bar back label and the hardware key) undo that swap before they close the screen.
 * The step button moves on to ECPActivatePlanStep2Activity and finishes this screen.
 */
package com.bribetor.androidnma.activity.ecp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.EcpClient;
import com.bribetor.zsyl.glb.R;

public class ECPActivatePlanActivity extends BaseActivity {

    private TextView step1TextView;
    private EcpClient client;
    private Bundle bundle;
    private String msg;

    private WebView webView;
    private WebSettings webSettings;
    private LinearLayout topLl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android rejects window features requested after content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.setContentView(R.layout.app_ecp_activate_plan_step1);
		activity = this;
		bundle = getIntent().getExtras();
        init();
    }
    /**
     * 初始化
     */
    private void init() {
        // Builds the shared top bar, which supplies commonTopOptBackTv and commonTopOptRightTv, so
        // it has to run before the listeners below are attached.
        initCommonTopOptBar(new String[]{"激活"}, "资费", true, false);
        commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // webView and topLl are assigned further down in init, but this code only runs on
                // click, so both are set by then. A first press while the web page is showing only
                // returns to the description; a second press finishes.
                if (webView.getVisibility() == View.VISIBLE) {
                    webView.setVisibility(View.GONE);
                    topLl.setVisibility(View.VISIBLE);
                } else {
                finish();
                }
            }
        });
        client = new EcpClient();
        step1TextView = (TextView) findViewById(R.id.ecp_activate_plan_step1_txt);
        topLl = (LinearLayout) findViewById(R.id.app_ecp_activate_plan_step1_top_ll);
        webView = (WebView) findViewById(R.id.app_ecp_active_plan_step1_wb);
        webSettings = webView.getSettings();
        // Once loading reaches 100, message 1 goes to the inherited handler.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    handler.sendEmptyMessage(1);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Loading starts while the view is still hidden, so the page is usually ready by the time
        // the right button reveals it.
        webView.loadUrl("http://www.meeting-info.example/ecpjs.html");
        step1TextView
                .setText("电话会议功能以固话、移动终端为载体,提供多人之间通过语音进行沟通和联系服务。");
        commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topLl.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        });
        msg = "";
    }
	@Override
	public void forClick(View view) {
		switch (view.getId()) {
		// Finishing here means back from step 2 does not return to this screen.
		case R.id.ecp_activate_plan_step1_btn:
			intent = new Intent(activity, ECPActivatePlanStep2Activity.class);
			startActivity(intent);
			activity.finish();
			break;
		default:
			break;
		}
	}
    @Override
    public void onBackPressed() {
        // Same two-stage behaviour as the top-bar back label.
        if (webView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.GONE);
            topLl.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }
}
