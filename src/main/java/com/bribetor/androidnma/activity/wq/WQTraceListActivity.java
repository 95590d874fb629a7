/*
 * Shows one user's trace records for a single chosen day in a pull-to-refresh list, fetching the
 * server results page by page. onCreate reads the user info map from the launch intent, init wires
 * the map button, date picker and refresh listener, and getTraceList posts a request for the day
 * in mStartTime and the page in pageNum. Results collect in mDataList, which both the adapter and
 * the map button read. A page number of "1" replaces the rows, and later pages append to them. An
 * empty NEXT_PAGE from the server turns off pulling up until the next pull-down refresh turns both
 * directions back on.
 */
package com.bribetor.androidnma.activity.wq;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;
import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.WQTraceListAdapter;
import com.bribetor.androidnma.client.WQClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class WQTraceListActivity extends BaseActivity {
    private WQTraceListAdapter mAdapter;
    private WQClient mClient = new WQClient();

    /**
     * Rows from every page fetched so far for the selected day. The adapter is built on this same
     * list, so clearing or appending and then calling notifyDataSetChanged updates the view.
     */
    private List<Map<String, Object>> mDataList = new ArrayList<>();
    /**
     * Only the first map of the launch extra is kept. Its USER_ID and USER_NAME entries are read,
     * and USER_ID must be non-null because getTraceList calls equals on it.
     */
    private Map<String, String> mInfoMap;

    private TextView selectTime, timeTv;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    private TimePopupWindow mStartTPW, mEndTPW;   //mStartTPW为开始日期的，mEndTPW为结束时间的
    /**
     * mStartTime holds the selected day as yyyy-MM-dd. getTraceList turns a day D into the range D
     * 00:00:00 to D 23:59:59.
     */
    private String mStartTime, mEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wq_trace_list);
        activity = this;

        // the "list" extra actually carries maps, so it is read through a raw list
        mInfoMap = (Map<String, String>) ((List) getIntent().getStringArrayListExtra("list")).get(0);
        // An empty map finishes the activity before init, so getTraceList never runs without the
        // user info.
        if (null == mInfoMap || mInfoMap.size() < 1) {
            showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.INFO, 1);
            finish();
        } else {
            init();
            getTraceList();
        }
    }

    private void init() {
        // The title is the user's name plus a fixed suffix, and the right-hand text of the bar
        // opens the map view.
        initCommonTopOptBar(new String[]{mInfoMap.get("USER_NAME") + "的轨迹列表"}, "切换地图", true, false);
        // Defaults to today, so the first request made from onCreate asks for today's records.
        mStartTime = df.format(new Date());
        commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList list = new ArrayList<>();
                // A row is passed to the map only when it has both coordinates. A row missing
                // either one is skipped, so the map can get fewer points than the list shows.
                for (int i = 0; i < mDataList.size(); i++) {
                    Map<String, Object> map = mDataList.get(i);
                    HashMap<String, Object> mapNew = new HashMap<>();
                    if(map.get("LATITUDE") == null || map.get("LONGITUDE") == null){//判断有没有经纬度
                        continue;
                    }
                        try {
                        mapNew.put("lat", map.get("LATITUDE"));
                        mapNew.put("lon", map.get("LONGITUDE"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    list.add(mapNew);
                }
                // The map activity receives the points, the same info map under "info" and the
                // selected day, and this list activity then finishes.
                intent = new Intent(activity, WQMapMakersActivity.class);
                intent.putParcelableArrayListExtra("list", list);
                ArrayList arrayList = new ArrayList<>();
                arrayList.add(mInfoMap);
                intent.putStringArrayListExtra("info", arrayList);
                intent.putExtra("time",mStartTime);
                startActivity(intent);
                finish();
            }
        });

        selectTime = (TextView) findViewById(R.id.selecttime);
        timeTv = (TextView) findViewById(R.id.time);
        // The date string is parsed back into a Date to look up its weekday for the header.
        Date date = TimeHelper.convertToDate(df.format(new Date()));
        String week = TimeHelper.getWeek(date);
        timeTv.setText(week + " " + df.format(new Date()));

        //上拉加载更多 下拉刷新
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        // BOTH allows pull-down refresh and pull-up loading of the next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多...");
        startLabels.setPullLabel("下拉刷新...");
        mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
        // The list shows this view whenever the adapter is empty. It is hidden until then.
        mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
        mListViewNoDataLL.setVisibility(View.GONE);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The current mode tells which end was pulled. A pull from the start resets to
                // page 1, clears the rows at once and restores BOTH, because an earlier last page
                // may have limited the list to PULL_FROM_START.
                if (mPullToRefreshListView.getCurrentMode().name().equals("PULL_FROM_START")) {
                    pageNum = "1";
                    mDataList.clear();
                    mAdapter.notifyDataSetChanged();
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else if (mPullToRefreshListView.getCurrentMode().name().equals("PULL_FROM_END")) {
                    // A pull from the end moves to the next page, for example "2" becomes "3".
                    pageNum = "" + (Integer.parseInt(pageNum) + 1);
                }
                getTraceList();
            }
        });
        mAdapter = new WQTraceListAdapter(activity, mDataList);
        mPullToRefreshListView.setAdapter(mAdapter);

        // One picker instance is reused for every tap on selectTime.
        final TimePopupWindow etTpw = new TimePopupWindow(activity,
                TimePopupWindow.Type.YEAR_MONTH_DAY);
        selectTime.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                Display d = WQTraceListActivity.this.getWindowManager()
                        .getDefaultDisplay();
               d.getWidth();
               int hc =  d.getHeight();
                Date date = new Date();
                // The picker is anchored to timeTv and shifted by minus half the screen height,
                // and it opens on the current date.
                etTpw.showAtLocation(timeTv, Gravity.BOTTOM, 0, -(hc/2), date);
            }
        });

        etTpw.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A new day resets the page to 1, so onSuccess replaces the old day's rows instead
                // of appending to them.
                mStartTime = sdf.format(date);
                Date d = TimeHelper.convertToDate(mStartTime);
                String w = TimeHelper.getWeek(d);
                timeTv.setText(w + "  " + mStartTime);
                pageNum = "1";
                getTraceList();
            }
        });

        mStartTime = df.format(new Date());

    }


    //获取轨迹列表
    private void getTraceList() {
        // The mode argument is "0" when USER_ID equals Cache.SID and "1" otherwise.
        AsyncHttpclient.post("/resources/wqinfo/list",
                mClient.getTraceList(mInfoMap.get("USER_ID"),//userId
                        mStartTime + " 00:00:00",//startTime
                        mStartTime + " 23:59:59",//endTime
                        mInfoMap.get("USER_ID").equals(Cache.SID) ? "0" : "1",//0 自己 1是别人
                        pageNum),//页码
                new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // The dialog is kept in the shared progressDialog and dismissed in
                        // onFailure, or in the finally block of onSuccess.
                        progressDialog = CustomProgressDialog.show(activity, "", "正在获取轨迹列表,请稍候...", true);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        throwable.printStackTrace();
                        showToast(activity, "获取轨迹列表失败!", Constants.TOAST_TYPE.INFO, 1);
                        if (null != progressDialog)
                            progressDialog.dismiss();
                        // onRefreshComplete ends the pull state so the list can be pulled again.
                        mPullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            resInfo = getResult(responseString);
                            // A getSuccess value of 0 counts as success. Anything else goes to
                            // requestFailTips.
                            if (null != resInfo && resInfo.getSuccess() == 0) {
                                LogUtils.e("nextpage: " + resInfo.getString("NEXT_PAGE"));
                                // Page 1 replaces the current rows, and later pages append to
                                // them.
                                if (pageNum.equals("1")) {
                                    mDataList.clear();
                                }
                                mDataList.addAll(resInfo.getList3("WQINFO_LIST"));
                                // A new adapter over the same mDataList is set on the list each
                                // time a page arrives.
                                mAdapter = new WQTraceListAdapter(activity, mDataList);
                                mPullToRefreshListView.setAdapter(mAdapter);
                                // An empty NEXT_PAGE means there are no further pages. Limiting
                                // the list to PULL_FROM_START stops pull-up until a pull-down
                                // refresh sets BOTH again.
                                if ("".equals(resInfo.getString("NEXT_PAGE"))) {
                                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                                mAdapter.notifyDataSetChanged();

                            } else {
                                requestFailTips(resInfo, "获取轨迹列表失败!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(activity, "获取轨迹列表失败!", Constants.TOAST_TYPE.INFO, 1);
                        } finally {
                            if (null != progressDialog)
                                progressDialog.dismiss();
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }
                }, true);
    }

}
