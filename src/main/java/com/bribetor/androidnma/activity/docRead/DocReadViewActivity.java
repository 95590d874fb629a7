/*
 * Shows the detail of one incoming or outgoing document, chosen by the docKind extra, from the ids
 * passed in the launching intent. onCreate checks the extras, initLayout fills the header and top
 * bar, and docReadData posts the detail request. On success it fills docReadDetail, fieldList and
 * fileList, then updateUI builds the field rows and the attachment list and sets hasContent, which
 * viewContent later reads. The nested AsyncTask loads the same data through a blocking client call
 * and writes the same shared fields. Back navigation goes through back(), which may open
 * MainActivity before finishing.
 */
package com.bribetor.androidnma.activity.docRead;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.MainActivity;
import com.bribetor.androidnma.client.DocReadCilent;
import com.bribetor.androidnma.domain.FileInfo;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 公文收发查看
 */
public class DocReadViewActivity extends BaseActivity {

    ImageView flowsIv;
    ImageView optIv;
    ImageView okIv;
    ImageView attachIv;
    ImageView signIv;
    ImageView rollbackIv;
    ImageView contentIv;
    LinearLayout optll;

    private DocReadCilent client;// 客户端

    private String mUsername;
    private String mTime;

    private LinearLayout mRightLinearLayout;

    private String docId;
    private String docType;
    private String docKind;
    private String docTitle;

    Animation showaction;
    Animation hideaction;

    /**
     * Read from the intent in onCreate; back() uses it to open MainActivity when this activity is
     * not the task root.
     */
    private boolean bIfFromHome = false;// 从桌面列表跳出
    /**
     * Set to "GONE" by initDocReadField when the ATTACHMENT field's right is HIDDEN; updateUI
     * reads it afterwards to choose the attachment list's visibility.
     */
    private String fileRowViewVisible = "";

    private LinearLayout fieldsLayout;
    private LinearLayout filesLayout;
    /**
     * Stays false until updateUI reads IS_CONTENT, so tapping "正文" before loading finishes shows
     * "暂无正文".
     */
    private boolean hasContent;
    boolean menushowed;

    private List<Map<String, String>> fieldList = new ArrayList<>();
    /**
     * Both loaders append to this list; it starts empty when the activity is created.
     */
    private List<FileInfo> fileList = new ArrayList<>();// 附件信息列表
    /**
     * Raw map of the response's DOC_DETAIL; updateUI and viewContent read its IS_CONTENT and
     * CONTENT_VIEW_URL keys.
     */
    private Map docReadDetail/* 公文详细信息 */;


    private Button btnBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.app_doc_hand_sign_doc_detail);
        activity = this;

        docId = getIntent().getStringExtra("docId");
        docTitle = getIntent().getStringExtra("docTitle");
        docType = getIntent().getStringExtra("docType");
        docKind = getIntent().getStringExtra("docKind");
        mUsername = getIntent().getStringExtra("username");
        mTime = getIntent().getStringExtra("time");

        bIfFromHome = getIntent().getBooleanExtra("bIfFromHome", false);

        // docKind is dereferenced in initLayout and initDocReadField, and all three values go into
        // the request, so a blank one ends the screen here; the return keeps initLayout and the
        // request from running.
        if (StringHelper.isBlank(docId) || StringHelper.isBlank(docKind) || StringHelper.isBlank(docType)) {
            showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.ALERT, 0);
            finish();
            return;
        }
        client = new DocReadCilent();

        initLayout();

        docReadData();
    }

    /** 视图初始化 */
    private void initLayout() {
        /** 初始化公文标题栏用户名信息 */
        TextView tvtitle = (TextView) findViewById(R.id.tvtitle);
        tvtitle.setText(docTitle);

        TextView tvusername = (TextView) findViewById(R.id.tvusername);
        tvusername.setText(mUsername);

        TextView tvtime = (TextView) findViewById(R.id.tvtime);
        tvtime.setText(mTime);

        // A docKind equal to DOC_KIND_IN gives the title "收文查看", and any other value gives "发文查看";
        // the right-hand text "正文" opens the body.
        initCommonTopOptBar(new String[]{
                docKind.equals(Constants.DOC_KIND_IN) ? "收文查看" : "发文查看"
        }, "正文", true, false);

        commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewContent();
            }
        });

        commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        fieldsLayout = (LinearLayout) findViewById(R.id.layout_doc);
        filesLayout = (LinearLayout) findViewById(R.id.layout_file_list);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super finishes the activity, the click still runs back(), which posts its own
        // finish and may open MainActivity.
        commonTopOptBackTv.performClick();
    }

    public void updateUI() {
        // An empty detail map is treated as a failed load: a toast is shown and the screen closes
        // before any rows are built.
        if (docReadDetail.isEmpty()) {
            showToast(activity, "获取公文内容出错！", Constants.TOAST_TYPE.ALERT, 0);
            finish();
            return;
        }
        // Must come before the attachment block, since it sets fileRowViewVisible from the
        // ATTACHMENT field.
        initDocReadField();
        // The attachment rows and their visibility are set only when at least one file came back;
        // otherwise filesLayout keeps its layout default.
        if (fileList != null && fileList.size() > 0) {
            setFileRowView(filesLayout, this, fileList, 1);
            if (fileRowViewVisible.equals("GONE")) {
                filesLayout.setVisibility(View.GONE);
            } else {
                filesLayout.setVisibility(View.VISIBLE);
            }
        }
        // Only the exact string "1" enables viewing the body.
        hasContent = docReadDetail.get("IS_CONTENT").equals("1");

        // Only docType "00D" sends this broadcast, so receivers listening for REFRESH_APP_VIEW can
        // reload.
        if (StringHelper.isNotBlank(docType) && docType.equals("00D")) {
            sendBroadcast(new Intent("com.bribetor.REFRESH_APP_VIEW"));
        }

        //弹出框
        mRightLinearLayout = (LinearLayout) findViewById(R.id.app_doc_right_popupwindow_ll);
        // The right-side popup starts hidden each time the UI is rebuilt.
        mRightLinearLayout.setVisibility(View.GONE);

    }

    @Override
    public void forClick(View v) {
        // Layout buttons route here; btn_content does the same thing as the top bar's "正文" text.
        switch (v.getId()) {
            case R.id.btn_content: {
                viewContent();
            }
            break;

        }
    }

    /**
     * Hands CONTENT_VIEW_URL to any app that accepts ACTION_VIEW; if no app can handle the URI,
     * startActivity throws ActivityNotFoundException.
     */
    private void viewContent() {
        if (!hasContent) {
            showToast(activity, "暂无正文", Constants.TOAST_TYPE.ALERT, 0);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse((String) docReadDetail.get("CONTENT_VIEW_URL"));
            intent.setData(content_url);
            startActivity(intent);
        }
    }

    public void docReadData() {
        // Parameters come from DocReadCilent; the callbacks below fill the shared fields and then
        // call updateUI.
        AsyncHttpclient.post("/resources/doc/doc_read_detail", client.getDetailParams(docId, docType, docKind), new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                // Shown at start and dismissed in the finally of both callbacks, so it closes
                // whether the request succeeds, fails or throws.
                progressDialog = CustomProgressDialog.show(DocReadViewActivity.this, "", "数据加载中,请稍候...", true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Logging and the toast are wrapped so an exception there cannot skip the dialog
                // dismissal in finally.
                try {
                    LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误：" + throwable.getMessage());
                    showToast(activity, "获取数据失败!", Constants.TOAST_TYPE.ALERT, 1);
                } catch (Exception ex) {
                    LogUtils.e(ex.getMessage());
                } finally {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    resInfo = getResult(responseString);
                    // A success code of 0 is the only value accepted; anything else, or no parsed
                    // result, closes the screen with a tip.
                    if (resInfo != null && resInfo.getSuccess() == 0) {
                        docReadDetail = resInfo.getMap("DOC_DETAIL");
                        // Replaces the list, so fields from the last response are the ones shown.
                        fieldList = resInfo.getList("DOC_FIELD");
                        List<Map<String, String>> flist = resInfo.getList("DOC_FILE");
                        //文件内容
                        if (flist != null && flist.size() > 0) {
                            for (int j = 0; j < flist.size(); j++) {
                                FileInfo fileInfo = new FileInfo();
                                fileInfo.setFileId(flist.get(j).get("DOC_FILE_ID"));
                                fileInfo.setFileName(flist.get(j).get("DOC_FILE_NAME"));
                                fileInfo.setFileType(flist.get(j).get("DOC_FILE_TYPE"));
                                fileInfo.setFileSize(flist.get(j).get("DOC_FILE_SIZE"));
                                fileInfo.setaUrl(flist.get(j).get("DOC_FILE_URL"));
                                fileList.add(fileInfo);
                            }
                        }
                        updateUI();
                    } else {
                        // Falls back to a fixed message when the inherited msg is blank.
                        if (StringHelper.isBlank(msg))
                            msg = "数据获取失败！";
                        requestFailTips(resInfo, msg);
                        finish();
                    }
                } catch (Exception e) {
                    // Any parse or UI error during success handling is reported as a failed load
                    // and closes the screen.
                    e.printStackTrace();
                    requestFailTips(null, "数据获取失败！");
                    finish();
                } finally {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }

            }
        }, true);
    }

    /**
     * Inflates one label/value row per field entry that passes the filters below, in response
     * order.
     */
    private void initDocReadField() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        lp.setMargins(2, 2, 2, 2);
        for (int i = 0; i < fieldList.size(); i++) {
            Map<String, String> field = fieldList.get(i);
            String label = field.get("DOC_FIELD_NAME");
            // The ATTACHMENT entry is never shown as a row; it only decides whether the attachment
            // list is shown. A right of HIDDEN gives "GONE", and any other right gives "".
            if (label != null && label.equals("ATTACHMENT")) {
                String right = field.get("DOC_FIELD_RIGHT");
                if (right != null && right.equals("HIDDEN")) {
                    fileRowViewVisible = "GONE";
                } else {
                    fileRowViewVisible = "";
                }
                continue;
            }
            // Skips rows with a blank label, and when docKind equals DOC_TYPE also skips the "签收人"
            // and "公文种类" rows.
            if (StringHelper.isBlank(label) || (docKind.equals(Constants.DOC_TYPE) && (label.equals("签收人") || label.equals("公文种类")))) {
                continue;
            }
            // Any other field whose right is HIDDEN gets no row.
            if (null != field.get("DOC_FIELD_RIGHT") && field.get("DOC_FIELD_RIGHT").toString().equals("HIDDEN")) {
                continue;
            }
            String text = field.get("DOC_FIELD_VALUE");
            LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.app_doc_fields, null);
            // Each row is at least as tall as the edit_height dimension.
            view.setMinimumHeight((int) getResources().getDimension(R.dimen.edit_height));
            ((TextView) view.findViewById(R.id.tv_label)).setText(label);
            ((TextView) view.findViewById(R.id.tv_title)).setText(text);
            fieldsLayout.addView(view, LP_FW);
        }
        fieldsLayout.setVisibility(View.VISIBLE);
    }

    private void back() {
        // Posted to the handler so it runs after the current click or back event returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With no activity below this one, MainActivity is opened so closing this screen
                // does not leave the app.
                if (isTaskRoot()) {
                    intent = new Intent(activity, MainActivity.class);
                    startActivity(intent);
                } else {
                    if (bIfFromHome)// 从桌面列表跳出
                    {
                        startActivity(new Intent(DocReadViewActivity.this, MainActivity.class));
                    }
                }
                // RESULT_OK is set on every back path before finishing.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Blocking version of docReadData: doInBackground calls client.getDetail off the main thread
     * and fills the same fields, then onPostExecute runs on the main thread to build the UI or
     * close.
     */
    private class DocReadDetailTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * Shadows the activity's msg; holds the server message for onPostExecute.
         */
        private String msg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = CustomProgressDialog.show(DocReadViewActivity.this, "", "数据加载中,请稍候...", true);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                resInfo = client.getDetail(docId, docType, docKind);
                if (resInfo != null && resInfo.getSuccess() == 0) {
                    docReadDetail = resInfo.getMap("DOC_DETAIL");
                    fieldList = resInfo.getList("DOC_FIELD");

                    List<Map<String, String>> flist = resInfo.getList("DOC_FILE");
                    //文件内容
                    if (flist != null && flist.size() > 0) {
                        for (int j = 0; j < flist.size(); j++) {
                            FileInfo fileInfo = new FileInfo();
                            fileInfo.setFileId(flist.get(j).get("DOC_FILE_ID"));
                            fileInfo.setFileName(flist.get(j).get("DOC_FILE_NAME"));
                            fileInfo.setFileType(flist.get(j).get("DOC_FILE_TYPE"));
                            fileInfo.setFileSize(flist.get(j).get("DOC_FILE_SIZE"));
                            fileInfo.setaUrl(flist.get(j).get("DOC_FILE_URL"));
                            fileList.add(fileInfo);
                        }
                    }
                    // True is returned only from this branch, so onPostExecute calls updateUI only
                    // after a successful response.
                    return true;
                } else {
                    // The server's message is kept so onPostExecute can show it before finishing.
                    msg = resInfo.getMsg();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(activity, e.getMessage(), Constants.TOAST_TYPE.ALERT, 0);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                // On false, the stored message is shown and the screen is closed.
                if (result) {
                    updateUI();
                } else {
                    showToast(activity, msg, Constants.TOAST_TYPE.INFO, 0);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(activity, e.getMessage(), Constants.TOAST_TYPE.INFO, 0);
            } finally {
                // The dialog is dismissed whether updateUI completed or threw.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    }
}
