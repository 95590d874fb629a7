/*
 * Shows a paged list of votes filtered by one of three tabs, loading pages from the
 * "/resources/vote/list" endpoint. A tab press calls bottomBtnPressed, which records the filter in
 * type, clears list, resets paging and calls CallRestGetData. A top pull reloads page 1 and a
 * bottom pull loads the page in pageUpNum. Each successful reply fills the shared list and calls
 * updateUI, which binds an adapter to it. Tapping a row opens VoteViewActivity, and a RESULT_OK
 * return reloads page 1.
 */
package com.bribetor.androidnma.activity.vote;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.VoteSurveyAdapter;
import com.bribetor.androidnma.client.VoteClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants.TOAST_TYPE;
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

public class VoteListActivity extends BaseActivity {
	private String comeFrom="AN";
	private VoteClient client=new VoteClient();
	private VoteSurveyAdapter adapter;
	/**
	 * Tab filter "1", "2" or "3", set by bottomBtnPressed; it is sent with every request and given
	 * to each new adapter.
	 */
	private String type="1";
	/**
	 * Backing rows for the adapter: cleared on a tab switch or top refresh, appended to on a
	 * bottom pull.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private LinearLayout listFootLayout;
    private Button searchButton;
	private String mPullOrUp="00A"; // 00A 表示下拉刷新，00B 表示上拉加载
	/**
	 * Starts at "2" and is replaced by the server's NEXT_PAGE after each successful reply.
	 */
	private String pageUpNum="2"; // 上拉加载的页码
	/**
	 * Set true by each tab press and false once a request starts.
	 */
	private boolean isDisplayLoadding=true;
	protected String voteID;
	private int TOTAL_PAGE = 0; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vote_list);
		activity=this;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		activity = this;
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
		//设置可上下拉刷新
		mPullToRefreshListView.setMode(Mode.BOTH);
		// Must come after both views are found, because init ends in a request that uses
		// mPullToRefreshListView and mListViewNoDataLL.
		init();		
		
		ILoadingLayout startLabels = mPullToRefreshListView
				.getLoadingLayoutProxy(true, false);
		ILoadingLayout endLabels = mPullToRefreshListView
		.getLoadingLayoutProxy(false, true);
		//设置上拉刷新说明
		endLabels.setPullLabel("上拉刷新...");
		
		//设置下拉刷新说明
		startLabels.setPullLabel("松手刷新...");
		mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
		mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
		
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_ABBREV_ALL
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_SHOW_TIME);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull at the top reports PULL_FROM_START and reloads page 1; any other mode is
				// a pull at the end and fetches the next page.
				if(mPullToRefreshListView.getCurrentMode().name().equals("PULL_FROM_START")) {
					mPullOrUp = "00A";
				} else {
					mPullOrUp = "00B";
				}
				CallRestGetData();
			}
		});		
		
		
		
	}

	private OnItemClickListener onItemClickListener=new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(view!=listFootLayout){
				// Positions count one row before the first map, so position 1 reads list index 0.
				Map<String, String> map=list.get(position-1);
				voteID=map.get("VOTE_ID");
				intent=new Intent();
				intent.setClass(VoteListActivity.this, VoteViewActivity.class);
				intent.putExtra("voteID", voteID);
				// onActivityResult ignores this request code and reloads on any RESULT_OK.
				startActivityForResult(intent, 1);
			}
		}
	};
	private void init(){
		// The three labels map in order to tags 1, 2 and 3 in bottomBtnPressed.
		initCommonTopOptBar(new String[]{"我发起的","我参与的","我可见的"},"",false, false);
		mPullToRefreshListView.setOnItemClickListener(onItemClickListener);
		commonTopOptMid1Tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomBtnPressed(1);
			}
		});
		commonTopOptMid2Tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomBtnPressed(2);
				
			}
		});
		commonTopOptMid3Tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomBtnPressed(3);
				
			}
		});
		// Selects the first tab and sends the first request when the screen opens.
		bottomBtnPressed(1);
	}

	@SuppressWarnings("deprecation")
	private void bottomBtnPressed(int tag) {
		isDisplayLoadding=true;
		if (tag==1) {
			commonTopOptMid1Tv.setTextColor(getResources().getColor(R.color.common_toast_blue_bg));
			commonTopOptMid1View.setVisibility(View.VISIBLE);
			commonTopOptMid2Tv.setTextColor(getResources().getColor(R.color.black));
			commonTopOptMid2View.setVisibility(View.GONE);
			commonTopOptMid3Tv.setTextColor(getResources().getColor(R.color.black));
			commonTopOptMid3View.setVisibility(View.GONE);
			type = "1";
		} else if (tag==2) {
			commonTopOptMid2Tv.setTextColor(getResources().getColor(R.color.common_toast_blue_bg));
			commonTopOptMid2View.setVisibility(View.VISIBLE);
			commonTopOptMid1Tv.setTextColor(getResources().getColor(R.color.black));
			commonTopOptMid1View.setVisibility(View.GONE);
			commonTopOptMid3Tv.setTextColor(getResources().getColor(R.color.black));
			commonTopOptMid3View.setVisibility(View.GONE);
			type = "2";
		} else if (tag==3) {
			commonTopOptMid3Tv.setTextColor(getResources().getColor(R.color.common_toast_blue_bg));
			commonTopOptMid3View.setVisibility(View.VISIBLE);
			commonTopOptMid2Tv.setTextColor(getResources().getColor(R.color.black));
			commonTopOptMid2View.setVisibility(View.GONE);
			commonTopOptMid1Tv.setTextColor(getResources().getColor(R.color.black));
			commonTopOptMid1View.setVisibility(View.GONE);
			
			type = "3";
		}
		// Clears the old tab's rows at once so they are not shown while the new request runs.
		if(list.size()>0){
			list.clear();
			if (adapter!=null){
				adapter.notifyDataSetChanged();
			}
		}
		
		// With the counter at 0, the next request makes it 1, so updateUI builds a new adapter
		// carrying the new type.
		TOTAL_PAGE = 0;
		mPullOrUp = "00A";
		if (adapter!=null){
			adapter.notifyDataSetChanged();
		}
		CallRestGetData();
	}

	/**
	 * 调用交易接口发起请求
	 */
	private void CallRestGetData() {
			mListViewNoDataLL.setVisibility(View.GONE);
			if (isDisplayLoadding&&progressDialog!=null) {
				progressDialog.dismiss();
			}
		   // TOTAL_PAGE counts requests since the last tab switch. updateUI builds a new adapter
		   // when it equals 1, on a top refresh, or when none exists yet, so a reply after a switch
		   // binds a fresh adapter that carries the current type.
		   TOTAL_PAGE = TOTAL_PAGE + 1; 
		   String pageNum = "";
			// Example: after a reply whose NEXT_PAGE is "3", a bottom pull sends "3"; a top pull
			// always sends "1".
			if (mPullOrUp.equals("00A")) {
				pageNum = "1"; }
			else
			{ pageNum = this.pageUpNum;
			}
			
			AsyncHttpclient.post("/resources/vote/list", client.getJoinVote(type,pageNum), new TextHttpResponseHandler() {
				@Override
				public void onStart() {
					// The dialog opened here is dismissed in onFailure or in onSuccess's finally
					// block.
					progressDialog = CustomProgressDialog.show(activity, "",
							"正在获取数据,请稍候...", true);
					isDisplayLoadding=false;
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					showToast(activity,
							"获取列表失败",
							TOAST_TYPE.ALERT, 0);
					if (progressDialog != null) {
						progressDialog.dismiss();
					}	
					// The no-data view appears only when nothing is loaded, so a failed bottom
					// pull keeps the rows already shown.
					if (list.size()<1){
						mListViewNoDataLL.setVisibility(View.VISIBLE);
					}
					mPullToRefreshListView.onRefreshComplete();
					// An empty next-page value leaves only the top pull, so no further page is
					// requested.
					if (pageNextNum.equals("")) {
						mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
					} else {
						mPullToRefreshListView.setMode(Mode.BOTH);
					}
				}
				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try {
						resInfo = getResult(arg2);
						// A success code of 0 marks a good reply; any other result shows msg and
						// leaves the list as it was.
						if (resInfo != null && resInfo.getSuccess() == 0) {
							Intent mIntent = new Intent("com.bribetor.REFRESH_APP_VIEW");
							 sendBroadcast(mIntent);
							// A top refresh replaces the rows; a bottom pull appends the new page
							// after them.
							if (mPullOrUp.equals("00A")) {
								if (list.size() > 0) {
									list.clear();
								}
							} 
							list.addAll(resInfo.getList("VOTE_LIST"));
							pageNextNum = resInfo.getString("NEXT_PAGE");
							// Stored so the next bottom pull asks for the page the server named.
							pageUpNum = pageNextNum;
							updateUI();
						} else {
							showToast(activity,
									msg,
								TOAST_TYPE.ALERT, 0);
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast(activity, e.getMessage(),
								TOAST_TYPE.ALERT, 0);
					} finally {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}	
						if (list.size()<1){
							mListViewNoDataLL.setVisibility(View.VISIBLE);
						}
						mPullToRefreshListView.onRefreshComplete();
						if (pageNextNum.equals("")) {
							mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
						} else {
							mPullToRefreshListView.setMode(Mode.BOTH);
						}
					}
				}
			}, true);
	
		
		
	}
	
	private void updateUI() { // 绑定列表项
		// A new adapter is built for the first request after a tab switch, when none exists, or on
		// a top refresh. Example: tab 2 is pressed, TOTAL_PAGE becomes 1, and the reply binds a
		// new adapter with type "2". A later bottom pull only notifies the existing adapter.
		if  (TOTAL_PAGE == 1 || adapter == null || mPullOrUp.equals("00A")) {
			adapter=new VoteSurveyAdapter(this, list, type,true);
			mPullToRefreshListView.setAdapter(adapter);
		}  else {
			adapter.notifyDataSetChanged();     // 刷新列表数据
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code leaves the list unchanged.
		if (resultCode==RESULT_OK) {
			// A child returning RESULT_OK reloads from page 1 as a top refresh, and the request
			// counter goes on increasing.
			mPullOrUp = "00A";
			CallRestGetData();
		}
	}

}
