/*
 * Shows a paged list of car-use applications under three tabs (my requests "00B", pending approval
 * "00A", approved "00C") and launches the screens for applying, handling a request, and managing
 * cars and drivers. Startup runs a chain of requests: loadToken fetches a token, loadAuth uses it
 * to read the auditor flag and build the title bar and floating menu, and only then does loadData
 * fetch the first page. Pull-down reloads page "0" and pull-up asks for the next page; both go
 * through loadData, which appends the rows to mCarsApplayList and hands them to updateUI. The
 * fields pageNum, mApplyType, mCarsApplayList and isDisplayLoadding are shared by every callback
 * and decide which page and tab is fetched and whether a loading dialog appears. Results from the
 * apply and detail screens switch tabs and reload the list.
 */
package com.bribetor.androidnma.activity.CarsManagement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.CarApplyListAdapter;
import com.bribetor.androidnma.client.CarsManageClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.animation.IOptAnimation;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class CarsApplyListActivity extends BaseActivity {
    private String mSearchTitle;
    private EditText mSearchEditText;
    private CarsManageClient mClient;
    /**
     * Type code sent with every list request. It starts at "00B" to match the first tab, which is
     * highlighted in initTitle, and switchList maps tab 0, 1 and 2 to "00B", "00A" and "00C".
     */
    private String mApplyType = "00B";
    /**
     * Holds the rows of the current tab across every loaded page. The adapter is built over this
     * same list object, so clearing or appending here followed by notifyDataSetChanged is enough
     * to redraw.
     */
    private List<Map<String, String>> mCarsApplayList = new ArrayList<Map<String, String>>();
    private CarApplyListAdapter mAdapter;
    private Map<String, String> mFastLaunchMap;
    /**
     * Floating menu entries built in getData. Each entry's "type" value must match one of the
     * strings tested in OptAnimation.toActivity, or a tap on it launches nothing.
     */
    private List<HashMap<String, String>> mMenuList;

    /**
     * Written by onScroll and read when scrolling stops, to give the adapter the range of visible
     * rows.
     */
    private int mFirstCount = 0;
    private int mVisibleCount = 0;
    /**
     * Gates the loading dialog. The first loadData after it is set clears it, so later paging
     * requests run without a dialog until switchList sets it again.
     */
    private boolean isDisplayLoadding = true;

    /**
     * Page index kept as a decimal string. "0" means the first page and causes the list to be
     * cleared; after a successful load it is replaced by the response's PAGE_NO.
     */
    private String pageNum = "0";
    /**
     * Filled from the "isAuditor" entry of the auth response and stays false if that request
     * fails.
     */
    private Boolean isAuditor=false;//是否审核人

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carsapply_list);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mClient = new CarsManageClient();
        activity = this;
        initLayout();

        initLayout();
        // getData runs before loadToken, so mMenuList is already filled when a token or auth
        // callback reaches updateMenu.
        getData();
        // The list is not requested here: loadToken leads to loadAuth, and loadAuth calls loadData
        // only on success.
        loadToken();
    }

    private void initLayout() {
        mPullToRefreshListView = findViewById(R.id.pull_to_refresh_listview);
        // BOTH enables pull-down refresh and pull-up loading; onRefresh tells the two apart by the
        // current mode.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = mPullToRefreshListView
                .getLoadingLayoutProxy(true, false);

        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(
                false, true);

        endLabels.setPullLabel("上拉加载更多...");
        startLabels.setPullLabel("下拉刷新...");

        mListViewNoDataLL = findViewById(R.id.listview_nodata);
        // The empty view is hidden at first and is shown only by the finally block of loadData
        // when a finished load leaves no rows.
        mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
        mListViewNoDataLL.setVisibility(View.GONE);

        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // 显示最后更新的时间
                        String label = DateUtils.formatDateTime(
                                getApplicationContext(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);

                        // 下拉刷新 上拉加载更多
                        if (mPullToRefreshListView.getCurrentMode().name()
                                .equals("PULL_FROM_START")) {
                            pageNum = "0";
                            loadData(mApplyType);
                        } else {
                            pageNum = "" + (Integer.parseInt(pageNum) + 1);
                            loadData(mApplyType);
                        }
                    }
                });

        mCanversLayout = findViewById(R.id.rl_canvers);
        mPullToRefreshListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Intent intent = new Intent(activity,
                                ApplyDealActivity.class);
                        // The click position is one ahead of the data index, so position 1 reads
                        // the first row of mCarsApplayList.
                        intent.putExtra("id",(mCarsApplayList.get(position-1)).get("applyInfoId")); // 申请id（事项ID）
                        intent.putExtra("type",mApplyType); // 申请类型
                        // Request code 1 is answered in onActivityResult, which reads the "type"
                        // extra to choose which tab to reload.
                        startActivityForResult(intent, 1);

                    }
                });
    }

    /**
     * Builds three menu entries in display order. mFastLaunchMap is reassigned for each entry, so
     * after the call it points at the last one; the cast holds because every entry is created as a
     * HashMap.
     */
    public void getData() {
        mMenuList = new ArrayList<HashMap<String, String>>();
        mFastLaunchMap = new HashMap<String, String>();
        mFastLaunchMap.put("name", "我要用车");
        mFastLaunchMap.put("type", "carsApply");
        mMenuList.add((HashMap<String, String>) mFastLaunchMap);


        mFastLaunchMap = new HashMap<String, String>();
        mFastLaunchMap.put("name", "车辆管理");
        mFastLaunchMap.put("type", "carsManage");
        mMenuList.add((HashMap<String, String>) mFastLaunchMap);

        mFastLaunchMap = new HashMap<String, String>();
        mFastLaunchMap.put("name", "司机管理");
        mFastLaunchMap.put("type", "dirverManage");
        mMenuList.add((HashMap<String, String>) mFastLaunchMap);
    }

    // 初始化公共顶部操作栏
    private void initTitle(boolean isAuditor) {
        String[] strs = new String[] { "我的用车", "待审批", "已审批" };
        // The click listener below is attached in both branches; only the right-hand label and the
        // two flags passed to the base class differ.
        if(Cache.IS_ORG_ADMIN.equals("1")){//机构管理员没有添加功能
            initCommonTopOptBar(strs, "", false, true);
        }else{
            initCommonTopOptBar(strs, "我要用车", true, false);
        }
        commonTopOptRightTv
                .setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(activity,
                                AddCarApplyActivity.class);
                        // Request code 3 means a new application; on RESULT_OK onActivityResult
                        // moves to the pending-approval tab.
                        startActivityForResult(intent, 3);
                    }
                });
        // Marks the first tab as selected, matching the initial mApplyType of "00B".
        commonTopOptMid1View.setVisibility(View.VISIBLE);
        commonTopOptMid1Tv.setTextColor(getResources().getColor(
                R.color.main_line_select_color));
        commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void forClick(View v) {
        // Each tab case shows only its own underline view, colours its own label and resets the
        // other two, then calls switchList with the tab index 0, 1 or 2. The remaining cases open
        // other screens; the apply case uses request code 3, the same as the title-bar button.
        switch (v.getId()) {
            case R.id.common_top_opt_panel_mid1_tv:
                commonTopOptMid1View.setVisibility(View.VISIBLE);
                commonTopOptMid2View.setVisibility(View.GONE);
                commonTopOptMid3View.setVisibility(View.GONE);
                commonTopOptMid1Tv.setTextColor(getResources().getColor(
                        R.color.main_line_select_color));
                commonTopOptMid2Tv.setTextColor(getResources().getColor(
                        R.color.black));
                commonTopOptMid3Tv.setTextColor(getResources().getColor(
                        R.color.black));
                switchList(0);
                break;
            case R.id.common_top_opt_panel_mid2_tv:
                commonTopOptMid1View.setVisibility(View.GONE);
                commonTopOptMid2View.setVisibility(View.VISIBLE);
                commonTopOptMid3View.setVisibility(View.GONE);
                commonTopOptMid1Tv.setTextColor(getResources().getColor(
                        R.color.black));
                commonTopOptMid2Tv.setTextColor(getResources().getColor(
                        R.color.main_line_select_color));
                commonTopOptMid3Tv.setTextColor(getResources().getColor(
                        R.color.black));
                switchList(1);
                break;
            case R.id.common_top_opt_panel_mid3_tv:
                commonTopOptMid1View.setVisibility(View.GONE);
                commonTopOptMid2View.setVisibility(View.GONE);
                commonTopOptMid3View.setVisibility(View.VISIBLE);
                commonTopOptMid1Tv.setTextColor(getResources().getColor(
                        R.color.black));
                commonTopOptMid2Tv.setTextColor(getResources().getColor(
                        R.color.black));
                commonTopOptMid3Tv.setTextColor(getResources().getColor(
                        R.color.main_line_select_color));
                switchList(2);
                break;

            case R.id.apply://我要用车
                Intent intent = new Intent(activity,
                        AddCarApplyActivity.class);
                startActivityForResult(intent, 3);
                break;

            case R.id.carsmanage://车辆管理
                Intent intent1 = new Intent(activity,
                        CarsManageListActivity.class);
                startActivity(intent1);
                break;

            case R.id.drivermanage://司机管理
                Intent intent2 = new Intent(activity,
                        DirverManageListActivity.class);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Posts the current pageNum with the given type code. The parameter shadows the field, so the
     * request uses the value passed in, while updateUI builds the adapter from the field
     * mApplyType. Every caller passes the field, so the two agree.
     */
    private void loadData(final String mApplyType) {
        try {
            AsyncHttpclient.post(mClient.applyInfoListUrl(),
                    mClient.applyInfoListParams(pageNum, mApplyType),
                    new TextHttpResponseHandler() {

                        @Override
                        public void onStart() {
                            // Hides the empty view while a request is in flight so the previous
                            // result does not stay on screen.
                            mListViewNoDataLL.setVisibility(View.GONE);
                            if (isDisplayLoadding) {
                                if (null != progressDialog) {
                                    progressDialog.dismiss();
                                }
                                progressDialog = CustomProgressDialog.show(
                                        activity, "", "数据加载中,请稍候...", true);
                                // Cleared so that only the first request after a tab switch shows
                                // the dialog; paging and refreshing then run silently.
                                isDisplayLoadding = false;
                            }
                        }

                        @Override
                        public void onFailure(int statusCode,
                                              Header[] headers, String responseString,
                                              Throwable throwable) {
                            throwable.printStackTrace();
                            if (null != progressDialog)
                                progressDialog.dismiss();
                            requestFailTips(null, "获取列表数据失败！");
                            // Ends the pull animation so the user can pull again. pageNum keeps
                            // the value set before the request.
                            mPullToRefreshListView.onRefreshComplete();
                        }

                        @Override
                        public void onSuccess(int statusCode,
                                              Header[] headers, String responseString) {
                            try {
                                resInfo = getResult(responseString);
                                // A null result or a non-zero success code counts as failure. The
                                // finally block below still runs after either return.
                                if (null == resInfo || resInfo.getSuccess() != 0) {
                                    // A message containing a colon keeps only the text after the
                                    // first colon, for example "E1:no access" becomes "no access".
                                    // It is shown as a toast and the screen closes.
                                    if (msg.contains(":")) {
                                        msg = msg.substring(
                                                msg.indexOf(":") + 1,
                                                msg.length());
                                        showToast(activity, msg,
                                                Constants.TOAST_TYPE.INFO, 0);
                                        finish();
                                        return;
                                    } else {
                                        if (StringHelper.isBlank(msg)) {
                                            msg = "获取列表数据失败！";
                                        }
                                        requestFailTips(resInfo, msg);
                                        return;
                                    }
                                }
                                // This check reads the pageNum that was requested, before the next
                                // line overwrites it with PAGE_NO, so a first-page load replaces
                                // the rows instead of appending to them.
                                if (pageNum.equals("0")) {
                                    mCarsApplayList.clear();
                                }
                                // Storing the server's page number means the next pull-up requests
                                // PAGE_NO + 1.
                                pageNum = resInfo.getString("PAGE_NO");
                                mCarsApplayList.addAll(resInfo
                                        .getList("LIST"));
                                updateUI();
                            } catch (Exception e) {
                                e.printStackTrace();
                                requestFailTips(null, "获取列表数据失败！");
                                return;
                            } finally {
                                mPullToRefreshListView.onRefreshComplete();
                                if (null != progressDialog)
                                    progressDialog.dismiss();
                                if (mCarsApplayList.size() < 1) {
                                    mListViewNoDataLL.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    },false);
        } catch (Exception e) {
            e.printStackTrace();
            requestFailTips(null, "获取列表数据失败！");
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    /**
     * When pageNum is "0", meaning the server answered with page "0", a new adapter is bound to
     * the list. Otherwise the existing adapter is told that rows were appended. A non-blank
     * pageNextNum then overrides pageNum for the next pull-up.
     */
    private void updateUI() {
        if (pageNum.equals("0")) {
            mAdapter = new CarApplyListAdapter(CarsApplyListActivity.this, mCarsApplayList, mApplyType);
            mPullToRefreshListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        if (!StringHelper.isBlank(pageNextNum)) {
            pageNum = pageNextNum;
        }
        if (mCarsApplayList.size() == 0) {
        }
    }

    /**
     * Restarts the current tab from page "0".
     */
    private void reload() {
        pageNum = "0";
        loadData(mApplyType);
    }

    /**
     * Maps the tab index to a type code, re-enables the loading dialog, drops the old tab's rows
     * and reloads from page "0". An index outside 0 to 2 keeps the current type and just reloads
     * it.
     */
    private void switchList(int flag) {
        switch (flag) {
            case 0:
                mApplyType = "00B";// 我的用车
                break;

            case 1:
                mApplyType = "00A";// 待审批
                break;

            case 2:
                mApplyType = "00C";// 已审批
                break;
            default:
                break;
        }
        isDisplayLoadding = true;
        // Clearing and notifying at once keeps the view from showing the old tab's rows while the
        // new request runs.
        if (mCarsApplayList.size() > 0) {
            mCarsApplayList.clear();
            mAdapter.notifyDataSetChanged();
        }
        pageNum = "0";
        reload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a new application is saved, the screen highlights the pending tab and
        // switchList(1) loads "00A".
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            commonTopOptMid1View.setVisibility(View.GONE);
            commonTopOptMid2View.setVisibility(View.VISIBLE);
            commonTopOptMid3View.setVisibility(View.GONE);
            commonTopOptMid1Tv.setTextColor(getResources().getColor(
                    R.color.black));
            commonTopOptMid2Tv.setTextColor(getResources().getColor(
                    R.color.main_line_select_color));
            commonTopOptMid3Tv.setTextColor(getResources().getColor(
                    R.color.black));
            switchList(1);
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The detail screen returns the type of the list to go back to. "00B" leads to tab 0
            // and "00A" to tab 1, while a null or any other value falls through to tab 2.
            mApplyType = data.getStringExtra("type");
            if (mApplyType != null && mApplyType.equals("00B")) {
                switchList(0);
            } else if (mApplyType != null && mApplyType.equals("00A")) {
                switchList(1);
            } else {
                switchList(2);
            }
        }
    }

    /**
     * 认证
     */
    private void loadAuth(final String token) {
        // Sends the token, reads isAuditor, rebuilds the title bar and menu, and then loads the
        // first page. Every failure path that calls updateMenu(false) still builds the title bar
        // and menu, but none of them loads the list.
        try {
            AsyncHttpclient.post(mClient.authUrl(), mClient.authParams(token),
                    new TextHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            if (isDisplayLoadding) {
                                if (null != progressDialog) {
                                    progressDialog.dismiss();
                                }
                                progressDialog = CustomProgressDialog.show(
                                        activity, "", "数据加载中,请稍候...", true);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode,
                                              Header[] headers, String responseString,
                                              Throwable throwable) {
                            throwable.printStackTrace();
                            if (null != progressDialog)
                                progressDialog.dismiss();
                            requestFailTips(null, "获取数据失败！");
                            updateMenu(false);
                        }

                        @Override
                        public void onSuccess(int statusCode,
                                              Header[] headers, String responseString) {
                            try {
                                resInfo = getResult(responseString);
                                if (null == resInfo || resInfo.getSuccess() != 0) {
                                    msg = "获取数据失败！";
                                    requestFailTips(resInfo, msg);
                                    updateMenu(false);
                                    return;
                                }
                                LinkedHashMap data = (LinkedHashMap) resInfo
                                        .getData();
                                // If the entry is missing, the null is unboxed when
                                // updateMenu(boolean) is called; that throws, and the catch below
                                // shows the error tip without building the menu.
                                isAuditor = (Boolean) data.get("isAuditor");
                                updateMenu(isAuditor);
                                // The list is first requested here, so it only appears after
                                // authentication succeeds.
                                loadData(mApplyType);
                            } catch (Exception e) {
                                e.printStackTrace();
                                requestFailTips(null, "获取数据失败！");
                                return;
                            } finally {
                                if (null != progressDialog)
                                    progressDialog.dismiss();
                            }
                        }
                    }, false);
        } catch (Exception e) {
            // The menu is built with whatever isAuditor currently holds, which is false unless an
            // earlier auth set it.
            updateMenu(isAuditor);
            e.printStackTrace();
            requestFailTips(null, "获取数据失败！");
        }

    }

    /**
     * First link of the startup chain. The no-argument getToken supplies the URL and the
     * one-argument overload builds the parameters from an empty string. On success the returned
     * token is handed to loadAuth.
     */
    private void loadToken() {
        try {
            AsyncHttpclient.post(mClient.getToken(), mClient.getToken(""),
                    new TextHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            if (isDisplayLoadding) {
                                if (null != progressDialog) {
                                    progressDialog.dismiss();
                                }
                                progressDialog = CustomProgressDialog.show(
                                        activity, "", "数据加载中,请稍候...", true);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode,
                                              Header[] headers, String responseString,
                                              Throwable throwable) {
                            throwable.printStackTrace();
                            if (null != progressDialog)
                                progressDialog.dismiss();
                            requestFailTips(null, "获取token失败！");
                            updateMenu(false);
                        }

                        @Override
                        public void onSuccess(int statusCode,
                                              Header[] headers, String responseString) {
                            try {
                                resInfo = getResult(responseString);
                                if (null == resInfo || resInfo.getSuccess() != 0) {
                                    msg = "获取token失败！";
                                    requestFailTips(resInfo, msg);
                                    updateMenu(false);
                                    return;
                                }
                                LinkedHashMap data = (LinkedHashMap) resInfo
                                        .getData();
                                // A missing "token" entry makes toString throw, which lands in the
                                // catch below with the token error tip.
                                String token_str = data.get("token").toString();
                                loadAuth(token_str);

                            } catch (Exception e) {
                                e.printStackTrace();
                                requestFailTips(null, "获取token失败！");
                                return;
                            } finally {
                                if (null != progressDialog)
                                    progressDialog.dismiss();
                            }
                        }
                    }, false);
        } catch (Exception e) {
            e.printStackTrace();
            requestFailTips(null, "获取数据失败！");
        }
    }


    /**
     * On idle, asks the adapter to load rows from the first visible row up to first plus the
     * visible count; for example, first 4 and 6 visible gives onLazyLoad(4, 10). The adapter's
     * first-load flag is set on idle and cleared when a touch scroll begins, and the adapter
     * always receives the latest scroll state.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) { // 滚动停留时加载数据
            if (scrollState == SCROLL_STATE_IDLE) {
                mAdapter.onLazyLoad(mFirstCount, mFirstCount
                        + mVisibleCount); // 从第几行开始，到第几行结束
                mAdapter.setFirstLoad(true);
            }
            if (mAdapter.isFirstLoad() && scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                mAdapter.setFirstLoad(false);
            }

            mAdapter.setScrollState(scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Only the latest values are kept; they are used when the scroll state next becomes
            // idle.
            mFirstCount = firstVisibleItem;
            mVisibleCount = visibleItemCount;
        }
    };

    // 更新浮动菜单
    private void updateMenu(boolean isAuditor) {
        initTitle(isAuditor);
        initAnimation(new OptAnimation(), mMenuList, "");
    }

    // 浮动菜单事件监听
    private class OptAnimation implements IOptAnimation {

        @Override
        public void disApear(String type) {
            disappear();
        }

        @Override
        public void toActivity(String type) {
            Intent intent = new Intent();
            // "carsApply" uses request code 3 so that saving a new application switches to the
            // pending tab; the two management screens return no result.
            if (type.equals("carsApply")) {
                intent = new Intent(activity,
                        AddCarApplyActivity.class);
                startActivityForResult(intent, 3);
            } else if (type.equals("carsManage")) {
                intent = new Intent(activity,
                        CarsManageListActivity.class);
                startActivity(intent);
            } else if (type.equals("dirverManage")) {//司机管理
                intent = new Intent(activity,
                        DirverManageListActivity.class);
                startActivity(intent);
            }
            // Runs even when the type matches no branch, so the menu closes with its button
            // animation and the cover layout is hidden.
            commonTopOptRightBtn.startAnimation(antiopenwiseAm);
            mCanversLayout.setVisibility(View.INVISIBLE);
        }
    }
}
