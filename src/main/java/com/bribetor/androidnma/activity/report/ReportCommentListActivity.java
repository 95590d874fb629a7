/*
 * Loads and posts the comments of one report, with pull-to-refresh paging and an input bar at the
 * bottom of the screen. onCreate reads the report id and sub-type from the intent extras and
 * closes the screen if the id is blank; otherwise init wires the views and getCmtListData loads
 * the first page. Pulling down resets paging to page 1, and pulling up keeps the current page
 * number. Each successful load replaces the rows in list with the returned page and moves pageNum
 * forward, so the pageNum, mPullOrUp and progressDialog fields are shared across requests. Posting
 * a comment sends it to the save endpoint, marks the result RESULT_OK and then reloads the list.
 */
package com.bribetor.androidnma.activity.report;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.ReportCommentListAdapter;
import com.bribetor.androidnma.client.ReportClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants.TOAST_TYPE;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * @function:报告评论列表
 */
public class ReportCommentListActivity extends BaseActivity {

    /**
     * Request code that onActivityResult compares against before it resets paging and reloads the
     * comments.
     */
    public static final int REPORT_COMMENT_LIST = 1;
    private ReportCommentListAdapter adapter;
    // 总的页数
    private int TOTAL_PAGE = 0;
    private Button topBtnBack;
    private Button topBtnOpt;
    private EditText bottomEditText;
    private TextView bottomTv;
    /**
     * The same ReportClient builds the request parameters for both posting and listing, and also
     * runs the blocking fetch in getCmtListAsync.
     */
    private ReportClient client = new ReportClient();
    /**
     * Backing rows for the adapter. The loaders clear and refill this same instance and never
     * reassign it, so the adapter built in init keeps seeing it.
     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    // 报告id
    private String id;
    // 报告类型
    private String reportType = "";
    /**
     * Direction of the current refresh: "00A" for pull-down (reload from page 1) and "00B" for
     * pull-up (load the next page). It decides how pageNum is advanced after a load.
     */
    private String mPullOrUp = "00A";
    /**
     * Error text kept between requests. The fallback message is only written when it is blank, so
     * the first value stored here is reused by later failures.
     */
    private String msg;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry even though the comment EditText is on screen.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.report_comment_list);
        activity = this;
        bundle = getIntent().getExtras();
        id = (String) bundle.get("reportId");
        reportType = (String) bundle.get("subType");
        // Without a report id no request can be built, so the screen shows an alert and finishes
        // before init or any network call runs.
        if (StringHelper.isBlank(id)) {
            showToast(activity, "参数传递错误!", TOAST_TYPE.ALERT, 0);
            finish();
        } else {
            init();
            getCmtListData();
        }
    }

    public void init() {
        initCommonTopOptBar(new String[]{"评论列表"}, "", false, false);
        // When the sub-type is "00A" the top back link is hidden, so that path never reaches
        // ReportViewActivity.
        if (reportType.equals("00A")) {
            commonTopOptBackTv.setVisibility(View.GONE);
        }
        // 底部栏
        bottomTv = (TextView) findViewById(R.id.report_view_bottom_btn);
        bottomEditText = (EditText) findViewById(R.id.report_view_bottom_edt);
        // 评论
        bottomTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = bottomEditText.getText().toString().trim();
                // Rejects blank text and any text containing '<' or '>'. For those characters it
                // selects the first occurrence so the user can see what to remove.
                if (StringHelper.isBlank(content)) {
                    showToast(activity, "请输入评论内容!", TOAST_TYPE.ALERT, 0);
                } else if (content.indexOf("<") > -1) {
                    showToast(activity, "请不要输入特殊字符!", TOAST_TYPE.ALERT, 0);
                    bottomEditText.setSelection(content.indexOf("<"), content.indexOf("<") + 1);
                } else if (content.indexOf(">") > -1) {
                    showToast(activity, "请不要输入特殊字符!", TOAST_TYPE.ALERT, 0);
                    bottomEditText.setSelection(content.indexOf(">"), content.indexOf(">") + 1);
                } else {
                    // The keyboard is hidden only after a valid submit; rejected input leaves it
                    // open for editing.
                    submitCommentData();
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(bottomEditText.getWindowToken(), 0);
                }
            }
        });
        mPullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_to_refresh_listview);
        // 无数据页面
        mListViewNoDataLL = (LinearLayout) this.findViewById(R.id.listview_nodata);
        mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
        mListViewNoDataLL.setVisibility(View.GONE);
        // Both pull directions are allowed at first; getCmtListData later narrows this to
        // pull-down only when the server returns an empty NEXT_PAGE.
        mPullToRefreshListView.setMode(Mode.BOTH);
        // 设置适配器
        adapter = new ReportCommentListAdapter(activity, list);
        mPullToRefreshListView.setAdapter(adapter);
        ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(true, false);    //下拉刷新
        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true); //上拉加载更多
        endLabels.setPullLabel("上拉加载更多...");
        startLabels.setPullLabel("下拉刷新...");
        mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The mode name tells which edge started the refresh. Pull-from-start resets
                // pageNum to "1", while pull-from-end leaves pageNum as set by the last load, so
                // that value is requested.
                if (mPullToRefreshListView.getCurrentMode().name().equals("PULL_FROM_START")) {
                    mPullOrUp = "00A";
                    pageNum = "1";
                } else {
                    mPullOrUp = "00B";
                }
                getCmtListData();
            }
        });
        // 返回报告详情
        commonTopOptBackTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reopens the report detail with the same extras instead of just popping back,
                // then closes this screen with RESULT_CANCELED.
                intent = new Intent(activity,
                        ReportViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * A hardware back press always reports RESULT_CANCELED, so the caller gets RESULT_OK only from
     * a successful comment post.
     */
    public void onBackPressed() {
        this.setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * 发表评论
     */
    public void submitCommentData() {
        // Sends the raw EditText text to the save endpoint; the checks in the click listener ran
        // on the trimmed copy.
        AsyncHttpclient.post("/resources/comment/save", client.addCommentParams(id,
                bottomEditText.getText().toString()), new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(activity, "提交评论失败!", TOAST_TYPE.ALERT, 0);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    resInfo = getResult(responseString);
                    // A success code of 0 means the post was accepted. The result intent carries
                    // the report id, and the input is cleared so the same text is not sent twice.
                    if (resInfo != null && resInfo.getSuccess() == 0) {
                        showToast(activity, "提交评论成功!", TOAST_TYPE.INFO, 0);
                        // 设置返回结果
                        intent = new Intent(activity,
                                ReportCommentListActivity.class);
                        intent.putExtra("id", id);
                        setResult(RESULT_OK, intent);
                        bottomEditText.setText("");
                    } else {
                        // Falls back to a generic failure message only when msg holds no earlier
                        // text.
                        if (StringHelper.isBlank(msg)) {
                            msg = "提交评论失败!";
                        }
                        requestFailTips(resInfo, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    requestFailTips(null, "提交评论失败!");
                } finally {
                    // This handler starts no dialog of its own; it dismisses whatever dialog the
                    // list loader left in the shared field.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
                // 重新获取报告下的所有评论
                getCmtListData();
            }
        }, true);
    }

    /**
     * 获取报告下所有评论
     */
    public void getCmtListData() {
        // Requests the page named by pageNum. How pageNum changes afterwards depends on mPullOrUp.
        AsyncHttpclient.post("/resources/comment/list", client.getCommentListParams(id, pageNum),
                new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        mListViewNoDataLL.setVisibility(View.GONE);
                        // Only creates a dialog when none is stored, so overlapping loads reuse
                        // one dialog reference.
                        if (progressDialog == null) {
                            progressDialog = CustomProgressDialog.show(activity, "", "正在加载数据，请稍候...", true);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        showToast(activity, "获取评论列表失败!", TOAST_TYPE.ALERT, 0);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Ends the pull animation on transport failure; otherwise the list would
                        // stay in its refreshing state.
                        mPullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            resInfo = getResult(responseString);
                            if (resInfo != null && resInfo.getSuccess() == 0) {
                                List<Map<String, String>> tmpList = resInfo
                                        .getList("COMMON_LIST");
                                // 获取下页面编号
                                pageNextNum = resInfo.getString("NEXT_PAGE");
                                // An empty NEXT_PAGE means no further page exists, so pull-up is
                                // switched off. Any other value re-enables both directions.
                                if (pageNextNum.equals("")) {
                                    mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
                                } else {
                                    mPullToRefreshListView.setMode(Mode.BOTH);
                                }
                                // Accepts any non-null page except an empty first page. Example:
                                // an empty list with pageNum "1" shows the no-data toast and
                                // leaves the rows untouched, while an empty list with pageNum "3"
                                // clears the rows.
                                if (tmpList != null
                                        && !(tmpList.size() == 0 && pageNum.equals("1"))) {
                                    // 根据上拉下拉更新当前页面编号
                                    if (mPullOrUp.equals("00B")) {
                                        // Pull-up moves one page forward from the page just
                                        // requested, so "2" becomes "3". Pull-down just loaded
                                        // page 1, so the next page is "2".
                                        pageNum = String.valueOf(Integer
                                                .parseInt(pageNum) + 1);
                                    } else {
                                        pageNum = "2";
                                    }
                                    // Rows are replaced rather than appended, so the view shows
                                    // only the most recent page.
                                    list.clear();
                                    for (Map<String, String> map : tmpList) {
                                        list.add(map);
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showToast(activity, "评论暂无数据!", TOAST_TYPE.ALERT, 0);
                                }
                            } else {
                                if (StringHelper.isBlank(msg)) {
                                    msg = "获取评论列表失败!";
                                }
                                requestFailTips(resInfo, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            requestFailTips(null, "获取评论列表失败!");
                        } finally {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            // The no-data layout is shown only when no rows remain after the
                            // attempt, including failed and empty responses.
                            if (list.size() == 0) {
                                mListViewNoDataLL.setVisibility(View.VISIBLE);
                            }
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }
                }, true);
    }

    /**
     * Older blocking form of the same list load. It runs client.getCommentList off the UI thread
     * and then applies the result on the UI thread, using the same shared fields.
     */
    public class getCmtListAsync extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            mListViewNoDataLL.setVisibility(View.GONE);
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.show(activity,
                        "", "正在加载数据，请稍候...", true);
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean success = false;
            try {
                // On pull-up this moves pageNum forward before the request is sent, and
                // onPostExecute moves it again after a successful load.
                if (mPullOrUp.equals("00B")) {
                    pageNum = String.valueOf(Integer.parseInt(pageNum) + 1);
                }
                // resInfo is written on the background thread and read in onPostExecute, which the
                // AsyncTask contract runs after doInBackground returns.
                resInfo = client.getCommentList(id, pageNum);
                if (resInfo != null && resInfo.getSuccess() == 0) {
                    success = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Only exceptions set this message; a server-side failure leaves msg unchanged for
                // onPostExecute.
                msg = "数据加载失败!";
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (result) {
                    List<Map<String, String>> tmpList = resInfo
                            .getList("COMMON_LIST");
                    // 获取下页面编号
                    pageNextNum = resInfo.getString("NEXT_PAGE");
                    if (pageNextNum.equals("")) {
                        mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
                    } else {
                        mPullToRefreshListView.setMode(Mode.BOTH);
                    }
                    if (tmpList != null
                            && !(tmpList.size() == 0 && pageNum.equals("1"))) {
                        // 根据上拉下拉更新当前页面编号
                        if (mPullOrUp.equals("00B")) {
                            pageNum = String.valueOf(Integer
                                    .parseInt(pageNum) + 1);
                        } else {
                            // Unlike getCmtListData, a pull-down here sets pageNum back to "1"
                            // instead of "2".
                            pageNum = "1";
                        }
                        list.clear();
                        for (Map<String, String> map : tmpList) {
                            list.add(map);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(activity, "评论暂无数据!", TOAST_TYPE.ALERT, 0);
                    }
                } else {
                    if (StringHelper.isBlank(msg)) {
                        msg = "获取评论列表失败!";
                    }
                    requestFailTips(resInfo, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                requestFailTips(null, "获取评论列表失败!");
            } finally {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (list.size() == 0) {
                    mListViewNoDataLL.setVisibility(View.VISIBLE);
                }
                mPullToRefreshListView.onRefreshComplete();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a RESULT_OK reply to REPORT_COMMENT_LIST triggers a reload, and paging state is
        // reset first so the reload starts from page 1.
        if (resultCode == RESULT_OK && requestCode == REPORT_COMMENT_LIST) {
            TOTAL_PAGE = 0;
            pageNextNum = "";
            pageNum = "1";
            list.clear();
            // adapter is created in init, which is skipped when onCreate finishes early, so it may
            // still be null here.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // 重新获取评论列表
            getCmtListData();
        }
    }
}
