/*
 * Shows the installed app version and lets the user check for updates or open help and feedback. A
 * version check first chooses how to authenticate. With a cached or stored WEI_PAI user id it
 * posts that id to the wp_login path; otherwise it posts the cached account and password to the
 * login path. On a successful response, initParam copies the latest version, download address and
 * message out of the shared resInfo. A differing version starts AppUpdateActivity for a result
 * with those three values, while an equal one only shows a toast.
 */
package com.bribetor.androidnma.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.file.AppUpdateActivity;
import com.bribetor.androidnma.client.SysClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.SharedPreferenceHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

/**
 * @ClassName: SettingAboutActivity
 */
public class SettingAboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView mVersionTV;  // 版本号
    private LinearLayout mUpdateLL; // 版本更新
    private LinearLayout mHelpLL; // 帮助与反馈
    /**
     * Builds the request parameters for both login paths. The three upd fields below hold
     * meaningful values only after initParam has run on a successful response.
     */
    private SysClient mClient = new SysClient(); // 请求客户端
    private String updVer; // 最新版本号
    private String updUrl; // 更新下载地址
    private String updMsg; // 更新描述

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mine_about);
        activity = this;
        initLayout();
    }

    /**
     * @Method: initLayout
     * @Description: 初始化布局
     */
    private void initLayout() {
        initCommonTopOptBar(new String[]{"关于"}, null, false, false);
        mVersionTV = (TextView) findViewById(R.id.mine_app_version_tv);
        mUpdateLL = (LinearLayout) findViewById(R.id.mine_about_version_update_ll);
        mHelpLL = (LinearLayout) findViewById(R.id.mine_about_help_and_feedback_ll);
        mVersionTV.setText(getVersion());
        mUpdateLL.setOnClickListener(this);
        mHelpLL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.mine_about_version_update_ll: {
                // The id is looked up in the in-memory Cache first, then in the NMA_SETTING
                // preferences. A value read from preferences is written back into Cache, so later
                // taps skip the preference read. A blank or missing id falls back to account and
                // password by passing "".
                if (StringHelper.isNotBlank(Cache.LOGIN_USER_ID_WEI_PAI)) {
                    checkUpdate("1");
                } else {
                    Map map = SharedPreferenceHelper.getParams(activity, "NMA_SETTING");
                    if (map != null) {
                        Cache.LOGIN_USER_ID_WEI_PAI = (String) map.get("LOGIN_USER_ID_WEI_PAI");
                        if (StringHelper.isNotBlank(Cache.LOGIN_USER_ID_WEI_PAI)) {
                            checkUpdate("1");
                        } else {
                            checkUpdate("");
                        }
                    } else {
                        checkUpdate("");
                    }
                }
                break;
            }

            case R.id.mine_about_help_and_feedback_ll: {
                this.intent = new Intent();
                this.intent.setClass(this.activity, HelpActivity.class);// 帮助与反馈
                startActivity(this.intent);
                break;
            }

            default:
                break;
        }

    }

    /**
     * 版本更新
     *
     * @param platFlag:WEI_PAI
     */
    private void checkUpdate(String platFlag) {

        try {

            RequestParams param = null;
            String path = null;

            // "1" selects the SID request. Any other flag, including "", uses account and
            // password.
            if (platFlag.equals("1")) {
                param = mClient.userAuthBySID(Cache.LOGIN_USER_ID_WEI_PAI);
                path = "/resources/sys/wp_login";
            } else {
                param = mClient.userAuthParam(Cache.USER_ACCOUNT, Cache.USER_PWD);
                path = "/resources/sys/login";
            }

            AsyncHttpclient.post(path, param, new TextHttpResponseHandler() {
                public void onStart() {
                    progressDialog = CustomProgressDialog.show(activity, "", "正在查询最新版本,请稍候...", false);
                }

                // A transport failure only dismisses the dialog; no message is shown to the user.
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }

                public void onSuccess(int statusCode, Header[] headers, String res) {
                    try {
                        resInfo = getResult(res);
                        if (resInfo != null && resInfo.getSuccess() == 0) {
                            initParam();
                            // This is a plain string inequality, not an ordering. For example,
                            // "2.1.0" against "2.0.9" opens the update screen in either direction,
                            // while "2.1.0" against "2.1.0" shows the up-to-date toast.
                            if (!updVer.equals(getVersion())) {
                                intent = new Intent(activity, AppUpdateActivity.class); // 版本更新
                                intent.putExtra("updVer", updVer);
                                intent.putExtra("updUrl", updUrl);
                                intent.putExtra("updMsg", updMsg);
                                SettingAboutActivity.this.startActivityForResult(intent, 1);
                            } else {
                                showToast(activity, "已经是最新版本!", Constants.TOAST_TYPE.INFO, 1);
                            }
                        } else {
                            requestFailTips(resInfo, "查询版本失败!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Exceptions raised inside the handler, such as from initParam or the
                        // version comparison, produce the same tip as a rejected result.
                        requestFailTips(resInfo, "查询版本失败!");
                    } finally {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }, true);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * @Method: initParam
     * @Description: 初始化参数
     */
    private void initParam() {
        // Reads from the shared resInfo field, so it must run right after onSuccess has stored a
        // successful response in it.
        this.updVer = resInfo.getString("NEW_VERSION");
        this.updUrl = resInfo.getString("DOWNLOAD_ADDRESS");
        this.updMsg = resInfo.getString("UPDATE_MSG");
    }

}
