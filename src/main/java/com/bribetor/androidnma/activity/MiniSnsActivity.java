/*
 * Hosts four child activities as tabs of a TabHost, backed by a LocalActivityManager that receives
 * this activity's create, resume, pause and destroy calls. The RadioGroup picks the tab, and
 * switchTab paints the selected tab's indicator line in the select colour and the other three in
 * the normal colour. The top-bar add button reads the current tab's tag and opens the matching
 * publish screen through the parent activity. A local broadcast can force the "say" tab from
 * elsewhere in the app. onCreate must run init before anything that touches mSwithTH or the
 * indicator views.
 */
package com.bribetor.androidnma.activity;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.bribetor.androidnma.activity.minisns.ColleagueActivity;
import com.bribetor.androidnma.activity.minisns.PublishActivity;
import com.bribetor.androidnma.activity.minisns.say.SayActivity;
import com.bribetor.androidnma.activity.minisns.say.SayPublishActivity;
import com.bribetor.androidnma.activity.minisns.siyu.MinisnsHelpActivity;
import com.bribetor.androidnma.activity.minisns.siyu.SiyuAddActivity;
import com.bribetor.androidnma.activity.minisns.wenda.EventActivity;
import com.bribetor.androidnma.activity.minisns.wenda.PublishWendaActivity;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.zsyl.glb.R;

/**
 * @ClassName: MiniSnsActivity.java
 * @Description: 政务微博Activity
 */
public class MiniSnsActivity extends BaseActivity implements OnTabActivityResultListener {

    /**
     * Created lazily in registerBoradcastReceiver; a non-null value means mBroadcastReceiver is
     * registered, which onDestroy checks before unregistering.
     */
    private LocalBroadcastManager mlocalBroadcastManager;
    /**
     * Runs the tab content activities; TabHost.setup needs it, and every lifecycle callback below
     * forwards to it.
     */
    public LocalActivityManager activityManager;
    private RadioGroup mSwithRG; // 政务微博导航栏
    private TabHost mSwithTH; // 政务微博tabhost
    /**
     * 政务微博导航栏颜色线View
     */
    private View mSwithLineSayV, mSwithLineColleagueV, mSwithLineActivityV, mSwithLineHelpV;
    private boolean mSwithFlag = false;
    private boolean isSwitch = false;
    /**
     * Scratch values reused for each of the four tabs while init builds them.
     */
    Intent intent;
    TabHost.TabSpec tabSpec;

    /**
     * Request codes given to the parent's startActivityForResult: the say tab uses 9, and the
     * other three tabs all share 2.
     */
    private static final int REQ_NEWS_PUBLISH = 2;// 同事圈
    private static final int REQ_CALL_PUBLISH = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.minisns_main);
        // singleMode true keeps at most one child activity resumed, so only the visible tab is
        // active.
        activityManager = new LocalActivityManager(this, true);
        // Restores child state; this must happen before mSwithTH.setup in init, or the tab
        // activities cannot start.
        activityManager.dispatchCreate(savedInstanceState);
        activity = this;
        //初始化标题栏
        initMainTopBar();
        // mainTopOptTV comes from initMainTopBar in BaseActivity, so it must be called first.
        mainTopOptTV.setBackgroundResource(R.mipmap.add_);
        mainTopOptTV.setVisibility(View.VISIBLE);
        mainTopOptTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // The current tab tag picks the screen; for example, the colleague tab opens
                // PublishActivity with code 2. If no tag matches, nothing is launched.
                if (mSwithTH.getCurrentTabTag().equals(Constants.MINISNS_SWITCH_SAY)) {
                    intent = new Intent(activity, SayPublishActivity.class);
                    // Started through getParent(), so the result goes to the hosting activity, not
                    // to onTabActivityResult here.
                    getParent().startActivityForResult(intent, REQ_CALL_PUBLISH);
                } else if (mSwithTH.getCurrentTabTag().equals(Constants.MINISNS_SWITCH_COLLEAGUE)) {
                    intent = new Intent(activity, PublishActivity.class);
                    getParent().startActivityForResult(intent, REQ_NEWS_PUBLISH);
                } else if (mSwithTH.getCurrentTabTag().equals(Constants.MINISNS_SWITCH_ACTIVITY)) {
                    intent = new Intent(activity, PublishWendaActivity.class);
                    getParent().startActivityForResult(intent, REQ_NEWS_PUBLISH);
                } else if (mSwithTH.getCurrentTabTag().equals(Constants.MINISNS_SWITCH_HELP)) {
                    intent = new Intent(activity, SiyuAddActivity.class);
                    getParent().startActivityForResult(intent, REQ_NEWS_PUBLISH);
                }
            }
        });
        // Must precede the next two steps: the tab switch needs the tabs to exist, and the
        // receiver uses mSwithTH and the line views.
        init();
        // 切换到同事圈  
        mSwithTH.setCurrentTabByTag(Constants.MINISNS_SWITCH_COLLEAGUE);
        // Registered after init because onReceive reads the views that init assigns.
        registerBoradcastReceiver();
        iniActivity();
    }

    /**
     * 导航条控件初始化
     */
    public void init() {
        mSwithLineSayV = (View) findViewById(R.id.minisns_swith_line_say_v);
        mSwithLineColleagueV = (View) findViewById(R.id.minisns_swith_line_colleague_v);
        mSwithLineActivityV = (View) findViewById(R.id.minisns_swith_line_activity_v);
        mSwithLineHelpV = (View) findViewById(R.id.minisns_swith_line_help_v);
        mSwithRG = (RadioGroup) findViewById(R.id.contact_swith_rg);
        mSwithTH = (TabHost) findViewById(R.id.contact_swith_th);

        // Giving setup the activity manager is what lets tabs take Intents as their content.
        mSwithTH.setup(activityManager);
        intent = new Intent().setClass(this, SayActivity.class);
        // The constant is both tag and indicator; the tag is what setCurrentTabByTag and the add
        // button compare against.
        tabSpec = mSwithTH.newTabSpec(Constants.MINISNS_SWITCH_SAY).setIndicator(Constants.MINISNS_SWITCH_SAY)
                .setContent(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        mSwithTH.addTab(tabSpec);

        intent = new Intent().setClass(this, ColleagueActivity.class);
        tabSpec = mSwithTH.newTabSpec(Constants.MINISNS_SWITCH_COLLEAGUE)
                .setIndicator(Constants.MINISNS_SWITCH_COLLEAGUE)
                .setContent(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        mSwithTH.addTab(tabSpec);

        intent = new Intent().setClass(this, EventActivity.class);
        tabSpec = mSwithTH.newTabSpec(Constants.MINISNS_SWITCH_ACTIVITY).setIndicator(Constants.MINISNS_SWITCH_ACTIVITY)
                .setContent(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        mSwithTH.addTab(tabSpec);

        intent = new Intent().setClass(this, MinisnsHelpActivity.class);
        tabSpec = mSwithTH.newTabSpec(Constants.MINISNS_SWITCH_HELP).setIndicator(Constants.MINISNS_SWITCH_HELP)
                .setContent(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        mSwithTH.addTab(tabSpec);

        // Each radio check change selects the matching tab through switchTab.
        mSwithRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                switchTab(checkId);
            }
        });
    }

    /**
     * @Title: switchTab
     * @Description: tab切换  
     * @param checkId 
     */
    private void switchTab(int checkId) {
        // 切换标识
        mSwithFlag = true;

        // Each case shows one tab and highlights only its own line; for example,
        // minisns_swith_activity_rb shows the ACTIVITY tab and paints mSwithLineActivityV in the
        // select colour. An unknown id only sets mSwithFlag.
        switch (checkId) {
            case R.id.minisns_switch_say_rb:
                mSwithTH.setCurrentTabByTag(Constants.MINISNS_SWITCH_SAY);

                mSwithLineSayV.setBackgroundColor(getResources().getColor(R.color.main_line_select_color));
                mSwithLineColleagueV.setBackgroundColor(getResources().getColor(R.color.main_line_normal_color));
                mSwithLineActivityV.setBackgroundColor(getResources().getColor(R.color.main_line_normal_color));
                mSwithLineHelpV.setBackgroundColor(getResources().getColor(R.color.main_line_normal_color));
                break;
            case R.id.minisns_switch_colleague_rb: // 同事圈
                mSwithTH.setCurrentTabByTag(Constants.MINISNS_SWITCH_COLLEAGUE);

                mSwithLineSayV.setBackgroundColor(getResources().getColor(R.color.main_line_normal_color));
                mSwithLineColleagueV.setBackgroundColor(getResources().getColor(R.color.main_line_select_color));
                mSwithLineActivityV.setBackgroundColor(getResources().getColor(R.color.main_line_normal_color));
                mSwithLineHelpV.setBackgroundColor(getResources().getColor(R.color.main_line_normal_color));
                break;
            case R.id.minisns_swith_activity_rb: // 问答圈
                mSwithTH.setCurrentTabByTag(Constants.MINISNS_SWITCH_ACTIVITY);

                mSwithLineSayV.setBackgroundColor(getResources().getColor(R.color.main_line_normal_color));
                mSwithLineColleagueV.setBackgroundColor(getResources().getColor(R.color.main_line_normal_color));
                mSwithLineActivityV.setBackgroundColor(getResources().getColor(R.color.main_line_select_color));
                mSwithLineHelpV.setBackgroundColor(getResources().getColor(R.color.main_line_normal_color));
                break;
            case R.id.minisns_swith_help_rb:
                mSwithTH.setCurrentTabByTag(Constants.MINISNS_SWITCH_HELP);

                mSwithLineSayV.setBackgroundColor(getResources().getColor(R.color.main_line_normal_color));
                mSwithLineColleagueV.setBackgroundColor(getResources().getColor(R.color.main_line_normal_color));
                mSwithLineActivityV.setBackgroundColor(getResources().getColor(R.color.main_line_normal_color));
                mSwithLineHelpV.setBackgroundColor(getResources().getColor(R.color.main_line_select_color));
                break;

            default:
                break;
        }
    }

    /**
     * Empty body; calling it has no effect.
     */
    public void back() {

    }

    /**
     * Empty, so results routed to this listener are ignored.
     */
    @Override
    public void onTabActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the current child tab together with this activity.
        activityManager.dispatchResume();
        // progressDialog is inherited from BaseActivity; any dialog still showing is closed on
        // return to this screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        LogUtils.d("minisns——onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing() tells the children whether they are only pausing or about to be finished.
        activityManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onDestroy() {
        // Children are destroyed before this activity; the receiver is unregistered only if
        // registration happened.
        activityManager.dispatchDestroy(isFinishing());
        super.onDestroy();
        if (mlocalBroadcastManager != null && mBroadcastReceiver != null) {
            mlocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }

    }

    /**
     * Handles the "change widget" broadcast by switching to the say tab and repainting the lines
     * to match.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // This must be the same action string that registerBoradcastReceiver adds to the
            // filter.
            if (intent.getAction().equals("com.bribetor.MINISNS_CHANGEWIDGET")) {
                // The say radio button is checked so the navigation bar agrees with the tab
                // selected below.
                RadioButton say_rb = ((RadioButton) mSwithTH.findViewById(R.id.minisns_switch_say_rb));
                say_rb.setChecked(true);
                mSwithTH.setCurrentTabByTag(Constants.MINISNS_SWITCH_SAY);

                mSwithLineSayV.setBackgroundColor(getResources().getColor(R.color.main_line_select_color));
                mSwithLineColleagueV.setBackgroundColor(getResources().getColor(R.color.main_line_normal_color));
                mSwithLineActivityV.setBackgroundColor(getResources().getColor(R.color.main_line_normal_color));
                mSwithLineHelpV.setBackgroundColor(getResources().getColor(R.color.main_line_normal_color));
            }
        }
    };

    /**
     * @Title: registerBoradcastReceiver
     * @Description:设置广播消息
     * @param
     */
    public void registerBoradcastReceiver() {
        // The null check stops the receiver being registered twice.
        if (mlocalBroadcastManager == null) {

            mlocalBroadcastManager = LocalBroadcastManager.getInstance(this);
            IntentFilter myIntentFilter = new IntentFilter();
            myIntentFilter.addAction("com.bribetor.MINISNS_CHANGEWIDGET");
            mlocalBroadcastManager.registerReceiver(mBroadcastReceiver, myIntentFilter);
        }
    }

    /**
     * Reuses the top-bar search button as a guide button; its click casts getParent() to
     * MainActivity, so this screen must be hosted by MainActivity.
     */
    private void iniActivity() {
        mainTopSearchBtn.setBackgroundResource(R.mipmap.activity_icon);
        mainTopSearchBtn.setVisibility(View.VISIBLE);
        mainTopSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = (MainActivity) getParent();
                mainActivity.addActivityGuideView();
            }
        });

    }

    /**
     * Hides the guide button that iniActivity set up.
     */
    public void goneActivity() {
        mainTopSearchBtn.setVisibility(View.GONE);
    }

}
