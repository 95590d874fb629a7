/*
 * Shows one whisper post with its answers in a pull-to-refresh list, and lets the user add an
 * answer and toggle the post's reported flag. onCreate reads the "news_id" extra, init wires the
 * views and adapter, and getSiyuDetail then loads the post and its first answers. The post becomes
 * element 0 of mDataList and answers follow it. Older answers are appended by pulling from the
 * end, a new answer is inserted at index 1, and a report toggle flips element 0 at once and
 * reverts if the request fails. A successful change sets isChanged, so back() sends a refresh
 * broadcast before finishing.
 */
package com.bribetor.androidnma.activity.minisns.siyu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.MinisnsSiyuViewAdapter;
import com.bribetor.androidnma.client.MinisnsClient;
import com.bribetor.androidnma.domain.Minisns;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 微社区-私语-详情
 */
public class SiyuViewActivity extends BaseActivity {
    /**
     * Builds the RequestParams for each whisper endpoint used below: view, answer_save, report and
     * answer_list.
     */
    private MinisnsClient mClient = new MinisnsClient();
    private String mSiyuId;
    private PullToRefreshListView mListView;
    private EditText mCommonEt;
    private Button mCommonBtn;
    private MinisnsSiyuViewAdapter mAdapter;
    /**
     * Shared with the adapter, so every change here is followed by notifyDataSetChanged. Once the
     * detail has loaded, index 0 holds the post header and indices 1 and up hold answers; code
     * below reads get(0) as the header and inserts new answers at 1.
     */
    private List<Minisns> mDataList = new ArrayList<Minisns>();
    /**
     * Number of answer pages loaded so far. It is 0 until the detail succeeds, set to 1 then, and
     * incremented only when a later page returns items; the next request asks for curPage + 1.
     */
    private int curPage = 0;//当前页码
    /**
     * Set to true only after a successful answer save or report request; back() reads it to decide
     * whether to broadcast.
     */
    private boolean isChanged = false; //数据是否有改变

    /**
     * Callback the adapter invokes with the post id, the header's current reported state as the
     * string "true" or "false", and the tapped view.
     */
    public interface ReportInterface{
        void report(String bizId,String isDec, View v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.minisns_siyu_view1);
        this.activity = this;

        // A missing or empty id shows a toast and finishes without calling init, so no views are
        // wired and no request is sent.
        if (TextUtils.isEmpty(getIntent().getStringExtra("news_id"))) {
            showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.INFO, 1);
            finish();
        } else {
            mSiyuId = getIntent().getStringExtra("news_id");
            // init must run first so mAdapter and mListView exist when the detail response arrives
            // and fills them.
            init();
            getSiyuDetail();
        }
    }

    private void init(){
        initCommonTopOptBar(new String[]{"私语"}, null, false, false);
        commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        mListView = (PullToRefreshListView) findViewById(R.id.minisns_siyu_view_lv);
        mCommonEt = (EditText) findViewById(R.id.minisns_siyu_view_comment_et);
        mCommonBtn = (Button) findViewById(R.id.minisns_siyu_view_comment_btn);

        // Loading more stays off until the detail response returns at least 20 answers, or a later
        // page reports a next page.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED); // 默认禁止下拉刷新
        mListView.getLoadingLayoutProxy(true, false).setPullLabel("松手刷新...");
        mAdapter = new MinisnsSiyuViewAdapter(activity, mDataList,new ReportInterface() {
            @Override
            public void report(final String bizId, final String isReported, final View v) {
                // Optimistic flip before the request: "false" (not yet reported) makes the header
                // reported, and any other value clears it. reportSiyuAsync later confirms or
                // reverts this.
                mDataList.get(0).setTopIsReported(isReported.equals("false"));
                mAdapter.notifyDataSetChanged();
                reportSiyuAsync(bizId, isReported, v);
            }
        });
        mListView.setAdapter(mAdapter);

        // 加载更多评论
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 设置刷新时显示的更新时间
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // After the detail load curPage is 1, so the first pull requests page "2".
                getCommentListAsync(String.valueOf(curPage + 1));
            }
        });
        // The button starts disabled because the input is empty; the TextWatcher below enables it
        // once text is typed.
        mCommonBtn.setEnabled(false);
        //新增评论
        mCommonBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentClick();
            }
        });
        // 新增评论输入框设置内容改变事件
        mCommonEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the raw length, so whitespace-only input enables the button; commentClick
                // trims the text and ignores blank content.
                if (mCommonEt.getText().length() > 0) {
                    mCommonBtn.setEnabled(true);
                    mCommonBtn.setBackgroundResource(R.drawable.mine_news_comment_send);
                } else {
                    mCommonBtn.setEnabled(false);
                    mCommonBtn.setBackgroundResource(R.drawable.mine_news_comment_send_no_text_normal);
                }
            }
        });
    }

    private void commentClick() {
        // Builds a local answer item from the cached user id and name and the trimmed text, hides
        // the keyboard, then posts it. Nothing happens for blank input.
        String commentContent = mCommonEt.getText().toString().trim();
        if (StringHelper.isNotBlank(commentContent)) {
            Minisns minisns = new Minisns();
            minisns.setItemUserId(Cache.SID);
            minisns.setItemUserName(Cache.USER_NAME);
            minisns.setItemContent(commentContent);
            minisns.setBizId(mSiyuId);

            //隐藏输入法
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mCommonEt.getWindowToken(), 0);

            SaveCommentAsync(minisns);
        }
    }

    /**
     * 发表评论
     */
    private void SaveCommentAsync(final Minisns commentInfo) {
        // On success the server's COMMENT_ID is stored on the local item, which is then shown
        // without reloading the list.
        RequestParams params = mClient.addSiyuAnswer(commentInfo.getBizId(), commentInfo.getItemContent());
        AsyncHttpclient.post("/resources/whisper/answer_save", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                progressDialog = CustomProgressDialog.show(activity, "", "正在保存私语,请稍候...", false);
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
                try {
                    LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误：" + throwable.getMessage());
                    requestFailTips(resInfo, "添加私语失败!");
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                } finally {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, String responseString) {
                try {
                    resInfo = getResult(responseString);
                    LogUtils.d(responseString);

                    // A success code of 0 is treated as success here and in every other handler in
                    // this class.
                    if (resInfo != null && resInfo.getSuccess() == 0) {
                        isChanged = true;
                        String commentId = resInfo.getString("COMMENT_ID");
                        commentInfo.setItemId(commentId); //设置分配的内容Id
                        // Index 1 places the newest answer directly below the post header at index
                        // 0; setSelection(1) scrolls to it.
                        mDataList.add(1, commentInfo);
                        mAdapter.notifyDataSetChanged();
                        mListView.getRefreshableView().setSelection(1);
                        // Clearing the text also fires afterTextChanged, which disables the button
                        // and restores its empty-state background.
                        mCommonEt.setText("");
                        mCommonBtn.setEnabled(false);
                    } else {
                        requestFailTips(resInfo, "添加私语失败!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    requestFailTips(null, "添加私语失败!");
                } finally {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        }, true);
    }

    /**
     * 根据Id获取私语详情
     */
    private void getSiyuDetail() {
        // Converts the response into one header item plus one item per answer, then marks page 1
        // as loaded.
        RequestParams params = mClient.getSiyuView(mSiyuId);
        AsyncHttpclient.post("/resources/whisper/view", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                progressDialog = CustomProgressDialog.show(activity, "", "正在加载数据,请稍候...", false);
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
                try {
                    LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误：" + throwable.getMessage());
                    showToast(activity, "获取数据失败!", Constants.TOAST_TYPE.ALERT, 1);
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                } finally {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, String responseString) {

                try {
                    resInfo = getResult(responseString);
                    if (resInfo != null && resInfo.getSuccess() == 0) {
                        String bizId = resInfo.getString("WHISPER_ID");

                        Minisns minisns = new Minisns();
                        minisns.setBizId(bizId);
                        minisns.setTopTitle(resInfo.getString("WHISPER_CONTENT"));
                        minisns.setTopTime(resInfo.getString("CREATE_TIME"));
                        minisns.setTopUserId(resInfo.getString("WHISPER_USER_ID"));
                        minisns.setTopUserName(resInfo.getString("WHISPER_USER_NAME"));
                        // An IS_REPORT value of "1" means reported; any other value means not
                        // reported.
                        minisns.setTopIsReported(resInfo.getString("IS_REPORT").equals("1"));// 当前记录是否已被点赞.0-未点赞;1-点赞
                        // Marks the post as the current user's own when the cached SID equals the
                        // poster's id.
                        minisns.setTopIsOwn(Cache.SID.equals(minisns.getTopUserId()));

                        List<Map<String, String>> commentList = resInfo.getList("ANSWER_LIST");
                        minisns.setTopCommentList(commentList);
                        // The header is added before the answers so it lands at index 0. The list
                        // is appended, not cleared, and this method is called only from onCreate.
                        mDataList.add(minisns);

                        if (commentList != null && commentList.size() > 0) {
                            for (Map commentInfo : commentList) {
                                Minisns minisns1 = new Minisns();
                                minisns1.setBizId(bizId);
                                minisns1.setItemUserId((String) commentInfo.get("ANSWER_USER_ID"));
                                minisns1.setItemUserName((String) commentInfo.get("ANSWER_USER_NAME"));
                                minisns1.setItemTime((String) commentInfo.get("WHISPER_ANSWER_TIME"));
                                // A null answer content becomes an empty string so the adapter
                                // always receives text.
                                minisns1.setItemContent((String) commentInfo.get("WHISPER_ANSWER_CONTENT") == null ? "" : ((String) commentInfo.get("WHISPER_ANSWER_CONTENT")));
                                mDataList.add(minisns1);
                            }
                        }
                        // A first page of 20 or more answers enables pulling from the end to load
                        // more; with 19 or fewer, loading more stays disabled.
                        if (commentList != null && commentList.size() >= 20) {
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        }
                        curPage = 1;
                        mAdapter.notifyDataSetChanged();
                    } else {
                        requestFailTips(resInfo, "获取详情数据失败!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    requestFailTips(null, "获取详情数据失败!");
                } finally {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        }, true);
    }

    /**
     * 喜欢与不喜欢
     * type为"true"时提交0，否则提交1
     */
    private void reportSiyuAsync(final String bizid, final String type, final View view) {
        // The server receives the opposite of the current state: type "true" (currently reported)
        // sends "0", and any other value sends "1".
        String type2=(type.equals("true"))?"0":"1";
        RequestParams params = mClient.reportSiyu(bizid, type2);
        AsyncHttpclient.post("/resources/whisper/report", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                // Disables the tapped view while the request runs so repeated taps cannot stack
                // toggles; both handlers re-enable it in finally.
                view.setEnabled(false);
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
                try {
                    LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误：" + throwable.getMessage());
                    showToast(activity, "操作失败!", Constants.TOAST_TYPE.ALERT, 1);
                    // Restores the state from before the optimistic flip in init: type "false"
                    // makes the header unreported again, and "true" makes it reported again.
                    mDataList.get(0).setTopIsReported(!type.equals("false"));
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                } finally {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    view.setEnabled(true);
                }
            }

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, String responseString) {
                try {
                    resInfo = getResult(responseString);
                    LogUtils.d(responseString);
                    if (resInfo != null && resInfo.getSuccess() == 0) {
                        isChanged = true;
                        // Sets the same value the optimistic flip already applied, so on success
                        // nothing visibly changes.
                        mDataList.get(0).setTopIsReported(type.equals("false"));
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // The toast shows the server message if there is one, otherwise any
                        // non-blank msg already held, otherwise a default text.
                        if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg())) {
                            msg = resInfo.getMsg();
                        } else if (StringHelper.isBlank(msg)) {
                            msg = "操作失败！";
                        }
                        showToast(activity, msg, Constants.TOAST_TYPE.ALERT, 1);

                        // Same revert as in onFailure: the header goes back to its state before
                        // the tap.
                        mDataList.get(0).setTopIsReported(!type.equals("false"));
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    view.setEnabled(true);
                }
            }
        }, true);
    }

    /**
     * 分页获取评论数据
     *
     * @param pageNo
     */
    private void getCommentListAsync(String pageNo) {
        // Appends one page of answers for this post after the existing items and updates curPage
        // and the pull mode from the response.
        RequestParams params = mClient.getSiyuAnswerList(mSiyuId, pageNo);
        AsyncHttpclient.post("/resources/whisper/answer_list", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
                try {
                    LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误：" + throwable.getMessage());
                    showToast(activity, "加载失败!", Constants.TOAST_TYPE.ALERT, 1);
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                } finally {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Ends the pull indicator even on failure; the mode is left unchanged, so the
                    // user can pull again to retry the same page.
                    mListView.onRefreshComplete();
                }
            }

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, String responseString) {
                // Starts empty so that an error response or exception leaves it empty, and the
                // finally block then disables further loading.
                String nextPage = "";
                try {
                    resInfo = getResult(responseString);
                    LogUtils.d(responseString);

                    if (resInfo != null && resInfo.getSuccess() == 0) {
                        List<Map<String, String>> commentList = resInfo.getList("ANSWER_LIST");
                        nextPage = resInfo.getString("NEXT_PAGE");

                        if (commentList != null && commentList.size() > 0) {
                            for (Map commentInfo : commentList) {
                                Minisns minisns1 = new Minisns();
                                minisns1.setBizId(mSiyuId);
                                minisns1.setItemUserId((String) commentInfo.get("ANSWER_USER_ID"));
                                minisns1.setItemUserName((String) commentInfo.get("ANSWER_USER_NAME"));
                                minisns1.setItemTime((String) commentInfo.get("WHISPER_ANSWER_TIME"));
                                minisns1.setItemContent((String) commentInfo.get("WHISPER_ANSWER_CONTENT") == null ? "" : ((String) commentInfo.get("WHISPER_ANSWER_CONTENT")));
                                mDataList.add(minisns1);
                            }
                            // Advances only when the page returned items. An empty page shows "no
                            // more data" and keeps curPage, so a retry would request the same
                            // page.
                            curPage++;
                            mAdapter.notifyDataSetChanged();
                        } else {
                            showToast(activity, "暂无更多数据！", Constants.TOAST_TYPE.INFO, 1);
                        }
                    } else {
                        requestFailTips(resInfo, "加载失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    mListView.onRefreshComplete();
                    // A missing or empty NEXT_PAGE disables pulling; a non-empty value leaves the
                    // current mode unchanged.
                    if (TextUtils.isEmpty(nextPage)) {
                        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }
            }
        }, true);
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through back() so the refresh broadcast is also sent on that
        // path, not only from the top bar.
        back();
    }

    private void back(){
        if(isChanged){
            // 发送刷新广播
            Intent intent = new Intent("com.bribetor.REFRESH_MINISNS_HELP");
            sendBroadcast(intent);
        }
        finish();
    }
}
