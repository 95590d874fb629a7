/*
 * Lets the user pick drivers from a server list for a time window and returns the picks as JSON.
 * onCreate reads beginTime, endTime and the earlier selection from the intent. loadData then
 * fetches the drivers for that window and gives each row a select flag of "true" or "false",
 * according to whether its driverId is in that selection. SelectDriverAdapter changes the flags
 * through the SelectI callbacks. The save button rebuilds the selection from the flagged rows and
 * sends it back with RESULT_OK under the "select" extra.
 */
package com.bribetor.androidnma.activity.CarsManagement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.SelectDriverAdapter;
import com.bribetor.androidnma.client.CarsManageClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.JsonHelper;
import com.bribetor.util.LogUtils;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class DirverSelectActivity extends BaseActivity{

	private CarsManageClient mClient = new CarsManageClient();


    private String beginTime,endTime;
    private String mPullOrUp;
    private SelectDriverAdapter adapter;
    /**
     * Rows from the server plus a "select" flag added in loadData; loadData replaces this
     * reference with the server's list on each success.
     */
    private List<Map<String,String>> driverList=new ArrayList<Map<String,String>>();
    /**
     * Holds the incoming selection while rows are being marked, then is rebuilt from the checked
     * rows on save.
     */
    private List<Map<String,String>> selectList=new ArrayList<Map<String,String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dirver_select_list);
		activity=this;
		beginTime=getIntent().getStringExtra("beginTime");
		endTime=getIntent().getStringExtra("endTime");
		// The "select" extra is JSON for a list of maps carrying driverId, the same form this
		// screen returns on save, so a selection can make a round trip through this screen.
		selectList= JsonHelper.jsonToList(getIntent().getStringExtra("select"));
		init();
	}

	private void init() {
		// No title action is set up here; saving goes through forClick.
		initCommonTopOptBar(new String[]{""}, "", false, false);
		getListView();
	}

	@Override
	public void forClick(View v) {
		switch (v.getId()) {
			case R.id.save:
			{
				// The old selection is dropped first, so drivers chosen before but absent from the
				// current list are not returned.
				selectList.clear();
				for(int i=0;i<driverList.size();i++)
				{
					// Every row received a "select" flag in loadData, and the callbacks only ever
					// set "true" or "false", so the flag is present here.
					if(driverList.get(i).get("select").equals("true"))
					{
						// Only driverId, driverName and phoneNum are copied; the select flag and
						// any other row fields stay out of the result.
						HashMap<String,String> map=new HashMap<String,String>();
						map.put("driverId",driverList.get(i).get("driverId"));
						map.put("driverName",driverList.get(i).get("driverName"));
						map.put("phoneNum",driverList.get(i).get("phoneNum"));
						selectList.add(map);
					}
				}
				Intent intent=new Intent();

				String json= JsonHelper.listToJson(selectList);
				intent.putExtra("select", json);
				// The caller reads the JSON from the "select" extra of this result intent.
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			}
		}

	}

	private void getListView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
        mListViewNoDataLL.setVisibility(View.GONE);
        mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
        // Pull gestures are off, so the list loads only through the loadData call below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        ILoadingLayout pullLoadingLayout = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");
        pullLoadingLayout.setPullLabel("下拉刷新...");

        loadData();

    }

    public void loadData() {
        // beginTime and endTime come straight from the intent extras and are null if the caller
        // left them out; they are passed on as given.
        AsyncHttpclient.post(mClient.driverSelectList(), mClient.driverSelectListParams(beginTime,endTime),
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        try {
                            LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误："
                                    + throwable.getMessage());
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
                                if (resInfo.getSuccess() == 0) {
                                    //刷新
                   					driverList=(List<Map<String,String>>) resInfo.getData().get("LIST");
                                    // Example: with a selection holding driverId 7, the row with
                                    // driverId 7 gets select "true" and every other row gets
                                    // "false".
                                    for(int i=0;i<driverList.size();i++)
                                    {
                                    	String id=driverList.get(i).get("driverId");
                                        if(contans(id)) {
                                            driverList.get(i).put("select", "true");
                                        }
                                    	else{
                                            driverList.get(i).put("select", "false");
                                        }
                                    }

                                    if (adapter == null) {
                                    	// The callbacks index driverList by row position and only
                                    	// change the flag in the row map; selectList is not
                                    	// touched until save.
                                    	adapter = new SelectDriverAdapter(activity, driverList, new SelectI() {
											@Override
											public void selected(int postion) {
												driverList.get(postion).put("select","true");
											}

											@Override
											public void remove(int postion) {
												driverList.get(postion).put("select","false");
											}
										});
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
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            if (mPullToRefreshListView != null)
                                mPullToRefreshListView.onRefreshComplete();
                        }
                    }
                },false);
    }

    /**
     * Linear search of selectList by driverId that stops at the first match; an empty selection
     * gives false, and marking n rows against m selected drivers takes up to n times m
     * comparisons.
     */
    private boolean contans(String id) {
        boolean result=false;
        for(int j=0;j<selectList.size();j++)
        {
            // Each selectList entry must hold a driverId, since equals is called on the value read
            // from it.
            if(selectList.get(j).get("driverId").equals(id)){
                result=true;
                break;
            }

        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

	/**
	 * 选择
	 */
	public interface SelectI {
		/**
		 * Implemented in loadData: postion is a row index into driverList, and selected sets that
		 * row's flag to "true".
		 */
		void selected(int postion);
		/**
		 * Sets the row's flag to "false", so the row is left out when saving.
		 */
		void remove(int postion);
	}

}
