/*
 * Shows a paged, pull-to-refresh list of meetings fetched through HytClient, and opens a meeting's
 * details or the apply screen from it. Every load runs getListAsync, which reads the shared
 * searchTitle, meetingState, mPageNo and mPullOrUp fields. A load starts from onCreate, from a
 * pull gesture, or from an OK result of the detail or apply screen. On success the task appends
 * any returned rows to mAllList and advances mPageNo. It then allows pull-up only while the
 * response's NEXT_PAGE value is non-blank.
 */
package com.bribetor.androidnma.activity.hyt;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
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

public class HytListActivity extends BaseActivity {

	/**
	 * Sent as the state filter on every fetch; it starts null and is set to "1" only after an
	 * apply screen returns OK.
	 */
	private String meetingState;

	/**
	 * Cleared by the first onPreExecute, so pull gestures reload without a dialog until an
	 * activity result sets it again.
	 */
	private boolean mIsShowLoading = true;       //是否显示加载进度条

	/**
	 * Backing list shared with the adapter; each row is a map read by keys such as MEETING_ID and
	 * MEET_STATE.
	 */
	private List<Map<String, String>> mAllList = new ArrayList<Map<String, String>>();

	private ImageView cleanSearchImageView;
	private EditText searchText;
	private TextView searchOk;

	private HytClient mClient = new HytClient();
	private HytListAdapter mAdapter;
	
	private final int REQ_MEET_VIEW = 1;
	private final int REQ_MEET_ADD = 2;

	private String searchTitle = "";
	/**
	 * Only tested for blank or not blank when choosing the pull mode; an empty page leaves the
	 * previous value in place.
	 */
	private String mNextPageNo = "";
	/**
	 * Next page to request: reset to 1 on pull-down and on activity results, and incremented only
	 * after a page with rows.
	 */
	private int mPageNo = 1;
	private String mPullOrUp = "00C";    //00A:下拉  00B:上拉   00C:第一次加载

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hyt_list);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		activity = this;

		initView();

		// The first load uses mPullOrUp "00C" and page 1, and shows the loading dialog.
		new getListAsync().execute("");
	}

	private void initView() {
		initCommonTopOptBar(new String[] { "会易通" }, "发起", true, false);
		commonTopOptRightTv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, HytApplyActivity.class);
				intent.putExtra("from", "list");
				startActivityForResult(intent, REQ_MEET_ADD);
			}
		});
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);   //当数据为空时
		mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
		mListViewNoDataLL.setVisibility(View.GONE);
		mAdapter = new HytListAdapter(activity, mAllList);
		mPullToRefreshListView.setAdapter(mAdapter);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Item positions run one ahead of mAllList indices (position 1 reads index 0),
				// matching the header row the pull-to-refresh list adds.
				String meetingId = mAllList.get(position - 1).get("MEETING_ID");
				String meetingNo = mAllList.get(position - 1).get("MEET_NO");
				// This local hides the meetingState field, so opening a meeting leaves the list's
				// state filter unchanged.
				String meetingState = mAllList.get(position - 1).get("MEET_STATE");
				intent = new Intent(activity, HytViewActivity.class);
				intent.putExtra("meetingId", meetingId);
				intent.putExtra("meetingNo", meetingNo);
				intent.putExtra("meetingState", meetingState);
				startActivityForResult(intent, REQ_MEET_VIEW);
			}
		});
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down restarts at page 1 and later clears the list; pull-up requests
				// mPageNo, which already points past the last loaded page.
				if (mPullToRefreshListView.getCurrentMode().name().equals("PULL_FROM_START")) {
					mPullOrUp = "00A";    //下拉
					mPageNo = 1;
				} else {
					mPullOrUp = "00B";    //上拉
				}
				new getListAsync().execute("");
			}
		});
	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		// Only RESULT_OK reloads; a cancelled return leaves the list as it was.
		switch (resCode) {
			case RESULT_OK:
				switch (reqCode) {
					case REQ_MEET_VIEW:           //会议详情返回后刷新列表
						mPullOrUp = "00C";
						mIsShowLoading = true;
						mPageNo = 1;   //第一页
						// onPostExecute clears only for "00A", so without this clear page 1 would
						// be appended after the old rows.
						if (mAllList.size() > 0) {
							mAllList.clear();
						}
						new getListAsync().execute("");
						break;
					case REQ_MEET_ADD:           //会议申请成功后刷新列表
						mPullOrUp = "00C";
						mIsShowLoading = true;
						mPageNo = 1;   //第一页
						// The "1" filter stays in place for all later loads from this screen.
						meetingState = "1";
						if (mAllList.size() > 0) {
							mAllList.clear();
						}
						new getListAsync().execute("");
						break;
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Loads one page of meetings for searchTitle, meetingState and mPageNo, then appends it to the
	 * list and rebinds a new adapter on success.
	 */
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
		protected Boolean doInBackground(String... arg0) {
			try {
				// Returns true only for a non-null response whose getSuccess() is 0; any exception
				// counts as failure.
				resInfo = mClient.getMeetingPassList(searchTitle, meetingState, String.valueOf
						(mPageNo));
				if (resInfo == null) {
					return false;
				} else if (resInfo.getSuccess() == 0) {
					return true;
				} else {
					return false;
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
					// "00B" and "00C" keep existing rows, so pages accumulate.
					if (mPullOrUp.equals("00A")) {      //如果为下拉,则清空列表
						if (mAllList != null && mAllList.size() > 0) {
							mAllList.clear();
						}
					}
					// The returned page is appended to the list, so a pull-up keeps the earlier pages.
					List<Map<String, String>> pageList = resInfo.getList("MEET_LIST");
					if (pageList != null && pageList.size() > 0) {
						mAllList.addAll(pageList);
						// mPageNo advances only when rows arrive, so a pull-up after an empty page
						// asks for the same page again.
						mPageNo++;
						mNextPageNo = resInfo.getString("NEXT_PAGE");
						mAdapter = new HytListAdapter(activity, mAllList);
						mPullToRefreshListView.setAdapter(mAdapter);
					} else {
						// An empty page only refreshes the view; after a pull-down cleared the
						// list, this leaves it empty and the no-data view appears below.
						mAdapter.notifyDataSetChanged();
					}
				} else {
					// Prefers the server's message, else keeps an earlier non-blank msg, else
					// falls back to the default text.
					if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg())) {
						msg = resInfo.getMsg();
					} else if (StringHelper.isBlank(msg)){
						msg = "获取会议列表失败!";
					}
					showToast(activity, msg, Constants.TOAST_TYPE.ALERT, 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on success, failure and exceptions alike, so the dialog is dismissed and
				// the refresh indicator stops every time.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Hidden again by the next onPreExecute.
				if (mAllList == null || mAllList.size() < 1) {
					mListViewNoDataLL.setVisibility(View.VISIBLE);
				}
				// With no next-page marker, pull-up is turned off by limiting the list to
				// pull-from-start. Otherwise both directions are allowed.
				if (StringHelper.isBlank(mNextPageNo)) {
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				mPullToRefreshListView.onRefreshComplete();
			}
		}
	}
}
