/*
 * Hosts a configured web page in a WebView and lets its script download and open files through a
 * JavaScript bridge named "nma". onCreate binds DownService to the application context, and the
 * connection stores the service in downService, which downFile then uses. onDestroy unbinds it.
 * openFile resolves a name under filePath and uses isInFileDir to check that the result stays
 * inside that directory. It then opens the file in a viewer app, or calls the page's
 * checkIfDownload() when the file does not exist.
 */
package com.bribetor.androidnma.activity.yxwx;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.service.DownService;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.Cache;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.util.Constants;
import com.bribetor.zsyl.glb.R;

import java.io.File;

public class YxwxActivity extends BaseActivity {

    private WebView webView;
    /**
     * The base directory is the external storage root plus a configured path. openFile and
     * isInFileDir both resolve names against it.
     */
    public final String filePath = Environment.getExternalStorageDirectory().getPath() + ConfigurationHelper.getPropertyByStr("client.filePath");
    private DownService downService;
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DownService.DownBinder binder = (DownService.DownBinder) service;
            downService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yw_yxwx_home);

        intent = new Intent(this, DownService.class);
        // The service is bound through the application context, so onDestroy must unbind through
        // the same context.
        getApplicationContext().bindService(intent, serviceConnection, BIND_AUTO_CREATE);

        webView = (WebView) findViewById(R.id.yxwx_index);
        WebSettings webSettings = webView.getSettings();
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl keeps followed links inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
        // The page receives the current account as the userId query parameter.
        webView.loadUrl(ConfigurationHelper.getPropertyByStr("yxwx.url") + "?skin=style_guanli&userId=" + Cache.USER_ACCOUNT);
        webView.addJavascriptInterface(new JavaScriptInterface(), "nma");
    }

    @Override
    protected void onDestroy() {
        getApplicationContext().unbindService(serviceConnection);
        super.onDestroy();
    }

    private class JavaScriptInterface {
        @JavascriptInterface
        public void downFile(String url, String filepath, String wholeName) {
            // downService is set only once onServiceConnected has run, and the arguments 4 and
            // false are passed as given.
            downService.fileDown(4, url, filepath, wholeName, false);
        }

        @JavascriptInterface
        public void openFile(String fileName) {
            try {
                File file = null;
                // A null or empty name leaves file null, which leads to the parameter-error toast.
                if (null != fileName && !fileName.equals("")) {
                    file = new File(filePath + "/" + fileName);
                    if (!isInFileDir(file)) {
                        file = null;
                    }
                }
                if (null != file) {
                    if (!file.exists()) {
                        //文件不存在
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:checkIfDownload()");
                            }
                        });
                    } else {
                        openLocFile(file, fileName);
                    }
                } else {
                    showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.INFO, 1);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void showProgress() {
            progressDialog = CustomProgressDialog.show(YxwxActivity.this, "", "数据加载中,请稍候...", true);
        }
    }

    /**
     * Canonical paths resolve "..". With base /sdcard/d, the name "../x" resolves to /sdcard/x and
     * is rejected. /sdcard/dd/x is also rejected, because the prefix checked includes the trailing
     * separator. The IOException it can throw is caught in openFile.
     */
    private boolean isInFileDir(File file) throws java.io.IOException {
        String base = new File(filePath).getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    //打开本地文件
    private void openLocFile(File f, String fileName) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // The MIME type is derived from the file name and sets the type of the view intent.
            String type = AndroidHelper.getMIMEType(fileName);
            System.err.println("type=" + type);
            intent.setDataAndType(Uri.fromFile(f), type);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No application to view, ask to download one
            showToast(activity, "没有打开该类型文件的软件，请在软件市场下载相应软件进行安装后执行该操作!", Constants.TOAST_TYPE.INFO, 1);
        }
    }
}
