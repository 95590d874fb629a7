/*
 * Lets the user switch the teleconference account between cached organization numbers and the
 * personal number, then posts the choice to the server. init builds one tappable row per number
 * and stores the number in the row's tag. A tap sets account and ifOrgAccount before switchUser
 * runs, and the asynchronous response reads both fields. On success the choice is recorded in
 * Cache.ECP_ORG_OR_USER. The ifStep2 extra then decides whether to open the next screen or return
 * a result, and the activity finishes either way.
 */
package com.bribetor.androidnma.activity.ecp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.EcpClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class ECPSwitchUserActivity extends BaseActivity {
    private EcpClient client;
    private LinearLayout dynamicLL;
    private LinearLayout mUnitNumLL;
    private TextView userTv,unitTv;
    private String msg;
    /**
     * Number from the last tap, read later inside the asynchronous response, so a second tap
     * before the reply arrives overwrites it.
     */
    private String account;
    /**
     * True when account is an organization number; it selects the ORG_ prefix and the next screen
     * on success.
     */
    private boolean ifOrgAccount = false;
    /**
     * Read from the launching intent; when true, a successful switch starts a follow-up activity
     * instead of returning a result.
     */
    private boolean ifStep2 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_ecp_switch_user);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ifStep2 = getIntent().getBooleanExtra("ifStep2", false);
        activity = this;
        init();
    }

    private void init(){
        initCommonTopOptBar(new String[]{getResources().getString(R.string.ecp_apply_metting_title)}, null, false, false);
        msg = "";
        client = new EcpClient();
        account = "";
        userTv = (TextView)findViewById(R.id.ecp_switch_user_tv);
        unitTv= (TextView) findViewById(R.id.ecp_switch_unit_tv);
        dynamicLL = (LinearLayout)findViewById(R.id.ecp_switch_dynamic);
        mUnitNumLL= (LinearLayout) findViewById(R.id.ecp_switch_groupnum);

        // Hides the label and the shared divider when no personal number is cached; blank
        // organization numbers hide the same divider, so either one missing removes it.
        if (StringHelper.isBlank(Cache.ECP_USER_PHONE)) {
            userTv.setVisibility(View.GONE);
            this.findViewById(R.id.ecp_switch_user_view).setVisibility(View.GONE);
        }
        if (StringHelper.isBlank(Cache.ECP_ORG_PHONE)) {
            unitTv.setVisibility(View.GONE);
            this.findViewById(R.id.ecp_switch_user_view).setVisibility(View.GONE);
        }
        // Each comma-separated entry becomes its own row: "A,B" yields rows tagged A and B, and
        // tapping B sends B as the account with ifOrgAccount true.
        String[] arr_orgPhone = Cache.ECP_ORG_PHONE.split(",");
        LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (String s : arr_orgPhone) {
            View v = View.inflate(activity, R.layout.app_ecp_switch_user_item, null);
            TextView tv = (TextView) v.findViewById(R.id.app_ecp_switch_user_item_tv);
            // The click handler reads the tag, not the text, back as the account.
            tv.setTag(s);
            tv.setText(s);
           //添加单位号码
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s = v.getTag().toString();
                    account = s;
                    ifOrgAccount = true;
                    switchUser();
                }
            });

            dynamicLL.addView(v, ly);
        }
        String arr_userPhone = Cache.ECP_USER_PHONE;
        View v = View.inflate(activity, R.layout.app_ecp_switch_user_item, null);
        TextView tv = (TextView) v.findViewById(R.id.app_ecp_switch_user_item_tv);
        tv.setText(arr_userPhone);
        tv.setTag(arr_userPhone);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = v.getTag().toString();
                account = s;
                // Without a cached token the switch is not run at once; a warning dialog about
                // activating the personal account is shown, and the switch waits for its listener.
                if (StringHelper.isBlank(Cache.ECP_TOKEN)){
                    mTipDialog = new TipDialog(activity, 0.80, 0.35, "您电话会议的个人账号如果没有激活，需要激活才能使用电话会议功能，是否继续切换个人帐号?", null, null, listener).getInstance();
                } else {
                    ifOrgAccount = false;
                    switchUser();
                }
            }
        });
        mUnitNumLL.addView(v);

    }
    /**
     * Handed to the warning dialog; it closes the dialog and then switches to the personal
     * account, clearing ifOrgAccount as the direct path does.
     */
    private View.OnClickListener listener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if (mTipDialog != null){mTipDialog.dismiss();}
            ifOrgAccount = false;
            switchUser();
        }
    };


    /**
     * Builds a full-width spacer whose height is the margin_space_15 dimension, truncated to whole
     * pixels.
     */
    private View getView(){
        View view = new View(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.margin_space_15)));
        return view;
    }

    private void switchUser(){
        try{
            // Sends the chosen account; every outcome path below dismisses the progress dialog
            // opened in onStart.
            AsyncHttpclient.post("/resources/ecp/ecp_switching_user", client.switchUserParams(account), new TextHttpResponseHandler(){
                @Override
                public void onStart() {
                    progressDialog = CustomProgressDialog.show(activity, "", "正在切换协同通信账号，请稍候...");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    throwable.printStackTrace();
                    showToast(activity, "切换协同通信账号失败!", Constants.TOAST_TYPE.ALERT, 0);
                    if(progressDialog != null) progressDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try{
                        resInfo = getResult(responseString);
                        // A success code of 0 means the switch took effect; any other code, or a
                        // null parse result, falls to the message branch.
                        if(resInfo != null && resInfo.getSuccess() == 0){
                            intent = new Intent();
                            // Records the active identity, for example "ORG_B" after tapping
                            // organization number B, or plain "USER" for the personal number.
                            if (ifOrgAccount){
                                Cache.ECP_ORG_OR_USER = "ORG_" + account;
                            }else{
                                Cache.ECP_ORG_OR_USER = "USER";
                            }
                            // In the step-2 flow, a personal account goes to the activation plan
                            // screen and an organization account goes on to meeting step 2.
                            if (ifStep2) {
                                if (!ifOrgAccount){
                                    intent.setClass(activity, ECPActivatePlanActivity.class);
                                }else{
                                    intent.setClass(activity, ECPApplyMeetingStep2Activity.class);
                                }
                                startActivity(intent);
                            } else {
                                // A personal switch with no token returns RESULT_OK without a
                                // phone extra; every other case passes the number back as "phone".
                                if (!ifOrgAccount && StringHelper.isBlank(Cache.ECP_TOKEN)){
                                    setResult(RESULT_OK, intent);
                                } else {
                                    intent.putExtra("phone", account);
                                    setResult(RESULT_OK, intent);
                                }
                            }
                            activity.finish();
                        } else {
                            if(resInfo != null && !TextUtils.isEmpty(resInfo.getMsg()))
                                msg = resInfo.getMsg();
                            else
                                msg = "切换协同通信账号失败!";
                            showToast(activity, msg, Constants.TOAST_TYPE.INFO, 0);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        showToast(activity, "切换协同通信账号失败!", Constants.TOAST_TYPE.ALERT, 0);
                    }finally {
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                }
            },true);
        } catch (Exception e){
            e.printStackTrace();
            showToast(activity, "切换协同通信账号失败!", Constants.TOAST_TYPE.ALERT, 0);
            if(progressDialog != null) progressDialog.dismiss();
        }
    }

}
