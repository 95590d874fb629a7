/*
 * Confirms a login that was started by scanning a QR code. The activity reads the scan identifier
 * from the launching intent and closes at once if it is missing; otherwise it offers confirm and
 * cancel buttons. Confirming posts the identifier, the cached account, the password and the SSO
 * Sid to the scan-login endpoint. The response handler shows a progress dialog while it waits and
 * dismisses it on every outcome. The activity finishes on its own only when the parsed result
 * reports success code 0.
 */
package com.bribetor.androidnma.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * @ClassName: QRScanLoginSubmitActivity
 */
public class QRScanLoginSubmitActivity extends BaseActivity {
    /**
     * 扫描登录标识
     */
    private String uuid;
    /**
     * 确认
     */
    private TextView mSubmitTY;
    /**
     * 取消
     */
    private TextView mCancelTY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_scan_login_submit);
        // activity is assigned before init because init and the later response handlers pass it to
        // toasts and dialogs.
        activity = this;
        init();
    }

    /**
     * @Method: init
     * @Description: 初始化布局
     */
    private void init() {
        initCommonTopOptBar(new String[]{"确认登录"}, null, false, false);
        uuid = this.getIntent().getStringExtra("uuid");
        // isEmpty covers both a missing extra (null) and an empty string. The activity then
        // finishes without wiring the buttons, so login always runs with a non-empty uuid.
        if (TextUtils.isEmpty(uuid)) {
            showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.INFO, 1);
            this.finish();
        } else {
            mSubmitTY = (TextView) findViewById(R.id.qr_scan_login_submit_tv);
            mCancelTY = (TextView) findViewById(R.id.qr_scan_login_cancel_tv);
            mSubmitTY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    login();
                }
            });
            mCancelTY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QRScanLoginSubmitActivity.this.finish();
                }
            });
        }
    }

    private void login() {
        RequestParams param = new RequestParams();
        param.add("uuid", uuid);//扫描登录标识
        param.add("uname", Cache.USER_ACCOUNT);//用户账号
        param.add("upwd", Cache.USER_PWD);//用户密码
        param.add("userId", Cache.SID); //SSO系统的Sid
        // state is fixed at "1" because this screen only reports a confirmation. Cancel finishes
        // locally and never contacts the server.
        param.add("state", "1"); //扫描结果
        String path = "https://www.qrlogin.example/phoneLogin";//扫描二维码登录接口
        AsyncHttpclient.post(path, param, new TextHttpResponseHandler() {
            public void onStart() {
                progressDialog = CustomProgressDialog.show(activity, "", "正在验证,请稍候...", false);
            }

            // This path has no finally, so it dismisses the dialog itself before logging and
            // showing the generic failure tip.
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.e(throwable.getMessage());
                requestFailTips(null, "验证失败!");
            }

            public void onSuccess(int statusCode, Header[] headers, String res) {
                try {
                    resInfo = getResult(res);//返回解析
                    // Success needs both a parsed result and code 0. A null result or any other
                    // code goes to requestFailTips, which gets the parsed info (possibly null).
                    if (resInfo != null && resInfo.getSuccess() == 0) {
                        showToast(activity, "验证成功!", Constants.TOAST_TYPE.INFO, 1);
                        QRScanLoginSubmitActivity.this.finish();
                    } else {
                        requestFailTips(resInfo, "验证失败");
                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                    requestFailTips(null, "验证失败");
                } finally {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        }, false);
    }


}
