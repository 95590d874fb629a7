/*
 * Lists field-work staff with the current user pinned at the top, and opens a map of a selected
 * person's latest reported location. onCreate sets up a pull-to-refresh list and calls
 * getPersonList, which posts for up to 1000 users. On success, addSelf rebuilds mDataList with the
 * user's own cached entry, the server's USER_LIST rows are appended, and a new adapter is
 * attached. The adapter receives an ImplPersonOper whose getPositino checks the row's phone and
 * calls getLocation. getLocation posts that user's id and phone and, on success, launches
 * WQMapActivity with the returned fields. Each response path dismisses the progress dialog.
 */
package com.bribetor.androidnma.activity.wq;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.WQPersonListAdapter;
import com.bribetor.androidnma.client.WQClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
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

public class WQPersonListActivity extends BaseActivity {

	/**
	 * A new adapter is created on every successful load instead of updating the existing one.
	 */
	private WQPersonListAdapter mAdapter;
	/**
	 * Rows shown by the adapter and read by position in getLocation and ImplPersonOper. After a
	 * successful load, position 0 is the current user.
	 */
	private List<Map<String,String>> mDataList = new ArrayList<Map<String,String>>();
	private WQClient mClient = new WQClient();
	/**
	 * A single map reused for every locate request. Each success overwrites the same seven keys
	 * and sends this same map object.
	 */
	private Map<String, String> mInfoMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wq_person_list);
		activity = this;
		init();
		// The list loads at once, and each pull-down refresh calls getPersonList again.
		getPersonList();
	}
	
	private void init(){
		initCommonTopOptBar(new String[]{"人员列表"}, null, false, false);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(
				R.id.pull_to_refresh_listview);
		// Only pulling down from the top is enabled, so refreshes always come from the start mode.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ILoadingLayout loadingLayout = mPullToRefreshListView
				.getLoadingLayoutProxy(true, false);
		loadingLayout.setPullLabel("下拉刷新...");
		mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
		mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
		// The empty view starts hidden until the list view decides to show it.
		mListViewNoDataLL.setVisibility(View.GONE);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 更新数据
						// 下拉刷新操作
						// 设置更新时间
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// Pulling from the start resets the page to "1". Because only
						// PULL_FROM_START is enabled, every refresh requests page 1.
						if(mPullToRefreshListView.getCurrentMode().name().equals("PULL_FROM_START")){
							pageNum = "1";
						}
						getPersonList();
					}
				});
	}

	/**
	 * 添加用户自身信息
	 */
	private void addSelf() {
		// Clearing first makes a refresh replace the rows instead of appending to them. The user's
		// own entry is then the only row carrying the "self" key.
		mDataList.clear();
		Map<String, String> user = new HashMap<String, String>();
		user.put("USER_ID", Cache.SID);
		user.put("USER_NAME", Cache.USER_NAME);
		user.put("DEPT_NAME", Cache.DEPTS);
		user.put("USER_PHOTO", Cache.PHOTO_DOWNLOAD_ADDRESS);
		user.put("USER_PHONE", Cache.USER_PHONE);
		user.put("self", "true");
		mDataList.add(0, user);
	}
	/**
	 * 获取列表数据
	 */
	private void getPersonList(){
		// Requests the current pageNum with a page size of "1000".
		AsyncHttpclient.post("/resources/wquser/list", mClient.getPersonListParams(
                pageNum, "1000"), new TextHttpResponseHandler(){
			@Override
			public void onStart() {
				progressDialog = CustomProgressDialog.show(activity, "", "正在加载人员列表数据,请稍候...", true);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				throwable.printStackTrace();
				requestFailTips(null, "获取人员列表数据失败!");
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				mPullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					resInfo = getResult(responseString);
					// A getSuccess() value of 0 marks success. A null or non-zero result falls
					// through to requestFailTips.
					if(resInfo != null && resInfo.getSuccess()==0){
						addSelf();
						// Server rows are appended after the self entry. For example, 3 users from
						// the server produce 4 rows in total.
						mDataList.addAll(resInfo.getList("USER_LIST"));
						mAdapter = new WQPersonListAdapter(activity, mDataList, new ImplPersonOper());
						mPullToRefreshListView.setAdapter(mAdapter);
					}else{
						requestFailTips(resInfo, "获取人员列表数据失败!");
					}
                } catch (Exception e) {
                	e.printStackTrace(); 
                	requestFailTips(resInfo, "获取人员列表数据失败!");
                } finally{
                	if (progressDialog != null) {
        				progressDialog.dismiss();
        			}
                	// The finally block stops the refresh indicator and closes the dialog even if
                	// parsing or the adapter setup throws.
                	mPullToRefreshListView.onRefreshComplete();
                }
			}
			
		}, true);
	}

    /**
     * index is the row's position in mDataList, which supplies the USER_ID and USER_PHONE that are
     * posted.
     */
    private void getLocation(int index) {
        AsyncHttpclient.post("/resources/wqinfo/location", mClient.getPosition(
                mDataList.get(index).get("USER_ID"),
      		  mDataList.get(index).get("USER_PHONE")), new TextHttpResponseHandler(){
                  @Override
                  public void onStart() {
                	  progressDialog = CustomProgressDialog.show(activity, "", "正在定位,请稍候...",false);
                  }

                  @Override
                  public void onFailure(int statusCode, Header[] headers,
                                        String responseString, Throwable throwable) {
                      throwable.printStackTrace();
                      requestFailTips(resInfo, "定位失败!");
                      if (progressDialog != null) {
          				progressDialog.dismiss();
          			  }
                  }

                  @Override
                  public void onSuccess(int statusCode, Header[] headers,
                                        String responseString) {
                      try {
                          resInfo = getResult(responseString);
                          if (resInfo != null && resInfo.getSuccess() == 0) {
                              // Copies seven response fields into the shared mInfoMap under the
                              // same key names used in the response.
                              mInfoMap.put("USER_NAME",resInfo.getString("USER_NAME"));
                              mInfoMap.put("USER_PHONE",resInfo.getString("USER_PHONE"));
                              mInfoMap.put("LOCATION_TIME",resInfo.getString("LOCATION_TIME"));
                              mInfoMap.put("LOCATION_ADRESS",resInfo.getString("LOCATION_ADRESS"));
                              mInfoMap.put("LATITUDE",resInfo.getString("LATITUDE"));
                              mInfoMap.put("LONGITUDE",resInfo.getString("LONGITUDE"));
                              mInfoMap.put("DEPT_NAME",resInfo.getString("DEPT_NAME"));
                              // Wraps the map as a one-element list sent as the "list" extra of
                              // the intent that opens WQMapActivity.
                              ArrayList list = new ArrayList<Map<String, String>>();
                              list.add(mInfoMap);
                              intent = new Intent(activity, WQMapActivity.class);
                              intent.putParcelableArrayListExtra("list", list);
                              startActivity(intent);
                          } else {
                              requestFailTips(resInfo, "定位失败!");
                          }
                      } catch (Exception e) {
                          e.printStackTrace();
                         requestFailTips(resInfo, "定位失败!");
                      } finally{
                          if (progressDialog != null) {
              				progressDialog.dismiss();
              			  }
                      }
                  }
              }, true);
    }
	
	/**
	 * 人员列表项操作的处理接口
	 */
	public interface PersonOper {
		/**
		 * Called by the list adapter with the position of the row the user acted on.
		 */
		void getPositino(int position);
	}

	private class ImplPersonOper implements PersonOper {
		@Override
		public void getPositino(int position) {
			// TextUtils.isEmpty treats both a missing phone (null) and "" as empty. Such a row
			// shows a toast and sends no request.
			if (TextUtils.isEmpty(mDataList.get(position).get("USER_PHONE"))) {
				showToast(activity, "该人员没有电话号码, 不能定位!", Constants.TOAST_TYPE.INFO, Toast.LENGTH_LONG);
			} else {
				getLocation(position);
			}
		}
	}
}
