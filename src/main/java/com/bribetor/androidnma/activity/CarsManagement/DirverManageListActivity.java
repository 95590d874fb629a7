/*
 * Shows the drivers returned by the server in a list and is the entry point for adding or viewing
 * a driver. onCreate builds the title bar and the list, then loadData posts the list request. Its
 * handler shows a progress dialog on start, refills driverList in place on success and binds
 * DriverAdapter once. The right title action opens AddDirverActivity in add mode and a row tap
 * opens DirverViewActivity with that driver's id, both with request code 1. Any RESULT_OK coming
 * back with that code triggers another loadData.
 */
package com.bribetor.androidnma.activity.CarsManagement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.DriverAdapter;
import com.bribetor.androidnma.client.CarsManageClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class DirverManageListActivity extends BaseActivity{

	/**
	 * Supplies the list URL and request parameters used by loadData.
	 */
	private CarsManageClient mClient = new CarsManageClient();


    private String beginTime,endTime;
    private String mPullOrUp;
    private DriverAdapter adapter;
    /**
     * Rows are maps keyed by names such as driverId; this same list object is handed to
     * DriverAdapter, which is why loadData clears and refills it instead of replacing it.
     */
    private List<Map<String,String>> driverList=new ArrayList<Map<String,String>>();
    private List<Map<String,String>> selectList=new ArrayList<Map<String,String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dirvermanage_list);
		// activity is set before init so the listeners and the request handler can use it as their
		// context.
		activity=this;
		init();
	}


	private void init() {
		initCommonTopOptBar(new String[]{""}, "添加司机", true, false);
		commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(activity,AddDirverActivity.class);
				// editor "0" opens the form for a new driver; DirverViewActivity sends "1"
				// together with the current field values to open the same form for editing.
				intent.putExtra("editor","0");
				startActivityForResult(intent,1);
			}
		});
		getListView();
	}

    private void getListView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
        // The no-data view starts hidden and becomes the list's empty view, so it shows only when
        // the bound adapter has no rows.
        mListViewNoDataLL.setVisibility(View.GONE);
        mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
        // Pulling is disabled in both directions, so the pull labels set below take no effect in
        // this mode and the list is reloaded only by loadData.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        ILoadingLayout pullLoadingLayout = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");
        pullLoadingLayout.setPullLabel("下拉刷新...");

        // The request is sent before the click listener is attached; rows appear only once the
        // async response arrives.
        loadData();

        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> arg0, View arg1,
        			int position, long arg3) {
				Intent intent=new Intent(activity,DirverViewActivity.class);
				// The click position is taken to run one ahead of driverList, so position 1 reads
				// driverList item 0.
				intent.putExtra("id",driverList.get(position-1).get("driverId"));
        		startActivityForResult(intent,1);
        	}
        });

    }

    public void loadData() {
        AsyncHttpclient.post(mClient.driverManageList(), mClient.driverManageListParams(),
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        try {
                            LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误："
                                    + throwable.getMessage());
                            // A failed request leaves driverList and the adapter as they were.
                            showToast(activity, "获取列表失败!", Constants.TOAST_TYPE.ALERT, 1);
                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
                        } finally {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onStart() {
                        // Hides the empty view while loading and replaces any dialog still open
                        // from a previous request, so only one progress dialog is tracked.
                        mListViewNoDataLL.setVisibility(View.GONE);
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        progressDialog = CustomProgressDialog.show(activity,
                                "", "正在获取数据,请稍候...", true);
                    }


                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        resInfo = null;
                        try {
                            resInfo = getResult(responseString);
                            if (resInfo != null) {
                                // Only a success code of 0 updates the list; any other code or a
                                // null result falls through to finally and leaves the previous
                                // rows.
                                if (resInfo.getSuccess() == 0) {
                                	driverList.clear();
                                    //刷新
                                    driverList.addAll((List<Map<String,String>>)resInfo.getData().get("LIST"));
                                    // The adapter is created on the first successful load, and
                                    // later loads only notify it, which works because it holds
                                    // driverList itself.
                                    if (adapter == null) {
                                    	adapter = new DriverAdapter(activity, driverList);
                                        mPullToRefreshListView.setAdapter(adapter);
                                    } else {
                                    	adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            requestFailTips(null, "数据获取失败！");
                        } finally {
                            // Runs on every outcome of onSuccess, so the dialog and the refresh
                            // state are cleared even when parsing throws.
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            if (mPullToRefreshListView != null)
                                mPullToRefreshListView.onRefreshComplete();
                        }
                    }
                },false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Both screens opened from here use request code 1, and DirverViewActivity returns
        // RESULT_OK when left, so coming back from a driver's details also reloads the list.
        if(resultCode==Activity.RESULT_OK&&requestCode==1)
        {
            loadData();
        }
    }
}
