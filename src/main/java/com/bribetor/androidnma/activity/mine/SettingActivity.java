/*
 * The settings screen links to message settings and the about screen. It also has an exit button
 * behind a confirmation dialog, and two checkboxes for the incoming-call screen popup and push
 * messages. Checkbox states start from the NMA_SETTING preferences, where a missing value or "1"
 * means on. Each toggle writes "1" or "0" back under the same key. Some rows are hidden when
 * Cache.LIMIT_FUNCTION names their feature or the platform code is WHGJ.
 */
package com.bribetor.androidnma.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.MessageSetClient;
import com.bribetor.util.Cache;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.util.Constants;
import com.bribetor.util.SharedPreferenceHelper;
import com.bribetor.zsyl.glb.R;
import com.bribetor.zsyl.glb.rongyun.ImSettingActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: SettingActivity
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private LinearLayout mAboutLL; // 关于
    private LinearLayout mMessageSettingLL; // 消息设置
    private Button mExitBtn;
    private MessageSetClient mClient = new MessageSetClient();
    /**
     * These two fields hold the last value written by onCheckedChanged. They stay "" until the
     * user toggles a box.
     */
    private String mPhoneRoll = ""; // 是否来电弹屏
    private String mPushSet = ""; // 是否消息推送
    private CheckBox mSettingIncomingShellCB;
    private CheckBox mSettingPushSetCB;
    private LinearLayout mSettingPushSetLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mine_setting);
        activity = this;
        initLayout();
    }

    /**
     * @Method: initLayout
     * @Description: 初始化布局
     */
    private void initLayout() {
        initCommonTopOptBar(new String[]{"设置"}, null, false, false);
        mAboutLL = (LinearLayout) findViewById(R.id.mine_setting_about_ll);
        mAboutLL.setOnClickListener(this);

        mMessageSettingLL = (LinearLayout) findViewById(R.id.mine_message_setting_ll);
        // The row is only set to GONE. Its click listener is still attached on the next line, so
        // it would work if made visible again.
        if (Cache.LIMIT_FUNCTION.contains("message_setting")) {
            mMessageSettingLL.setVisibility(View.GONE);
        }
        mMessageSettingLL.setOnClickListener(this);

        mExitBtn = (Button) findViewById(R.id.mine_exit_btn);
        mExitBtn.setOnClickListener(this);

        mSettingIncomingShellCB = (CheckBox) findViewById(R.id.mine_setting_incoming_shells_cb);
        mSettingPushSetCB = (CheckBox) findViewById(R.id.mine_setting_push_set_cb);

        mSettingPushSetLL = (LinearLayout) findViewById(R.id.mine_setting_push_set_ll2);

        if (Cache.LIMIT_FUNCTION.contains("news_push_setting")) {
            mSettingPushSetLL.setVisibility(View.GONE);
        }

        //从配置信息读取设置参数
        Map map = SharedPreferenceHelper.getParams(activity, "NMA_SETTING");
        String screenPopup = (String) map.get(Constants.SCREEN_POPUP);
        String pushSet = (String) map.get(Constants.PUSH_SET);
        //设置显示
        if (screenPopup == null || screenPopup.equals("1")) {
            mSettingIncomingShellCB.setChecked(true);
        } else {
            mSettingIncomingShellCB.setChecked(false);
        }

        if (pushSet == null || pushSet.equals("1")) {
            mSettingPushSetCB.setChecked(true);
        } else {
            mSettingPushSetCB.setChecked(false);
        }

        // Listeners are attached only after the initial setChecked calls, so restoring the stored
        // state does not fire onCheckedChanged and rewrite the preferences.
        mSettingIncomingShellCB.setOnCheckedChangeListener(this);
        mSettingPushSetCB.setOnCheckedChangeListener(this);

        // The province code is loaded from the platform.code configuration property only when the
        // cache is empty. Later screens then reuse the cached value.
        if (TextUtils.isEmpty(Cache.COMMON_PROVINCE_CODE)) {
            Cache.COMMON_PROVINCE_CODE = ConfigurationHelper.getPropertyByStr("platform.code");
        }
        //WHGJ 平台隐藏消息设置
        if (Cache.COMMON_PROVINCE_CODE.equals("WHGJ")) {
            findViewById(R.id.mine_message_setting_ll).setVisibility(View.GONE);
            findViewById(R.id.mine_message_setting_tv).setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_message_setting_ll:  // 去消息设置
            {
                this.intent = new Intent();
                this.intent.setClass(activity, ImSettingActivity.class);
                startActivity(this.intent);
                break;
            }
            case R.id.mine_setting_about_ll: {
                this.intent = new Intent();
                this.intent.setClass(activity, SettingAboutActivity.class);// 去关于界面
                startActivity(this.intent);
                break;
            }
            case R.id.mine_exit_btn: {
                // Exit goes through a confirmation dialog. quitListener dismisses that dialog
                // before calling quit, so it does not stay open over the exiting screen.
                mTipDialog = new TipDialog(activity, 0.8, 0.25, "您确定 要退出系统吗?", null, null, quitListener).getInstance();
                break;
            }

            default:
                break;
        }

    }

    /**
     * 确定退出事件
     */
    private View.OnClickListener quitListener = new View.OnClickListener() {
        public void onClick(View v) {

            if (mTipDialog != null) {
                mTipDialog.dismiss();
            }

            quit();
        }
    };

    /**
     * 选择框事件 来电弹屏
     * 是否消息推送
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both cases save a one-entry map under the NMA_SETTING name. They use the "1"/"0" strings
        // that initLayout compares against, so a toggle is reflected the next time the screen
        // opens.
        switch (buttonView.getId()) {
            case R.id.mine_setting_incoming_shells_cb:  // 来电弹屏
            {
                // Reading the checkbox field gives the same state as the isChecked argument, since
                // the listener fires after the state change.
                if (mSettingIncomingShellCB.isChecked() == true) {
                    mPhoneRoll = "1";
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(Constants.SCREEN_POPUP, mPhoneRoll);
                    SharedPreferenceHelper.saveParams(activity, "NMA_SETTING", map);
                } else {
                    mPhoneRoll = "0";
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(Constants.SCREEN_POPUP, mPhoneRoll);
                    SharedPreferenceHelper.saveParams(activity, "NMA_SETTING", map);
                }
                break;
            }

            case R.id.mine_setting_push_set_cb: // 是否消息推送
            {
                if (mSettingPushSetCB.isChecked() == true) {
                    mPushSet = "1";
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(Constants.PUSH_SET, mPushSet);
                    SharedPreferenceHelper.saveParams(activity, "NMA_SETTING", map);
                } else {
                    mPushSet = "0";
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(Constants.PUSH_SET, mPushSet);
                    SharedPreferenceHelper.saveParams(activity, "NMA_SETTING", map);
                }
                break;
            }
            default:
                break;
        }
    }
}
