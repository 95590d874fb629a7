/*
 * Shows a paged, searchable list of website entries fetched from "/resources/website" and opens
 * the tapped entry's WEB_CONTENT in UnitWebsiteViewActivity. onCreate builds the views in init,
 * then sends the first request through unitWebSite. Pull-down resets pageNum to "1", pull-up
 * reuses the stored pageNum, and the search button sets mSearchTitle, resets paging and clears the
 * list before requesting. Each non-empty successful response replaces mWebSiteList and the adapter
 * and moves pageNum to NEXT_PAGE. An empty NEXT_PAGE turns off pull-up, so pageNum, mSearchTitle
 * and mWebSiteList are state shared by the listeners and the response handler.
 */
package com.bribetor.androidnma.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.MineClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.util.Constants;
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

public class UnitWebsiteActivity extends BaseActivity {

    private MineClient mClient = new MineClient();

    /**
     * Holds "1" to restart paging; otherwise it holds the NEXT_PAGE value from the last non-empty
     * response, so a pull-up requests that page.
     */
    protected String pageNum = "1";// 当前请求的页码，用于翻页

    private EditText searchEditText;//搜索输入框
    private ImageButton searchIB;
    private TextView searchTV;
    /**
     * Null until the first search, then the trimmed search text; the clear button sets it to "" so
     * later requests are unfiltered.
     */
    private String mSearchTitle;

    private SimpleAdapter mAdapter;

    /**
     * True only until the first request starts, so the blocking progress dialog appears once;
     * later loads show only the pull indicator.
     */
    private boolean isDisplayLoadding = true;

    /**
     * Backs the adapter and the item clicks; onSuccess swaps in a new list object, so the adapter
     * is rebuilt there rather than just notified.
     */
    private List<Map<String, String>> mWebSiteList = new ArrayList<Map<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mine_unit_website);
        activity = UnitWebsiteActivity.this;

        // Only the title text depends on platform.code; any value other than "ZST" gets the
        // default title.
        if(ConfigurationHelper.getPropertyByStr("platform.code").equals("ZST")){
            initCommonTopOptBar(new String[]{"政策法规"}, null, false, false);
        }else {
            initCommonTopOptBar(new String[]{"单位网址"}, null, false, false);
        }

        init();
        unitWebSite();
    }

    private void init() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        mAdapter = new SimpleAdapter(UnitWebsiteActivity.this,
                mWebSiteList, R.layout.unit_website_list_item,
                new String[]{"WEB_NAME"}, new int[]{R.id.list_item_tv});
        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                Intent intent = new Intent(activity, UnitWebsiteViewActivity.class);
                // SimpleAdapter reports an item's position as its id, so the id indexes
                // mWebSiteList directly.
                intent.putExtra("name", mWebSiteList.get((int)id).get("WEB_NAME"));
                intent.putExtra("url", mWebSiteList.get((int)id).get("WEB_CONTENT"));
                startActivity(intent);
            }
        });

        // Starts with both pull directions; onSuccess narrows this to pull-down only once no next
        // page is reported.
        mPullToRefreshListView.setMode(Mode.BOTH);

        ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(true, false);

        ILoadingLayout endLabel = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabel.setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示

        mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
        // Set as the empty view so the list shows the no-data layout when the adapter has no rows.
        mPullToRefreshListView.setEmptyView(mListViewNoDataLL);


        mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Only pull-down restarts at page 1; pull-up keeps pageNum, which the previous
                // success already advanced to the next page.
                if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
                    pageNum = "1";
                }
                unitWebSite();

            }
        });

        searchEditText = (EditText)findViewById(R.id.common_search_et);
        searchEditText.addTextChangedListener(textWatcher);
        searchIB=(ImageButton)findViewById(R.id.common_search_clear_ib);
        searchIB.setVisibility(View.GONE);
        searchIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires textWatcher, which hides the search and clear buttons;
                // the list itself is not reloaded here.
                searchEditText.setText("");
                mSearchTitle="";
            }
        });
        searchTV=(TextView)findViewById(R.id.common_search_tv);
        searchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input only shows a toast and sends no request.
                if (searchEditText.getText().toString().trim().equals("")) {
                    showToast(activity, "请输入查询内容!", Constants.TOAST_TYPE.INFO, Toast.LENGTH_SHORT);
                } else {
                    mSearchTitle = searchEditText.getText().toString().trim();
                    pageNum = "1";
                    // The old results are cleared and the adapter notified before the request, so
                    // they disappear while the new search loads.
                    mWebSiteList.clear();
                    mAdapter.notifyDataSetChanged();// 刷新数据
                    unitWebSite();
                    InputMethodManager im = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                }
            }
        });
    }

    /**
     * 搜索框动态改变
     */
    private TextWatcher textWatcher = new TextWatcher() {

        // Keeps the text passed to onTextChanged so afterTextChanged can check its length.
        CharSequence tmp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tmp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text hides both buttons; non-empty text shows them only while the search
            // button is hidden, so further typing changes nothing.
            if (tmp.length() == 0) {
                searchTV.setVisibility(View.GONE);
                searchIB.setVisibility(View.GONE);
            } else if (searchTV.getVisibility() == View.GONE) {
                searchTV.setVisibility(View.VISIBLE);
                searchIB.setVisibility(View.VISIBLE);
            }
        }

    };

    /**
     * Posts the current mSearchTitle and pageNum and handles the reply on the callbacks below;
     * pull, search and onCreate all go through here.
     */
    private void unitWebSite() {
        try {
            AsyncHttpclient.post("/resources/website", mClient.getUnitWebsiteParams(mSearchTitle,pageNum), new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    // Hidden while loading; the finally block in onSuccess shows it again if the
                    // list ends up empty.
                    mListViewNoDataLL.setVisibility(View.GONE);// 隐藏listview的无数据提示布局
                    if (isDisplayLoadding) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        progressDialog = CustomProgressDialog.show(activity, "", "正在获取数据,请稍候...", true);
                        // Cleared here so that later requests run without the dialog.
                        isDisplayLoadding = false;
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    throwable.printStackTrace();
                    showToast(activity, "获取数据失败！", Constants.TOAST_TYPE.INFO, Toast.LENGTH_SHORT);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Ends the pull indicator; pageNum is unchanged, so the next pull retries the
                    // same page.
                    mPullToRefreshListView.onRefreshComplete();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        resInfo = getResult(responseString);

                        // A parsed result with success code 0 counts as success; anything else
                        // goes to the message branch below.
                        if (null != resInfo && resInfo.getSuccess() == 0) {

                            // NEXT_PAGE gives the page after this one; an empty value means this
                            // is the last page.
                            pageNextNum = resInfo.getString("NEXT_PAGE");// 返回字符串为该页的下一页的页码
                            mWebSiteList = resInfo.getList("WEB_SITE_LIST");
                            if (null == mWebSiteList) {
                                mWebSiteList = new ArrayList<Map<String, String>>();
                            }

                            // The new page replaces the shown rows rather than adding to them:
                            // with pageNum "1" and NEXT_PAGE "2", page 1 is shown and pageNum
                            // becomes "2", so a pull-up then shows page 2 alone.
                            if (null != mWebSiteList && mWebSiteList.size() > 0) {
                                mAdapter = new SimpleAdapter(UnitWebsiteActivity.this,
                                        mWebSiteList, R.layout.unit_website_list_item,
                                        new String[]{"WEB_NAME"}, new int[]{R.id.list_item_tv});
                                mPullToRefreshListView.setAdapter(mAdapter);

                                // A blank NEXT_PAGE leaves pageNum as it was.
                                if (StringHelper.isNotBlank(pageNextNum)) {
                                    pageNum = pageNextNum;
                                }

                            } else {
                                // The "no data" toast only appears when the search box is blank;
                                // an empty search result shows just the no-data layout.
                                if(StringHelper.isBlank(searchEditText.getText().toString())){
                                    msg = "暂无数据！ ";
                                    showToast(activity, msg, Constants.TOAST_TYPE.INFO, Toast.LENGTH_SHORT);
                                }
                            }

                        } else {
                            // A non-blank msg is shown as it stands; otherwise a generic failure
                            // text is set and shown.
                            if (StringHelper.isNotBlank(msg)) {
                                showToast(activity, msg, Constants.TOAST_TYPE.INFO, Toast.LENGTH_SHORT);
                            } else {
                                msg = "获取数据失败！ ";
                                showToast(activity, msg, Constants.TOAST_TYPE.INFO, Toast.LENGTH_SHORT);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(activity, "获取数据失败！", Constants.TOAST_TYPE.INFO, Toast.LENGTH_SHORT);
                    } finally {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // An empty next page disables pull-up, so no request is made past the last
                        // page.
                        if (pageNextNum.equals("")) {
                            mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
                        } else {
                            mPullToRefreshListView.setMode(Mode.BOTH);
                        }

                        // A response without WEB_SITE_LIST leaves an empty list here, so the
                        // no-data layout is shown.
                        if (mWebSiteList.size() < 1) {
                            mListViewNoDataLL.setVisibility(View.VISIBLE);// 显示listview的无数据提示布局
                        }

                        // Runs on every path through onSuccess, so the pull indicator always
                        // stops.
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }

            }, true);
        } catch (Exception e) {
            // Catches failures thrown while building or sending the request, before any callback
            // runs.
            e.printStackTrace();
            showToast(activity, "获取数据失败！", Constants.TOAST_TYPE.INFO, Toast.LENGTH_SHORT);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }
}
