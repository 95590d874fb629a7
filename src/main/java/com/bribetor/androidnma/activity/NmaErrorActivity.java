/*
 * Error-report screen opened with the error text in the "msg" extra. The report button leads to a
 * restart and the close button or Back leads to a quit. If the checkbox is ticked, a description
 * is required, and the log and description are sent on a worker thread with a progress dialog. If
 * it is not ticked, the log is still sent in the background whenever a network is available. The
 * worker then posts mMsg to the handler, which quits or restarts according to msg.what.
 */
package com.bribetor.androidnma.activity;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.bribetor.androidnma.client.SysClient;
import com.bribetor.util.CompleteQuit;
import com.bribetor.zsyl.glb.R;

public class NmaErrorActivity extends BaseActivity {
    private ProgressDialog mProgressDialog;
    private CheckBox mRreportCB;
    private EditText mUserIdeaET;
    private String mMessage;
    private String mIdea;
    /**
     * what holds the action (1 restart, -1 quit); obj is set to true only after a successful
     * upload.
     */
    private Message mMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_report_error);
        mMessage = getIntent().getStringExtra("msg");
        mUserIdeaET = (EditText) findViewById(R.id.et_user_idea);
        mRreportCB = (CheckBox) findViewById(R.id.ckb_report);
    }


    @Override
    public void forClick(View v) {
        if (v.getId() == R.id.btn_report) {
            // Code 1 means restart after the report is handled; -1 below means quit.
            report(1);
        } else if (v.getId() == R.id.btn_close) {
            report(-1);
        }
    }


    @Override
    public void onBackPressed() {
        // After the normal back handling, the whole app is shut down.
        super.onBackPressed();
        //杀应用进程，关闭应用
        quit();
    }

    /**
     * 提交错误日志
     *
     * @param code
     */
    private void report(int code) {
        mMsg = new Message();
        mMsg.what = code;
        mIdea = mUserIdeaET.getText().toString();
        // sid and sessionId are read from BaseActivity's init params and passed with the log.
        final String sid = (String) getInitParams().get("sid");
        final String sessionId = (String) getInitParams().get("sessionId");
        if (mRreportCB.isChecked()) {// 上传record
            // An empty description blocks submission: no message is sent, so the screen stays
            // open.
            if (mUserIdeaET.getText() == null || mUserIdeaET.getText().toString().equals("")) {
                mUserIdeaET.requestFocus();
                mUserIdeaET.setError("请您输入问题描述!");
            } else {
                if (isNetConected()) {
                    mProgressDialog = ProgressDialog.show(this, "", "正在提交数据,请稍候...", true);
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                new SysClient().logOff(sid, mMessage, mIdea, sessionId);
                                // Reached only if logOff returns without throwing; the handler
                                // then shows the success toast.
                                mMsg.obj = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Sent even after a failed upload, so the app still quits or restarts.
                            handler.sendMessage(mMsg);
                        }
                    }.start();
                } else {
                    // Offline with the box ticked: nothing is sent and the screen stays open for a
                    // retry.
                    Toast.makeText(this, "网络连接错误，请检查您的手机是否联网!", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Box unticked: the log and whatever text was typed are still sent, but with no dialog
            // and no success toast, since obj stays null.
            if (isNetConected()) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            new SysClient().logOff(sid, mMessage, mIdea, sessionId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handler.sendMessage(mMsg);
                    }
                }.start();
            } else {
                // Offline and unticked: the upload is skipped and the app quits or restarts at
                // once.
                handler.sendMessage(mMsg);
            }
        }
    }

    /**
     * Created on the main thread, so handleMessage runs on the UI thread and can dismiss the
     * dialog and show toasts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            switch (msg.what) {
                case -1:
                    quit();
                    break;
                case 1:
                    restart();
                    break;
                default:
                    break;
            }
            if (msg.obj != null && (Boolean) msg.obj) {
                Toast.makeText(NmaErrorActivity.this, "错误报告提交成功!", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 重启应用
     */
    private void restart() {
        try {
            // Pauses the UI thread for 500 ms before relaunching.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            Intent mIntent = new Intent();
            // Starts LoginActivity by class name with the MAIN action, so it opens as a fresh
            // launch.
            ComponentName comp = new ComponentName(getPackageName(), "com.bribetor.androidnma.activity.LoginActivity");
            mIntent.setComponent(comp);
            mIntent.setAction("android.intent.action.MAIN");
            startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the launch succeeded.
        finish();
    }

    /**
     * 杀应用进程，关闭应用
     */
    @Override
    protected void quit() {
        // 杀进程
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Asks the ActivityManager to restart this app's package before the activity stack is
        // cleared.
        am.restartPackage(getPackageName());
        finish();
        // 清空Activity队列
        CompleteQuit.getInstance().exitAll(true);
    }

    /**
     * 简单判断网络连接是否有效(可根据业务需求再完善)
     *
     * @return
     */
    private boolean isNetConected() {
        try {
            ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cManager.getActiveNetworkInfo();
            // True only when an active network is present and available; any exception returns
            // false.
            if (info != null && info.isAvailable()) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }
}
