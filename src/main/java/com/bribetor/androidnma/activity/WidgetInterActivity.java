/*
 * Handles launches coming from a home-screen widget. It reads the saved login from the NMA_SETTING
 * preferences and sends the user to LoginActivity when nothing is saved, or when the app is
 * running with a blank password. Otherwise it caches data and calls widget(), which
 * re-authenticates with checkUpdate. It then opens the view activity named by the "type" extra,
 * passing the item id and related extras, and finishes. widget() runs from both onCreate and
 * onStart, and onStart also creates the AppwidgetDbHelper.
 */
package com.bribetor.androidnma.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;

import com.bribetor.androidnma.activity.doc.DocDealActivity;
import com.bribetor.androidnma.activity.mail.MailViewActivity;
import com.bribetor.androidnma.activity.meeting.MeetingViewActivity;
import com.bribetor.androidnma.activity.notice.NoticeViewActivity;
import com.bribetor.androidnma.client.SysClient;
import com.bribetor.androidnma.db.AppwidgetDbHelper;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.Cache;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * @ClassName: WidgetInterActivity.java
 * @Description: Widged方拦截Activity
 */
public class WidgetInterActivity extends BaseActivity {
    /**
     * Filled from the NMA_SETTING preferences in onCreate; the empty-string defaults remain when
     * no settings exist.
     */
    private String pw = "";
    private String sessionId = "";
    private String fromWidget = "";
    private String org_id = "";
    private AppwidgetDbHelper dbHelper;
    private Map<String, String> loginSet;
    private String sid = "";
    private ObjectMapper mapper = new ObjectMapper();
    private String login_name = "";
    private Map<String, String> map = new HashMap<String, String>();


    private Button btnBack;
    private SysClient sysClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //没有保存的登录信息时直接跳到登录界面
        try {
            // The read is wrapped in a try block; if it throws, map keeps its empty default and
            // the size check below sends the user to login.
            map = getMenu("NMA_SETTING");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ((null != map) && (0 != map.size())) {
            loginSet = getMenu("NMA_SETTING");
            sessionId = loginSet.get("sessionId");
            pw = loginSet.get("login_pwd");
            // Logs only whether the password is blank, printing "empty" or "***" instead of the
            // stored value.
            Log.e("widget", "pw:" + (StringHelper.isBlank(pw) ? "empty" : "***"));
            org_id = loginSet.get("ORG_ID");
            sid = loginSet.get("sid");
            login_name = loginSet.get("login_name");
            // The password is required only while the app is reported as running. If the app is
            // not running, the flow goes on to assignCacheData and widget() even with a blank pw.
            if (AndroidHelper.isAppRunning(WidgetInterActivity.this) && StringHelper.isBlank(pw)) {
                startActivity(new Intent(WidgetInterActivity.this, LoginActivity.class));
                finish();
            } else {
                //将后台数据缓存到cache中
                assignCacheData();
                widget();
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Created here rather than in onCreate, so every onStart builds a new helper on
        // appwidget.db.
        dbHelper = new AppwidgetDbHelper(this, "appwidget.db", null);
        widget();
    }


    private HashMap<String, String> getMenu(String filename) {
        // Mode 0 is a private preferences file; getAll returns an empty map when the file has no
        // entries.
        SharedPreferences settings = getSharedPreferences(filename, 0);
        return (HashMap<String, String>) settings.getAll();
    }

    /**
     * 处理widget传过来的数据
     */
    public void widget() {
        String fromWidget = this.getIntent().getStringExtra("from");
        String type = this.getIntent().getStringExtra("type");
        String Id = this.getIntent().getStringExtra("Id");
        String extfield = this.getIntent().getStringExtra("extfield");
        String user = this.getIntent().getStringExtra("user");
        String time = this.getIntent().getStringExtra("time");
        Log.e("widget", type);
        Intent intent = new Intent();
        // Acts only when the "from" extra is exactly "widget"; any other launch falls through
        // without starting or finishing anything.
        if (StringHelper.isNotBlank(fromWidget) && fromWidget.equals("widget")) {
            Cache.SID = sid;
            //获取登录后的返回值
            checkUpdate();
            // A blank password skips the type routing and opens MainActivity. A type matching none
            // of the branches starts nothing and leaves this activity open.
            if (StringHelper.isNotBlank(pw)) {
                if (type.equals("mail")) {
                    //邮件
                    intent.setClass(WidgetInterActivity.this, MailViewActivity.class);
                    // The action string is the type plus the item id; for example, a mail with Id
                    // 42 gets action "mail42", so each item's Intent carries its own action.
                    intent.setAction("mail" + Id);
                    intent.putExtra("mailId", Id);
                    intent.putExtra("from", "widget");
                    startActivity(intent);
                    finish();
                } else if (type.equals("eBulletin")) {
                    //公告
                    intent.setClass(WidgetInterActivity.this, NoticeViewActivity.class);
                    intent.setAction("eBulletin" + Id);
                    intent.putExtra("noticeId", Id);
                    intent.putExtra("from", "widget");
                    startActivity(intent);
                    finish();
                } else if (type.equals("docIn")) {
                    //收文
                    intent.setAction("doctIn" + Id);
                    intent.setClass(WidgetInterActivity.this, DocDealActivity.class);
                    intent.putExtra("docId", Id);
                    intent.putExtra("taskId", extfield);
                    intent.putExtra("from", "widget");
                    intent.putExtra("time", time);
                    intent.putExtra("username", user);
                    // The document view is told the kind through fixed codes: incoming uses
                    // docKind 00I, outgoing uses 00U, and both use docType 00D.
                    intent.putExtra("docType", "00D");
                    intent.putExtra("docKind", "00I");
                    startActivity(intent);
                    finish();
                } else if (type.equals("docOut")) {
                    //发文
                    intent.setClass(WidgetInterActivity.this, DocDealActivity.class);
                    intent.setAction("docOut" + Id);
                    intent.putExtra("docId", Id);
                    intent.putExtra("docKind", "00U");
                    intent.putExtra("docType", "00D");
                    intent.putExtra("time", time);
                    intent.putExtra("username", user);
                    intent.putExtra("from", "widget");
                    intent.putExtra("taskId", extfield);
                    startActivity(intent);
                    finish();
                } else if (type.equals("meeting")) {
                    //会议
                    intent.setClass(WidgetInterActivity.this, MeetingViewActivity.class);
                    intent.setAction("meeting" + Id);
                    intent.putExtra("meetingId", Id);
                    intent.putExtra("from", "widget");
                    startActivity(intent);
                    finish();
                } else if (type.equals("2")) {
                    intent.setClass(WidgetInterActivity.this, MainActivity.class);
                    intent.putExtra("from", "widget");
                    startActivity(intent);
                    finish();
                }
            } else {
                startActivity(new Intent(WidgetInterActivity.this, MainActivity.class));
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is consumed, and it finishes the activity through a posted
        // runnable; repeats of a held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                WidgetInterActivity.this.finish();
            }
        });
    }

    /**
     * 手动重新登录 获取cookie
     */
    private void checkUpdate() {
        try {
            // Posts the saved login_name and pw to /resources/sys/login through AsyncHttpclient. A
            // successful response is parsed into the inherited resInfo, while failures and parse
            // errors are only logged.
            AsyncHttpclient.post("/resources/sys/login", new SysClient().userAuthParam(login_name, pw), new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        //解析响应数据
                        resInfo = getResult(responseString);
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    LogUtils.e(throwable.getMessage());
                }
            }, true);
        } catch (Exception ex) {
            LogUtils.e(ex.getMessage());
        }
    }

}
