/*
 * Shows a paged, pull-to-refresh list of collaboration documents under three tabs, and each tab
 * selects the document type sent with the list request. onCreate builds the title bar and the
 * list. loadData then posts the current doc type, search title and inherited pageNum; on success
 * the rows are cleared or appended, and updateUI binds or refreshes the adapter and advances
 * pageNum to the server's NEXT_PAGE. Pull-down, tab switches and returned results restart from
 * page "1" with type -1 so old rows are dropped, while pull-up appends with type 0. The scroll
 * listener tracks the visible window so the adapter is asked to lazy-load only those rows once
 * scrolling stops.
 */
package com.bribetor.androidnma.activity.collaborate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.search.SearchActivity;
import com.bribetor.androidnma.adapter.ColAllListAdapter;
import com.bribetor.androidnma.client.CollborateClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 待办、已办、已办结列表
 */

public class CollborateAllListActivity extends BaseActivity {

	/**
	 * Static handle set to the current instance at the end of initLayout; this class never clears
	 * it.
	 */
	public static Activity COL_ALL_LIST_ACTIVITY;
	
	private TextView mSearchTV;      //搜索字
	private EditText mSearchEditText;  //搜索框
	private ImageButton mSearchClearIB;   //清空搜索框按钮
	
	private CollborateClient mClient;//接口
	
	/**
	 * 列表数据
	 */
	private List<Map<String, String>> mcolList = new ArrayList<Map<String, String>>();
	/**
	 * Built anew in updateUI whenever a first page arrives and only notified for later pages; it
	 * stays null until a successful load reaches updateUI.
	 */
	private ColAllListAdapter mAllListAdapter;
	
	 //第一个可见项位置
    private int mFirstCount = 0;
	//设置列表显示多少项  
    private int mVisibleCount = 0;
	
	/**
	 * Keeps the visible window reported by onScroll and, once the list comes to rest, asks the
	 * adapter to lazy-load exactly that window; the adapter also receives every scroll state.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Example: if the last onScroll reported first item 5 and 8 visible items, the adapter
			// is asked for positions 5 to 13 and first-load is set to true.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// 滚动停止时加载可见项
				mAllListAdapter.onLazyLoad(mFirstCount, mFirstCount + mVisibleCount);
				mAllListAdapter.setFirstLoad(true);
			}
			
			// State 1 is SCROLL_STATE_TOUCH_SCROLL, so when the user starts dragging after an
			// idle-time load the first-load flag is turned off again.
			if (mAllListAdapter.isFirstLoad() && scrollState == 1) {
				mAllListAdapter.setFirstLoad(false);
			}

			mAllListAdapter.setScrollState(scrollState);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
			// Only recorded here; loading happens in onScrollStateChanged at idle, so rows passed
			// during a fling are not requested.
			mFirstCount = firstVisibleItem;
			mVisibleCount = visibleItemCount;
		}
		
	};
	
	/**
	 * Search keyword sent with every list request; switchList resets it to empty, and a successful
	 * response turns null into empty.
	 */
	private String mSearchTitle;//搜索关键字
	
	/**
	 * Document type sent to the server; initLayout starts it at the first tab's type and
	 * switchList changes it.
	 */
	private String mDocType;//公文大类型
	private String mDocKind;//公文大类类别
	
    //是否显示加载框
    private boolean isDisplayLoadding = true;
	
	@Override
    public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_collaborate_all_list); 
        
        // Keeps the soft keyboard closed when the screen opens even though the layout holds the
        // search EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
        
        mClient = new CollborateClient();
        this.activity = this;
        
        // initLayout must run first because it sets mDocType, the pull-to-refresh view and the
        // no-data layout that loadData's callbacks use.
        initLayout();
        
        // The initial load uses type 0, so nothing is cleared; updateUI creates the adapter only
        // if the inherited pageNum is "1" at that point.
        loadData(0);
    }

	private void initLayout() {
        
        initTitle();
		
		//查询条件
		mSearchEditText = (EditText) findViewById(R.id.common_search_et);
		// Tapping the search box does not edit text here; it hides the keyboard and opens
		// SearchActivity with the module name and the current doc type and kind.
		mSearchEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager im = (InputMethodManager) CollborateAllListActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(CollborateAllListActivity.this.getCurrentFocus().getApplicationWindowToken()
						, InputMethodManager.HIDE_NOT_ALWAYS);
				
				Intent intent = new Intent(CollborateAllListActivity.this, SearchActivity.class);
				intent.putExtra("module", "collborate");
				intent.putExtra("DocKind", mDocKind);
				intent.putExtra("DocType", mDocType);
				startActivity(intent);
			}
		});
		
		// The default tab's type, which must be in place before onCreate calls loadData.
		mDocType = Constants.DOC_TYPE_PADDING;
		
		// 设置列表部分
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        // 设置上拉和下拉模式
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置上拉和下拉提示信息
        ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(
                true, false);
        // Separate proxies let the top and bottom indicators carry different pull labels.
        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("上拉加载更多...");
        startLabels.setPullLabel("下拉刷新...");
        //设置空数据显示提示文字
        mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
        // The no-data layout starts hidden, and loadData makes it visible only when the list is
        // still empty after a response.
        mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
        mListViewNoDataLL.setVisibility(View.GONE);
        
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Timestamp of this refresh, shown as the last-updated text on the loading
                        // header.
                        String label = DateUtils.formatDateTime(
                                getApplicationContext(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
 
                        // Update the LastUpdatedLabel
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
 
                        // 判断是下啦还是上拉动作
                        if (mPullToRefreshListView.getCurrentMode().name()
                                .equals("PULL_FROM_START")) {
                            // A pull from the top restarts at page "1" and loads with -1 so the
                            // old rows are dropped on success; a pull from the bottom appends the
                            // next page.
                            pageNum = "1";
                            loadData(-1);
                        } else {
                            loadData(0);
                        }
                    }
                });
        
        mPullToRefreshListView.setOnScrollListener(scrollListener);
        
        COL_ALL_LIST_ACTIVITY = this;
	}
	
	/**
     * 初始化标题 
     */
    private void initTitle() {  
        
        // Tab order matches the indexes 0 to 2 that forClick passes to switchList.
        String[] str = new String[]{"待办","已办","已办结"};
        initCommonTopOptBar(str,"发起",true,false);
        
        // The first tab starts selected, matching the doc type set in initLayout.
        commonTopOptMid1View.setVisibility(View.VISIBLE);
        commonTopOptMid1Tv.setTextColor(getResources().getColor(R.color.main_line_select_color));
        
        commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Returns RESULT_OK to the caller before closing.
				setResult( RESULT_OK);
				finish();
			}
		});
        
        // The right-hand action opens CollborateMainActivity.
        commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent view = new Intent();
                view.setClass(activity, CollborateMainActivity.class);
                startActivity(view);
			}
		});        
  
    }
    
	@Override
	public void forClick(View view){
		// Each tab shows only its own indicator view, colours its label as selected and the other
		// two black, then reloads the list for that tab.
		switch(view.getId()) {
			case R.id.common_top_opt_panel_mid1_tv:{
				commonTopOptMid1View.setVisibility(View.VISIBLE);
		        commonTopOptMid2View.setVisibility(View.GONE);
		        commonTopOptMid3View.setVisibility(View.GONE);
		        
		        commonTopOptMid1Tv.setTextColor(getResources().getColor(R.color.main_line_select_color));
		        commonTopOptMid2Tv.setTextColor(getResources().getColor(R.color.black));
		        commonTopOptMid3Tv.setTextColor(getResources().getColor(R.color.black));
		        switchList(0);	           
				break;
			}
			case R.id.common_top_opt_panel_mid2_tv:{
				commonTopOptMid1View.setVisibility(View.GONE);
		        commonTopOptMid2View.setVisibility(View.VISIBLE);
		        commonTopOptMid3View.setVisibility(View.GONE);
		        
		        commonTopOptMid1Tv.setTextColor(getResources().getColor(R.color.black));
		        commonTopOptMid2Tv.setTextColor(getResources().getColor(R.color.main_line_select_color));
		        commonTopOptMid3Tv.setTextColor(getResources().getColor(R.color.black));
		        switchList(1);	         
				break;
			}
			case R.id.common_top_opt_panel_mid3_tv:{
				commonTopOptMid1View.setVisibility(View.GONE);
		        commonTopOptMid2View.setVisibility(View.GONE);
		        commonTopOptMid3View.setVisibility(View.VISIBLE);
		        
		        commonTopOptMid1Tv.setTextColor(getResources().getColor(R.color.black));
		        commonTopOptMid2Tv.setTextColor(getResources().getColor(R.color.black));
		        commonTopOptMid3Tv.setTextColor(getResources().getColor(R.color.main_line_select_color));
		        switchList(2);	   
				break;
			}
			default:break;
		}
	}
	
	/**
	 * 加载数据
	 * @param type 加载类型（-1:切换界面加载；0:下一页加载）
	 */
	private void loadData(final int type){
		// The outer catch covers errors thrown while building the parameters or sending the
		// request, before any callback runs.
		try {  
			AsyncHttpclient.post("/resources/collaborate/collaborate_list",
					mClient.getListParams("", mDocType, mSearchTitle, pageNum),
					new TextHttpResponseHandler() {
				@Override
				public void onStart() {
					mListViewNoDataLL.setVisibility(View.GONE);
					// The blocking progress dialog is shown only for the first request after
					// creation or a tab switch; clearing the flag keeps later page loads and
					// refreshes silent.
					if(isDisplayLoadding) {
						if(progressDialog != null) progressDialog.dismiss();
			    		progressDialog = CustomProgressDialog.show(activity, "", "数据加载中,请稍候...", true);	  
			    		isDisplayLoadding = false;
					}
				};
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					// A network failure stops the refresh indicator and dismisses the dialog but
					// leaves the rows and pull mode as they were.
					throwable.printStackTrace();
					requestFailTips(null , "获取列表数据失败！");
					mPullToRefreshListView.onRefreshComplete();
					if(progressDialog != null) progressDialog.dismiss();
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					
					if(mSearchTitle == null) mSearchTitle = "";
					
					try {	
						resInfo = getResult(responseString);		
						
						// A success code of 0 means a valid page; type -1 clears the old rows
						// first, so a refresh replaces them instead of duplicating them.
						if(null != resInfo && resInfo.getSuccess() == 0) {
							
				    		if(type == -1) mcolList.clear();
				    		// NEXT_PAGE is the page number for the following request; an empty
				    		// value makes the finally block disable pull-up.
				    		pageNextNum = resInfo.getString("NEXT_PAGE");
				    		
			    			List<Map<String,String>> lmap = resInfo.getList("DOC_LIST");
			    			mcolList.addAll(lmap);
			    			
			    			// Broadcast after every successful page so views listening for this
			    			// action can refresh.
			    			Intent intent = new Intent("com.bribetor.REFRESH_APP_VIEW");
	                        sendBroadcast(intent);
	                        
	                        updateUI();
						} else if(msg.contains(":")) {
							// Only the text after the first colon is kept, e.g. "E1:denied"
							// becomes "denied", and the screen closes after the toast.
							msg = msg.substring(msg.indexOf(":") + 1, msg.length());
							showToast(activity, msg, Constants.TOAST_TYPE.INFO , 0);
							finish();
						} else {
							// Other errors fall back to a generic failure text when the message is
							// blank.
							if(StringHelper.isBlank(msg)) msg = "获取列表数据失败！";
							requestFailTips(resInfo , msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						requestFailTips(null, "获取列表数据失败！");
	    			} finally {
	    				// Runs on every success-callback path, including error responses: it stops
	    				// the refresh animation, dismisses the dialog, shows the no-data view for
	    				// an empty list and sets the pull mode.
	    				mPullToRefreshListView.onRefreshComplete();
	    		 		if(progressDialog != null) progressDialog.dismiss();
	    		 		if(mcolList.size() < 1) mListViewNoDataLL.setVisibility(View.VISIBLE);
	    		 		// With no next page only pull-down stays enabled, so pull-up cannot ask
	    		 		// past the end; otherwise both directions are enabled again.
	    		 		if(pageNextNum.equals("")) {
	                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	                    } else {
	                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
	                    }
	    			}
				}
			}, true);		
		} catch (Exception e) {
			e.printStackTrace();
			requestFailTips(null , "获取列表数据失败！");
			mPullToRefreshListView.onRefreshComplete();
		}
	}
	
	/**
	 * 更新列表
	 */
	private void updateUI() {
		// Page "1" means a fresh list, so a new adapter is built over mcolList and attached; later
		// pages only notify the existing adapter of appended rows.
		if (pageNum.equals("1")) {
        	mAllListAdapter = new ColAllListAdapter(this, mcolList, mDocKind, mDocType);
        	mPullToRefreshListView.setAdapter(mAllListAdapter);
        } else {
        	mAllListAdapter.notifyDataSetChanged();
        }
		// Advances pageNum so the next pull-up asks for NEXT_PAGE, and leaves it unchanged when
		// that is blank; e.g. page "1" with NEXT_PAGE "2" sets pageNum to "2".
		if (!StringHelper.isBlank(pageNextNum)) pageNum = pageNextNum;
		if (mcolList.size() == 0) {
        }
	}

	//刷新更新列表
	private void reload() {
		// Restarts at the first page with -1, so a successful response replaces the list.
		pageNum = "1";
        loadData(-1);  
	}
	
	/**
	 * 切换列表(0:待办;1:已办;2:已办结)
	 */
    private void switchList(int state){
    	// Maps tab index 0, 1 and 2 to DOC_TYPE_PADDING, DOC_TYPE_SENDED and DOC_TYPE_END; any
    	// other index keeps the current type.
    	switch (state) {
    		case 0:
    			mDocType = Constants.DOC_TYPE_PADDING;
    			break;
			case 1:
				mDocType = Constants.DOC_TYPE_SENDED;
				break;
			case 2:
				mDocType = Constants.DOC_TYPE_END;
				break;
			default:break;
		}
    	// Re-enables the progress dialog for the new tab's first load.
    	isDisplayLoadding = true;
    	// 清空搜索框字符
        mSearchEditText.setText("");
        mSearchTitle = "";
        //重置列表数据
        if (mcolList.size() > 0)  {
        	mcolList.clear();
        	mAllListAdapter.notifyDataSetChanged();
        }
           
        pageNum = "1";
        reload();  
    }
    
    
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 with RESULT_OK both reload the first page of the current tab;
        // other results leave the list unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
        	reload();
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
        	pageNum = "1";
        	reload();
        }
    }

}
