/*
 * Shows a paged, pull-to-refresh list of say entries loaded from /resources/megephone/list.
 * onCreate builds the list, starts the first load, posts a mark-all-read request, clears
 * notifications and registers a receiver that reloads from page 1 on a refresh broadcast. Every
 * load goes through GetCallAsync: mPullOrUp and mPageNo choose the page, and onSuccess turns the
 * MEGEPHONE_LIST rows into SayListInfo objects with dealSayData, then replaces or extends
 * mListInfos, which SayAdapter shows. When scrolling stops, pictures of the visible rows are
 * reloaded through the static mNewsPicViewMap, which onDestroy clears as it unregisters the
 * receiver.
 */
package com.bribetor.androidnma.activity.minisns.say;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.SayAdapter;
import com.bribetor.androidnma.client.MinisnsClient;
import com.bribetor.androidnma.domain.SayListInfo;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.multiPic.utils.ScreenUtils;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 这是say界面
 */
public class SayActivity extends BaseActivity {
	
	/**
	 * The same list instance is handed to SayAdapter, so it is changed in place and each change is
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<SayListInfo> mListInfos = new ArrayList<SayListInfo>();

    private SayAdapter mAdapter;
    private MinisnsClient mClient = new MinisnsClient();
    private String msg;
    
    /**
     * Request mode: "00C" for the first load, "00A" after a pull-down or a refresh broadcast, and
     * "00B" after a pull-up; onSuccess branches on it.
     */
    private String mPullOrUp = "00C";
    /**
     * Next page to request; it rises by one after each non-empty page and is reset to 1 on
     * pull-down and on the refresh broadcast.
     */
    private int mPageNo = 1;
  //图片去请求图片的类
    protected ImageLoader imageLoader = ImageLoader.getInstance(); 
    // 第一个可见的Item的下标
    private int mFirstCount = 0;
    // 当前屏幕可见Item总数
    private int mVisibleCount = 0;
    
    /**
     * Static map from image URL to ImageView, read by the scroll listener to reload pictures once
     * scrolling stops; it is emptied when this activity is destroyed.
     */
    public static Map<String, ImageView> mNewsPicViewMap = new HashMap<String, ImageView>();
    private static Bitmap mBitmap = null;
    // 标识是否显示进度条
    private boolean mIsShowLoading = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_say);
        activity = this;
        ScreenUtils.initScreen(this);
        initLayout();
		GetCallAsync();
		setCallsReaded();
		setCallReaded("com.bribetor.nma.action.CALL");
		clearNotify();
		registerBoradcastReceiver();
    }
    
	/**
     * 初始化视图
     */
    private void initLayout() {
    	mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        mPullToRefreshListView.setVerticalScrollBarEnabled(false);
        mAdapter = new SayAdapter(activity, mListInfos);
        mPullToRefreshListView.setAdapter(mAdapter);
        // BOTH enables pull-down refresh and pull-up load-more; onRefresh tells them apart by the
        // current mode.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多动态...");
        startLabels.setPullLabel("下拉刷新当天动态...");
        mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
        mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(
                                getApplicationContext(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                label);
                        // The mode name picks the request: a pull from the start resets to page 1
                        // with "00A", any other pull keeps mPageNo with "00B".
                        if (mPullToRefreshListView.getCurrentMode().name()
                                .equals("PULL_FROM_START")) {
                            // 下拉操作,刷新数据。
                        	mPullOrUp = "00A";
                            mPageNo = 1;
                        } else {
                            // 上拉加载更多
                        	mPullOrUp = "00B";
                        }
                        GetCallAsync();
                    }
                });

        /**
    	 * 滚动停止时重新加载可见项的图片
    	 */
    	mPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
    		@Override
    		public void onScrollStateChanged(AbsListView view, int scrollState) {
    			// Example of the range walked below: with one header, first 1 and count 5 give
    			// data indices 0 to 4.
    			if(scrollState == SCROLL_STATE_IDLE){
    				if(!mNewsPicViewMap.isEmpty()){
    					// Walks only the rows reported by the last onScroll call, so images load
    					// just for what is on screen. The index is shifted past the list's headers.
    					for(int i = mFirstCount; i < (mFirstCount+mVisibleCount); i++){
    						int index = i - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
    						if(index < 0 || index >= mListInfos.size()) continue;
    						List<HashMap<String, String>> newsPicList = mListInfos.get(index).getPicList();
    						
    						if(newsPicList != null && newsPicList.size() > 0){
    							for(int j = 0; j < newsPicList.size(); j++){
    								String imgUrl = newsPicList.get(j).get("NEWS_PIC_URL");
    								// Only URLs that already have an ImageView in the static map
    								// are loaded; any others are skipped.
    								if(StringHelper.isNotBlank(imgUrl) && mNewsPicViewMap.get(imgUrl) != null){
	    								ImageView imgView = mNewsPicViewMap.get(imgUrl);
	    								imageLoader.displayImage(imgUrl, imgView);
    								}

    							}
    						}
    					}
    				}
    			}
    		}

    		// Only records the visible range; loading waits for the idle state in
    		// onScrollStateChanged.
    		@Override
    		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    			mFirstCount = firstVisibleItem;
    			mVisibleCount = visibleItemCount;
    		}
    	});
    }
    @Override
    protected void onResume() {
        // A progress dialog still showing from a load is closed before the screen resumes.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
    	//回收该bitmap的内存
    	if(mBitmap != null){
    		mBitmap.recycle();
    	}
    	// Pairs with the registration made by registerBoradcastReceiver in onCreate.
    	unregisterReceiver(mBroadcastReceiver);
    	// Clearing the static map drops this screen's ImageViews, which the static field would
    	// otherwise keep after the activity is gone.
    	mNewsPicViewMap.clear();
    	super.onDestroy();
    }

    /**
     * 异步获取列表数据
     */
	private void GetCallAsync() {
		// Pull-down always asks for page "1", and other modes send mPageNo. Example: the first
		// load sends 1 and moves to 2, a pull-up sends 2 and moves to 3, and a pull-down sends 1
		// and, if rows come back, moves to 2.
		final RequestParams params = mClient.getCallData(mPullOrUp.equals("00A")?"1":String.valueOf(mPageNo));
		AsyncHttpclient.post("/resources/megephone/list", params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				// An earlier dialog is dismissed first so a new load does not stack a second one.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if(mIsShowLoading){//显示加载进度度条
					try {
						// A failure to show the dialog is logged and the request still goes on.
						progressDialog = CustomProgressDialog.show(activity.getParent(), "", "正在加载数据,请稍候...", false);
					} catch (Exception e) {
						LogUtils.e(e.getMessage());
					}
				}
				// 不管是第一次打开还是显示都隐藏
				mIsShowLoading = false;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					resInfo = getResult(responseString);
					LogUtils.d(responseString);
					msg = resInfo.getMsg();
					// A success value of 0 marks a good response; anything else takes the error
					// branch.
					if (resInfo != null && resInfo.getSuccess() == 0) {
						List<Map<String, String>> tempList = new ArrayList<Map<String, String>>();
						// Pull-down clears the list even when the page is empty, which leaves the
						// no-data view showing.
						if (mPullOrUp.equals("00A")) {
							tempList = resInfo.getList("MEGEPHONE_LIST");
							mListInfos.clear();
							if(tempList != null && tempList.size() > 0){
								dealSayData(tempList);
								mPageNo++;
							}
							mAdapter.notifyDataSetChanged();
						} else if (mPullOrUp.equals("00B")){
							tempList = resInfo.getList("MEGEPHONE_LIST");
							if(tempList != null && tempList.size() > 0){
								dealSayData(tempList);
								mAdapter.notifyDataSetChanged();
								mPageNo++;
							}else {
								showToast(activity, "没有更多数据了", Constants.TOAST_TYPE.INFO, 0);
							}
						}else {//替换当前列表数据
							tempList = resInfo.getList("MEGEPHONE_LIST");
							if(tempList != null && tempList.size() > 0){
								mListInfos.clear();
								dealSayData(tempList);
								mAdapter.notifyDataSetChanged();
								mPageNo++;
							}
						}
					} else {
					
						// The error text is the server message if present, else an earlier
						// non-blank msg, else the default text.
						if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg())) {
							msg = resInfo.getMsg();
						} else if (StringHelper.isBlank(msg)) {
							msg = "获取数据失败！";
						}
						showToast(activity, msg, Constants.TOAST_TYPE.ALERT, 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Cleanup runs on every outcome: the dialog closes, the empty view is set
					// again when no rows remain, and onRefreshComplete ends the pull indicator.
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					if(mListInfos.size() < 1){
						mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
					}
					mPullToRefreshListView.onRefreshComplete();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				try {
					// Logging sits inside the try, so an exception while building the log text
					// still reaches the cleanup that resets the refresh indicator.
					LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误：" + throwable.getMessage());
					showToast(activity, "获取数据失败!", Constants.TOAST_TYPE.ALERT, 0);
				} catch (Exception e) {
					LogUtils.e(e.getMessage());
				} finally {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					mPullToRefreshListView.onRefreshComplete();
				}
			}
		}, true);
	}

	/**
	 * 处理返回数据，将每条say信息及其图片列表转换为SayListInfo存入列表
	 */
	private void dealSayData(List<Map<String, String>> tempList) {
		if (tempList != null && tempList.size() > 0) {
			for (Map<String, String> resMap : tempList) {
				SayListInfo celInfo;
				String relationId = resMap.get("RELATION_ID");
				String content = "";
				// Missing or empty CONTENT becomes "", as does a missing READ_STATE; the other
				// fields are copied as they are, null included.
				if (resMap.get("CONTENT") != null && !resMap.get("CONTENT").equals("")) {
					content = resMap.get("CONTENT");
				}
				String sendTime = resMap.get("SEND_TIME");
				String userId = resMap.get("USER_ID");
				String userName = resMap.get("USER_NAME");
				String uNames = resMap.get("UNAMES");
				String readState = resMap.get("READ_STATE") == null ? "" : resMap.get("READ_STATE");

				@SuppressWarnings("unchecked")
				List<HashMap<String, String>> picUrls = (List<HashMap<String, String>>) (Object) resMap.get("PIC_LIST");
				//把查询的数据存入对象中，再存入list

				celInfo = new SayListInfo();
				if (picUrls != null && picUrls.size() > 0) {
					celInfo.setPicList(picUrls);
				}

				celInfo.setSayContent(content);
				celInfo.setSayId(relationId);
				celInfo.setPublishTime(sendTime);
				celInfo.setPublishUserId(userId);
				celInfo.setPublishUserName(userName);
				celInfo.setSayObjects(uNames);
				celInfo.setReadState(readState);
				// Rows are appended in response order after any rows already in the list.
				mListInfos.add(celInfo);
			}
		}
	}

    /**
     * 标志所有为已读
     */
    public void setCallsReaded(){
    	// Posts an empty first argument with the session id; the reply is parsed but its result is
    	// not used, and errors and failures are ignored.
    	final RequestParams params = mClient.setCallReaded("", Cache.SID);
    	AsyncHttpclient.post("/resources/megephone/read", params, new TextHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
            	
    			try {
    				resInfo = getResult(responseString);
    				if (resInfo != null) {
    					resInfo.getSuccess();
    				}
    			} catch (Exception e) {
    			}
            }
            @Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				
			}
        }, true);
    }
    
  /**
   * 注册刷新监听广播
   */
    public void registerBoradcastReceiver() {
    	IntentFilter myIntentFilter = new IntentFilter();
    	// This action must match the one checked in mBroadcastReceiver.
    	myIntentFilter.addAction("com.bribetor.REFRESH_MINISNS_SAY");
    	//注册广播    
    	registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
    
       
  //定义一个广播接受器 , 用于刷新列表。
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){  
    	  @Override  
    	  public void onReceive(Context context, Intent intent) {  
    	    String action = intent.getAction();  
    	    if(action.equals("com.bribetor.REFRESH_MINISNS_SAY")){  
    	    	// Resets to a pull-down style reload of page 1 with the progress dialog shown
    	    	// again.
    	    	mPageNo = 1;
    	        mPullOrUp = "00A";
    	        mIsShowLoading = true;
    	        // 刷新列表。
    	        GetCallAsync();
    	    }  
    	  }  
    };

}
