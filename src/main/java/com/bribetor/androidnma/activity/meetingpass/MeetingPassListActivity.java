/*
 * Shows a paged, searchable list of meeting-pass records that can be filtered by one of two
 * states. Each list is fetched from MeetingPassClient in a background task and displayed in a
 * pull-to-refresh list. The fields meetingState, searchTitle, mPageNo, mPullOrUp and
 * mIsShowLoading are set by the UI handlers before getListAsync runs, and the task reads them as
 * request parameters. Tab switches, searches, clearing the search and successful returns from
 * child screens all reset mPageNo to 1 and clear mAllList before reloading. After each load, the
 * NEXT_PAGE value decides whether pulling up fetches the next page.
 */
package com.bribetor.androidnma.activity.meetingpass;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.bribetor.androidnma.adapter.MeetingpassListAdapter;
import com.bribetor.androidnma.client.MeetingPassClient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MeetingPassListActivity extends BaseActivity {
	private Button mApplyTV;
	private EditText searchText;
	private TextView searchOk;
	private ImageView cleanSearchImageView;
	/**
	 * Holds "1" or "2", set by forClick or onActivityResult; it is sent as the state filter and
	 * decides which top button changeTopBtn highlights.
	 */
	private String meetingState = "1";// 会议状态
	/**
	 * onPreExecute shows the progress dialog only while this is true and then sets it to false, so
	 * pull refreshes and searches load without a dialog.
	 */
	private boolean mIsShowLoading = true;
	// 列表相关
	private List<Map<String, String>> mAllList = new ArrayList<Map<String, String>>();
	private MeetingpassListAdapter mAdapter;
	private MeetingPassClient mClient = new MeetingPassClient();

	private final int REQ_MEET_VIEW = 1;
	private final int REQ_MEET_ADD = 2;
	
	private String searchTitle = "";// 查询框

	/**
	 * Updated only when a page with rows arrives; when it is blank, pulling up from the end is
	 * disabled.
	 */
	private String mNextPageNo = "";
	/**
	 * Starts at 1 and grows by one after each non-empty page; after page 1 returns rows, it is 2
	 * and a pull-up requests page 2.
	 */
	private int mPageNo = 1;// 下一次请求要传的页码
	/**
	 * "00A" marks a pull-down, "00B" a pull-up and "00C" a fresh load; onPostExecute checks only
	 * for "00A" to replace the rows instead of appending.
	 */
	private String mPullOrUp = "00C"; //默认进入界面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.meetingpass_list);
		// 进入界面时隐藏软键盘
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		activity = this;
		this.initView();
		// The first load asks for page 1 of state "1" with an empty search title.
		new getListAsync().execute("");
	}

	private void initView() {
		// 返回
		Button btnLeft = (Button) findViewById(R.id.common_top_panel_left_btn);
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});

		// 初始化顶部的标签，让第一个选中
		changeTopBtn();

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);

		// 为listview设置空视图
		mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
		// Hidden until a load finishes with an empty list.
		mListViewNoDataLL.setVisibility(View.GONE);

		// This list object is passed to the adapter, and every later change to it is followed by
		// notifyDataSetChanged.
		mAdapter = new MeetingpassListAdapter(activity, mAllList);
		mPullToRefreshListView.setAdapter(mAdapter);

		mPullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Subtracts one to map the list view position onto mAllList, so position 1
						// reads entry 0.
						String meetingId = mAllList.get(position-1).get("MEETING_ID");
						String meetingState = mAllList.get(position-1).get(
								"MEET_STATE");
						intent = new Intent(activity,
								MeetingPassViewActivity.class);
						intent.putExtra("meetingId", meetingId);
						intent.putExtra("meetingState", meetingState);
						startActivityForResult(intent, REQ_MEET_VIEW);
					}
				});

		// Set a listener to be invoked when the list should be refreshed.
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Do work to refresh the list here.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// A pull from the start restarts at page 1 and is marked "00A" so that old
						// rows are replaced on success; a pull from the end keeps mPageNo and
						// appends the next page.
						if (mPullToRefreshListView.getCurrentMode().name()
								.equals("PULL_FROM_START")) {
							mPullOrUp = "00A";
							mPageNo = 1;
						} else {
							mPullOrUp = "00B";
						}
						new getListAsync().execute("");
					}
				});

		mApplyTV = (Button) findViewById(R.id.common_top_panel_right_btn);

		mApplyTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(activity, MeetingPassApplyActivity.class);
				startActivityForResult(intent, REQ_MEET_ADD);
			}
		});

		searchText = (EditText) findViewById(R.id.common_search_et);
		searchText.addTextChangedListener(new TextWatcher() {
			// onTextChanged runs before afterTextChanged, so tmp holds the current text when it is
			// checked.
			CharSequence tmp;

			@Override
			public void afterTextChanged(Editable s) {
				if (tmp.length() <= 0) {
					searchOk.setVisibility(View.GONE);
				} else {
					searchOk.setVisibility(View.VISIBLE);
					cleanSearchImageView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				tmp = s;
			}
		});
		searchOk = (TextView) findViewById(R.id.common_search_tv);
		cleanSearchImageView = (ImageView) findViewById(R.id.common_search_clear_ib);
		cleanSearchImageView.setVisibility(View.GONE);
		searchOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The search text is read at click time; the rows are cleared at once so the old
				// results disappear while the new page loads.
				searchTitle = searchText.getText().toString();
				mAllList.clear();
				mAdapter.notifyDataSetChanged();
				mPageNo = 1;
				new getListAsync().execute("");
			}
		});
		cleanSearchImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting empty text also fires the watcher, which hides the search button as
				// well.
				searchText.setText("");
				searchTitle="";
				cleanSearchImageView.setVisibility(View.GONE);
				searchOk.setVisibility(View.GONE);
				if(mAllList.size()>0){
					mAllList.clear();
					mAdapter.notifyDataSetChanged();
				}
				mPageNo = 1;
				new getListAsync().execute("");
			}
		});
	}

	// 根据类型选择点击的按钮
	@Override
	public void forClick(View view) {
		// Both tabs follow the same steps and differ only in the state value; the dialog flag is
		// re-armed so the tab switch shows progress.
		switch (view.getId()) {
		case R.id.btn_doing:
			meetingState = "1";
			changeTopBtn();
			mIsShowLoading = true;
			if (mAllList.size() > 0) {
				mAllList.clear();
				mAdapter.notifyDataSetChanged();
			}
			mPageNo = 1;
			new getListAsync().execute("");
			break;
		case R.id.btn_done:
			meetingState = "2";
			changeTopBtn();
			mIsShowLoading = true;
			if (mAllList.size() > 0) {
				mAllList.clear();
				mAdapter.notifyDataSetChanged();
			}
			mPageNo = 1;
			new getListAsync().execute("");
			break;
		}
	}

	private void changeTopBtn() {
		// Any value other than "1" highlights the second button.
		if (meetingState.equals("1")) {
			findViewById(R.id.btn_doing).setBackgroundResource(
					R.drawable.common_btn_left_pressed);
			findViewById(R.id.btn_done).setBackgroundResource(
					R.drawable.common_btn_right_normal);

			((Button) findViewById(R.id.btn_doing)).setTextColor(getResources()
					.getColor(R.color.white));
			((Button) findViewById(R.id.btn_done)).setTextColor(getResources()
					.getColor(R.color.app_doc_top_col));

		} else {
			findViewById(R.id.btn_doing).setBackgroundResource(
					R.drawable.common_btn_left_normal);
			findViewById(R.id.btn_done).setBackgroundResource(
					R.drawable.common_btn_right_pressed);

			((Button) findViewById(R.id.btn_doing)).setTextColor(getResources()
					.getColor(R.color.app_doc_top_col));
			((Button) findViewById(R.id.btn_done)).setTextColor(getResources()
					.getColor(R.color.white));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK triggers a reload; a cancelled child screen leaves the list as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQ_MEET_VIEW:
				// 重新获取列表
				mPullOrUp = "00C";
				mIsShowLoading = true;
				mPageNo = 1;
				if (mAllList.size() > 0) {
					mAllList.clear();
					mAdapter.notifyDataSetChanged();
				}
				new getListAsync().execute("");
				break;
			case REQ_MEET_ADD:
				mPullOrUp = "00C";
				mIsShowLoading = true;
				mPageNo = 1;
				// After an apply screen, the view switches back to state "1" before reloading.
				meetingState = "1";
				changeTopBtn();
				if (mAllList.size() > 0) {
					mAllList.clear();
					mAdapter.notifyDataSetChanged();
				}
				new getListAsync().execute("");
				break;
			}
		}
	}

	/**
	 * doInBackground stores the response in resInfo off the UI thread, and onPostExecute reads it
	 * back on the UI thread.
	 */
	private class getListAsync extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			// Hides the empty view while loading so that it does not flash during a fetch.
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
				resInfo = mClient.getMeetingPassList(searchTitle,meetingState, String.valueOf(mPageNo));
				// Only a non-null response whose success code is 0 counts as success; a thrown
				// exception also yields false.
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
					// 下拉刷新时先清空原列表
					if (mPullOrUp.equals("00A") && mAllList != null
							&& mAllList.size() > 0) {
						mAllList.clear();
					}
					// The server's page is appended to the list held by the adapter, which is then
					// told that its data changed.
					List<Map<String, String>> pageList = resInfo.getList("MEET_LIST");
					// An empty or missing page leaves mPageNo and mNextPageNo unchanged.
					if (pageList != null && pageList.size() > 0) {
						mPageNo += 1;
						mNextPageNo = resInfo.getString("NEXT_PAGE");
						mAllList.addAll(pageList);
					}
					mAdapter.notifyDataSetChanged();
				} else {
					// Uses the server message when present, otherwise keeps any existing non-blank
					// msg, otherwise falls back to a default text.
					if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg())) {
						msg = resInfo.getMsg();
					} else if (StringHelper.isBlank(msg)) {
						msg = "获取会议列表失败!";
					}
					// 提示服务器错误。
					showToast(activity, msg, Constants.TOAST_TYPE.ALERT, 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on every path, including failures and exceptions.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// The empty view becomes visible only when no rows remain after the load.
				if (mAllList == null || mAllList.size() < 1) {
					mListViewNoDataLL.setVisibility(View.VISIBLE);
				}
				// A blank NEXT_PAGE allows only pull-down; otherwise both directions are enabled,
				// so pulling up loads mPageNo.
				if (StringHelper.isBlank(mNextPageNo)) {
					mPullToRefreshListView
							.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					mPullToRefreshListView
							.setMode(PullToRefreshBase.Mode.BOTH);
				}
				// Ends the refresh animation whichever path the load took.
				mPullToRefreshListView.onRefreshComplete();
			}
		}

	}
}
