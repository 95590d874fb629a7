/*
 * Shows a paged, pull-to-refresh list of meetings loaded through HytClient, with a top-bar button
 * that starts a new meeting and item taps that open a meeting's details. getListAsync requests one
 * page by search title, meetingState and mPageNo, appends the returned MEET_LIST rows to mAllList,
 * and rebinds a fresh adapter. The refresh listener, onActivityResult and the task all share
 * mPullOrUp, mPageNo, mNextPageNo and mIsShowLoading. A pull from the start restarts at page 1 and
 * replaces the rows, a pull up requests the next page, and a child returning RESULT_OK reloads
 * from page 1. meetingState starts as "2" and becomes "1" once a meeting has been added.
 */
package com.bribetor.androidnma.activity.hyt;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.HytListAdapter;
import com.bribetor.androidnma.client.HytClient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FreeHytListActivity extends BaseActivity {
	
	
	/**
	 * Request codes that onActivityResult uses to tell a viewed meeting from a newly added one.
	 */
	private final int REQ_MEET_VIEW = 1;
	private final int REQ_MEET_ADD = 2;
	
	private HytClient mClient = new HytClient();
	
	private EditText searchText;
	private ImageView cleanSearchImageView;
	private TextView searchOk;
	/**
	 * Sent as the title filter on every list request.
	 */
	private String searchTitle = "";
	
	private HytListAdapter mAdapter;

	// 更多
	private String mNextPageNo = "";
	/**
	 * Next page to request: it starts at 1, is reset to 1 by a pull from the start or a reload,
	 * and advances only when a page returns rows.
	 */
	private int mPageNo = 1;
	/**
	 * "00A" marks a pull from the start, whose successful reply clears the list first. "00B" marks
	 * a pull up, which appends. "00C" marks the first load or a reload after a child activity.
	 */
	private String mPullOrUp = "00C";

	private List<Map<String, String>> mAllList = new ArrayList<Map<String, String>>();
	
	private Button mApplyTV;
	
	/**
	 * State filter sent with each request.
	 */
	private String meetingState = "2";
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.hyt_list);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
		activity = this;
		initView();
		
		new getListAsync().execute("");
	}

	private void initView() {
		
		//顶部标题栏
		initCommonTopOptBar(new String[] { "会易通" }, "发起", true, false);
		commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(activity,FreeHytApplyActivity.class);
				mIntent.putExtra("from", "list");
				startActivityForResult(mIntent, REQ_MEET_ADD);
			}
		});
		
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		// 空布局
		mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
		mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
		// The empty view stays hidden until a load finishes with no rows, so it does not flash
		// before data arrives.
		mListViewNoDataLL.setVisibility(View.GONE);
		
		mAdapter = new HytListAdapter(activity, mAllList);
		mPullToRefreshListView.setAdapter(mAdapter);
		
		
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Data rows start at position 1 in this list view, so one is subtracted to index
				// mAllList.
				String meetingId = mAllList.get(arg2-1).get("MEETING_ID");
				String meetingNo = mAllList.get(arg2-1).get("MEET_NO");
				String meetingState = mAllList.get(arg2-1).get("MEET_STATE");
				
				FreeHytListActivity.this.intent = new Intent(
						FreeHytListActivity.this.activity,
						FreeHytViewActivity.class);
				FreeHytListActivity.this.intent.putExtra("meetingId", meetingId);
				FreeHytListActivity.this.intent.putExtra("meetingNo", meetingNo);
				FreeHytListActivity.this.intent.putExtra("meetingState", meetingState);
				startActivityForResult(
						FreeHytListActivity.this.intent,
						REQ_MEET_VIEW);
			}
		});

		// 下拉刷新/上拉加载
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
						// 更新标签
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// A pull from the start resets to page 1 so the reply replaces the rows. A
						// pull up keeps mPageNo, which already points past the last page that
						// returned rows.
						if (mPullToRefreshListView.getCurrentMode().name()
								.equals("PULL_FROM_START")) {
							mPullOrUp = "00A";
							mPageNo = 1;
						} else {
							mPullOrUp = "00B";
						}
						// Only the first load shows the loading dialog, because mIsShowLoading is
						// already false by the time a refresh runs.
						new getListAsync().execute("");
					}
				});
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK triggers a reload; the old rows are cleared at once and the loading
		// dialog is shown again.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case REQ_MEET_VIEW:
				mPullOrUp = "00C";
				mIsShowLoading = true;
				mPageNo = 1;
				if (mAllList.size() > 0){
					mAllList.clear();
				}
				new getListAsync().execute("");
				break;
			case REQ_MEET_ADD:
				mPullOrUp = "00C";
				mIsShowLoading = true;
				mPageNo = 1;
				// After an add, the filter switches to state "1" and keeps that value for all
				// later loads.
				meetingState = "1";
				if (mAllList.size() > 0){
					mAllList.clear();
				}
				new getListAsync().execute("");
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * onActivityResult sets this back to true so that each reload shows the dialog again.
	 */
	private boolean mIsShowLoading = true;// 第一次调用线程显示加载等待框
	private class getListAsync extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {

			mListViewNoDataLL.setVisibility(View.GONE);

			if (mIsShowLoading) {
				progressDialog = CustomProgressDialog.show(activity, "",
						"正在获取会议列表,请稍候...");
				mIsShowLoading = false;
			}

		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// resInfo and msg are inherited fields: they are written here on the worker thread
				// and read in onPostExecute; a success code of 0 counts as success.
				resInfo = mClient.getFreeMeetingPassList(searchTitle,meetingState,String.valueOf(mPageNo));
				if (resInfo != null && resInfo.getSuccess() == 0) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {

				if (result) {
					// Rows are cleared only on a successful pull from the start, so a failed
					// refresh keeps the rows already shown.
					if (mPullOrUp.equals("00A") && mAllList != null
							&& mAllList.size() > 0) {
						mAllList.clear();
					}
					// The returned page is appended to the list. Only a non-empty page advances
					// mPageNo, and every reply sets NEXT_PAGE.
					List<Map<String, String>> pageList = resInfo.getList("MEET_LIST");
					if (pageList != null && pageList.size() > 0) {
						mAllList.addAll(pageList);
						mPageNo++;
					}
					mNextPageNo = resInfo.getString("NEXT_PAGE");

				} else {
					// The server message is preferred; otherwise an earlier non-blank msg is
					// reused, and the default text is used only when msg is blank.
					if (resInfo != null
							&& StringHelper.isNotBlank(resInfo.getMsg())) {
						msg = resInfo.getMsg();
					} else if (StringHelper.isBlank(msg)) {
						msg = "获取会议列表失败!";
					}
					showToast(activity, msg, Constants.TOAST_TYPE.ALERT, 1);

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				if (progressDialog != null)
					progressDialog.dismiss();

				// A new adapter is built over the same mAllList after every load, whether it
				// succeeded or not.
				mAdapter = new HytListAdapter(activity, mAllList);
				mPullToRefreshListView.setAdapter(mAdapter);

				if (mAllList == null || mAllList.size() < 1) {// 空布局
					mListViewNoDataLL.setVisibility(View.VISIBLE);
				}
				// With no next-page marker, pull-up is switched off by allowing pull from the
				// start only. Otherwise both directions are allowed.
				if (StringHelper.isBlank(mNextPageNo)) {// 更多没加载数据时设置（PULL_FROM_START，没有下拉上提功能）
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				}

				// Ends the pull-to-refresh state whatever the outcome, so the list can be
				// refreshed again.
				mPullToRefreshListView.onRefreshComplete();

			}

		}
	}

}
