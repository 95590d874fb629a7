/*
 * Shows the fee explanation: a text block from the layout plus a web page, with a progress dialog
 * kept up until the page reports full load through a Handler. Back and cancel both close the
 * screen. The agree button forwards the incoming extras to the step 2 screen or to plan
 * activation, depending on cached org or token state, and then closes this screen.
 */
package com.bribetor.androidnma.activity.ecp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Cache;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

/**
 * ECP资费说明Activity
 */
public class ECPInstructionActivity extends BaseActivity {

    private TextView contentTextView;
    private WebView webView;
    private WebSettings webSettings;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_ecp_instruction);
        activity = this;
        bundle = getIntent().getExtras();
        // The dialog is shown here and message 0 shows it again; message 1 from the page-progress
        // callback dismisses it.
        progressDialog = CustomProgressDialog.show(this, "", "正在载入页面，请稍候...");
        handler.sendEmptyMessage(0);
        init();
    }

    /**
     * The Handler runs on the main thread, so onProgressChanged posts message 1 instead of
     * touching the dialog directly.
     */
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
        }
    };

    private void init() {
        String[] strs = {"资费说明"};
        initCommonTopOptBar(strs,"取消",true,false);
        commonTopOptBackTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commonTopOptRightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentTextView = (TextView) findViewById(R.id.ecp_instruction_txt);
        String content = contentTextView.getText().toString();
        // Text read from the layout is passed through StringHelper.ToDBC and set back on the same
        // view.
        this.contentTextView.setText(StringHelper.ToDBC(content));
        this.webView = (WebView) this.findViewById(R.id.ecp_instruction_webview);

        webSettings = webView.getSettings();

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Only a progress of exactly 100 dismisses the dialog; a page that never reaches
                // it leaves the dialog showing.
                if (progress == 100) {
                    handler.sendEmptyMessage(1);
                }
                super.onProgressChanged(view, progress);
            }
        });
        webView.loadUrl("http://www.ecp-service.example/ecpjs.html");
    }

    @Override
    public void forClick(View view) {
        switch (view.getId()) {
            case R.id.ecp_instruction_btn_agree:
                Intent intent = new Intent();
                Class clazz;

                // A cached ECP_ORG_OR_USER starting with "ORG", or a non-blank ECP_TOKEN, leads
                // straight to step 2; otherwise the user goes to plan activation.
                if (Cache.ECP_ORG_OR_USER.startsWith("ORG") || StringHelper.isNotBlank(Cache.ECP_TOKEN)) {
                    clazz = ECPApplyMeetingStep2Activity.class;
                } else {
                    clazz = ECPActivatePlanActivity.class;
                }

                intent.setClass(this, clazz);
                // Extras from the launching intent are passed on to the next screen when there are
                // any.
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                // Finishing after starting the next screen keeps this one out of the back stack.
                finish();
                break;
            default:
                break;
        }
    }
}
