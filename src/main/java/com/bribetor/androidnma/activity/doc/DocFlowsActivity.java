/*
 * Shows the approval flow of one document, as records laid out in a vertical list. The docId,
 * docKind and docType extras come from the launching intent; if docId is missing or empty, the
 * activity shows a toast and finishes. Otherwise it posts to the flow_list endpoint. On success,
 * each map under FLOWS becomes an inflated row with the flow name, state and split type, plus one
 * HTML text per handling record in FLOW_VO. Each row's marker is then coloured by its state. The
 * progress dialog opens in onStart and is dismissed in the finally block of both the failure and
 * the success callbacks.
 */
package com.bribetor.androidnma.activity.doc;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.DocClient;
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

public class DocFlowsActivity extends BaseActivity {
    private LinearLayout mDocLayout;
    private DocClient mClient;
    /**
     * Starts empty and is replaced by the server's FLOWS list; rows are built from it in server
     * order.
     */
    private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
    private String mDocId;
    private String mDocKind;
    private String mDocType;
    private String mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_doc_flows);
        // Inherited field that the response callbacks use as the toast context.
        activity = this;
        // 获取传过来的值
        mDocId = this.getIntent().getStringExtra("docId");
        mDocKind = this.getIntent().getStringExtra("docKind");
        mDocType = this.getIntent().getStringExtra("docType");
        mClient = new DocClient();
        // Covers both a missing extra (null) and an empty one, so the request is never sent
        // without an id.
        if (mDocId != null && !mDocId.equals("")) {
            // Must run before loading, because getFlows adds every row into mDocLayout, which is
            // looked up here.
            initLayout();
            loadFlowsData();
        } else {
            showToast(activity, "参数传递错误！", Constants.TOAST_TYPE.ALERT, 0);
            finish();
        }
    }

    private void initLayout() {
        // A single right-side menu label is passed to the inherited top bar builder.
        String menuStr[] = {getResources().getString(R.string.app_doc_right_look)};
        initCommonTopOptBar(menuStr, null, false, false);
        mDocLayout = (LinearLayout) findViewById(R.id.layout_doc);
    }

    // 动态添加公文详情
    private void getFlows(Map m) {
        // Inflated without a parent; the row gets its layout parameters only when it is added with
        // LP_FW.
        LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.app_doc_flows_item, null);
        ViewHolder hd = new ViewHolder();
        hd.name = (TextView) ll.findViewById(R.id.tv_name);
        hd.state = (TextView) ll.findViewById(R.id.tv_state);
        hd.branch = (TextView) ll.findViewById(R.id.tv_branch);
        hd.dealInfo = (LinearLayout) ll.findViewById(R.id.layout_doc);
        hd.name.setText((String) m.get("FLOW_NAME"));
        hd.state.setText((String) m.get("FLOW_STATE"));
        hd.branch.setText((String) m.get("FLOW_SPLIT_TYPE"));
        // FLOW_VO must be a list of maps. If it is absent, vo.size() throws, and the exception
        // reaches onSuccess's catch, which shows the failure tip and closes the activity.
        List vo = (List) m.get("FLOW_VO");
        for (int i = 0; i < vo.size(); i++) {
            Map msg = (Map) vo.get(i);
            StringBuffer sb = new StringBuffer();
            // Each handling record becomes one block of handler, time and state lines between two
            // horizontal rules, and Html.fromHtml renders it into a TextView.
            sb.append("<hr/>").append("&nbsp;&nbsp&nbsp;&nbsp;办理人  " + msg.get("USER_NAME") + " <br>").append("办理时间  " + msg.get("DEAL_TIME") + " <br>")
                    .append("办理状态  " + msg.get("DEAL_STATE") + " <br>").append("<hr/>");
            TextView tv = new TextView(this);
            tv.setText(Html.fromHtml(sb.toString()));
            tv.setTextColor(getResources().getColor(R.color.black));
            hd.dealInfo.addView(tv, LP_FW);
        }

        // Runs after the text views are filled, because changeColor looks up the marker and flow
        // views inside this inflated row.
        changeColor(ll, (String) m.get("FLOW_STATE"));
        mDocLayout.addView(ll, LP_FW);
    }

    /**
     * Holds view references only while one row is being filled; nothing keeps or reuses it.
     */
    private class ViewHolder {
        public TextView name;
        public TextView state;
        public TextView branch;
        public LinearLayout dealInfo;
    }

    /**
     * 加载数据
     */
    public void loadFlowsData(){
        // Request parameters come from DocClient built from the three intent values; all rendering
        // happens in onSuccess.
        AsyncHttpclient.post("/resources/doc/flow_list",
                mClient.getFlowsParams(mDocId,mDocKind,mDocType), new TextHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        progressDialog = CustomProgressDialog.show(DocFlowsActivity.this, "", "数据加载中,请稍候...", true);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        try {
                            // If throwable is null this line throws; the catch logs that error and
                            // the finally still dismisses the dialog.
                            LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误：" + throwable.getMessage());
                            showToast(activity,"获取数据失败!",Constants.TOAST_TYPE.ALERT,Toast.LENGTH_LONG);
                        }catch (Exception e) {
                            LogUtils.e(e.getMessage());
                        }finally {
                            if(progressDialog != null){
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            resInfo = getResult(responseString);
                            // A success code of 0 means the call worked; any other code, or a null
                            // result, takes the failure branch.
                            if (resInfo != null && resInfo.getSuccess() == 0) {
                                mList = resInfo.getList("FLOWS");
                                for (Map m : mList) {
                                    getFlows(m);
                                }
                            } else {
                                // msg is an inherited field that nothing here sets; when it is
                                // blank, the default failure text is shown.
                                if (StringHelper.isBlank(msg)) {
                                    msg = "数据获取失败！";
                                }
                                requestFailTips(resInfo, msg);
                                // Closes the screen after the tip, so a failed load never leaves
                                // an empty flow list open.
                                DocFlowsActivity.this.finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            requestFailTips(null, "数据获取失败！");
                            DocFlowsActivity.this.finish();
                        } finally {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }
    },true);
    }
    /**
     * Loads the same data by calling DocClient.getFlowList directly on a background thread, then
     * renders on the UI thread in onPostExecute. It uses its own msg field rather than the
     * activity's.
     */
    private class LoadDataTask extends AsyncTask<String, Integer, Boolean> {
        private String msg="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mClient = new DocClient();
            progressDialog = CustomProgressDialog.show(DocFlowsActivity.this, "", "数据加载中,请稍候...", true);
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            try {
                // Runs off the UI thread, so it only stores the result in mList; views are touched
                // later in onPostExecute.
                resInfo = mClient.getFlowList(mDocId, mDocKind, mDocType);
                if (resInfo != null && resInfo.getSuccess() == 0) {
                    mList = resInfo.getList("FLOWS");
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Keeps the exception text so the failure tip can show it instead of the default
                // message.
                msg = e.getMessage();
                return false;
            }

        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                if (result) {
                    for (Map m : mList) {
                        getFlows(m);
                    }
                } else {
                    if (StringHelper.isBlank(msg)) {
                        msg = "数据获取失败！";
                    }
                    // Also runs when the call returned a non-zero success code, in which case msg
                    // is still empty and the default text is used.
                    requestFailTips(resInfo, msg);
                    DocFlowsActivity.this.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                requestFailTips(null, "数据获取失败！");
                DocFlowsActivity.this.finish();
            } finally {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

        }

    }

    /**
     * Sets each row's marker by state: done is blue, in progress is green, not handled is red. In
     * progress also turns the flow area white and recolours its text. Any other state leaves the
     * layout defaults, and a null state throws.
     */
    private void changeColor(LinearLayout view, String dealState) {
        ImageView ivround = (ImageView) view.findViewById(R.id.ivround);
        LinearLayout layflow = (LinearLayout) view.findViewById(R.id.layflow);
        if (dealState.equals("办理完")) {
            ivround.setBackgroundResource(R.mipmap.app_doc_flow_blue);
        } else if (dealState.equals("办理中")) {
            ivround.setBackgroundResource(R.mipmap.app_doc_flow_green);
            layflow.setBackgroundColor(getResources().getColor(R.color.white));
            // Visits every child of layflow except the last one. Each child is expected to be a
            // LinearLayout whose first two children are TextViews; a child of any other shape
            // throws, and the empty catch skips it.
            for (int i = 0; i < layflow.getChildCount() - 1; i++) {
                try {
                    LinearLayout ly = (LinearLayout) layflow.getChildAt(i);

                    TextView v = (TextView) ly.getChildAt(0);
                    TextView v1 = (TextView) ly.getChildAt(1);
                    v.setTextColor(getResources().getColor(R.color.black));
                    v1.setTextColor(getResources().getColor(R.color.app_doc_flows_doing_edit_content));
                } catch (Exception e) {

                }
            }
        } else if (dealState.equals("未办理")) {
            ivround.setBackgroundResource(R.mipmap.app_doc_flow_red);
        }
    }

    /**
     * Maps the three state strings to green, orange and gray; any other string gives transparent.
     */
    private int getBgColor(String dealState) {
        if (dealState.equals("办理完")) {
            return getResources().getColor(R.color.green);
        } else if (dealState.equals("办理中")) {
            return getResources().getColor(R.color.orange);
        } else if (dealState.equals("未办理")) {
            return getResources().getColor(R.color.gray);
        } else {
            return getResources().getColor(R.color.transparent);
        }
    }

}
