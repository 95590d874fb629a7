/*
 * Lists documents of one kind, passed in as DOC_KIND, in three tabs (pending, handled, finished)
 * with pull-to-refresh paging. Each load posts kind, type, search title and pageNum to
 * /resources/doc/doc_list. The reply's DOC_LIST rows go into mList, which the adapter displays,
 * and NEXT_PAGE becomes the page requested on the next pull-up. Pulling down, switching tabs, or a
 * RESULT_OK return from the pending-document screen restarts at page 1 and replaces the list.
 * Tapping a row clears the local signature folder and opens the detail screen for the current
 * type.
 */
package com.bribetor.androidnma.activity.doc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.search.SearchActivity;
import com.bribetor.androidnma.adapter.DocListAdapter;
import com.bribetor.androidnma.client.DocClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.FileHelper;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 公文列表
 */

public class DocListActivity extends BaseActivity {
	private EditText searchEditText;
	private ImageButton searchIB;
	private TextView searchTV;
	private String mTitle;
	/**
	 * Search keyword sent with every list request; reload resets it to empty.
	 */
	private String mSerachTitle = "";
	/**
	 * Rows are shared by reference with the adapter, so changes here show up after
	 * notifyDataSetChanged or when a new adapter is bound.
	 */
	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	private DocListAdapter mAdapter;
	private DocClient mClient;
	private String mDocKind; // 公文类别
	private String mDocType; // 列表类型（待办、已办、已办结）
	private List mTmp;
	/**
	 * Static handle to the live list screen, set in initLayout and cleared on the first back-key
	 * press.
	 */
	public static Activity COL_LIST_ACTIVITY;
	/**
	 * Tab labels in order; tabs 1, 2 and 3 map to switchList(1), (2) and (3).
	 */
	String[] menu = new String[] { "待办", "已办", "已办结" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.app_doc_list);
		activity = this;

		mDocKind = getIntent().getStringExtra("DOC_KIND");
		// Always starts on the pending tab, which matches the first tab highlighted below.
		mDocType = Constants.DOC_TYPE_PADDING;
		// Without a document kind no request can be built, so the screen closes at once.
		if (StringHelper.isBlank(mDocKind)) {
			showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.ALERT, 0);
			finish();
		} else {
			mClient = new DocClient();

			initCommonTopOptBar(menu, "", false, false);
			commonTopOptMid1View.setVisibility(View.VISIBLE);
			commonTopOptMid1Tv.setTextColor(getResources().getColor(
					R.color.main_line_select_color));
			initLayout();
			// The first load passes 0, so rows are appended to the still-empty list.
			getDocListData(0);
		}

	}

	// 初始化界面控件
	private void initLayout() {
		initSearchBar();
		// Keeps pending and turns any other type into sent; called from onCreate, where the type
		// is pending, so nothing changes.
		if (Constants.DOC_TYPE_PADDING.equals(mDocType)) {
			mDocType = Constants.DOC_TYPE_PADDING;
		} else {
			mDocType = Constants.DOC_TYPE_SENDED;
		}
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		// BOTH allows pull-down refresh and pull-up paging; onSuccess narrows this to pull-down
		// only when there is no next page.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnItemClickListener(onItemClickListener);
		ILoadingLayout startLabels = mPullToRefreshListView
				.getLoadingLayoutProxy(true, false);
		ILoadingLayout endLabels = mPullToRefreshListView
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多...");
		startLabels.setPullLabel("下拉刷新...");
		mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
		mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
		// Stays hidden until a load finishes with an empty list, so the no-data hint does not
		// flash before the first reply.
		mListViewNoDataLL.setVisibility(View.GONE); // 将提示去掉
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// 更新刷新的时间
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// 如果是下拉刷新才执行清空操作，如果是上啦加载更多则不执行清空操作
						if ((mPullToRefreshListView.getCurrentMode().name()
								.equals("PULL_FROM_START"))) {
							// Restarting at page 1 with -1 makes the success handler clear mList
							// before adding the reply's rows.
							pageNum = "1";
							getDocListData(-1);
						} else {
							// Pull-up requests pageNum, which updateUI already advanced to the
							// last NEXT_PAGE, and appends the results.
							getDocListData(0);
						}
					}
				});
		COL_LIST_ACTIVITY = this;
	}

	// 初始化搜索
	private void initSearchBar() {
		searchEditText = (EditText) findViewById(R.id.common_search_et);
		searchEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the keyboard before moving to the search screen; the edit box only acts as
				// a launcher here.
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(getCurrentFocus()
						.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				Intent intent = new Intent(DocListActivity.this,SearchActivity.class);
				// Passes the module name plus the current kind and type to SearchActivity.
				intent.putExtra("module", "doc");
				intent.putExtra("DocKind", mDocKind);
				intent.putExtra("DocType", mDocType);
				startActivity(intent);
			}
		});
	}

	// 列表条目点击事件
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 清除掉手写签批文件夹
			try {
				// Deletes the nmafiles/sign folder on external storage before opening any
				// document; a failure is only logged and the document still opens.
				File file = new File(Environment.getExternalStorageDirectory()
						+ File.separator + "nmafiles"
						+ File.separator + "sign");
				if (file.exists()) {
					// 删除已有文件
					FileHelper.deleteDir(file);
				} else {
					LogUtils.i("手写签批文件夹不在");
				}
			} catch (Exception e) {
				LogUtils.i("手写签批文件夹删除失败");
			}
			try {
				// List positions are one ahead of mList indexes, so position 1 reads mList index
				// 0; any error here, such as a bad index, is swallowed and nothing opens.
				Map map = mList.get(position - 1);
				String docId = (String) map.get("DOC_ID");
				String taskId = (String) map.get("TASK_ID");
				String title = (String) map.get("DOC_TITLE");
				String senduser = (String) map.get("DOC_SENDER");
				String sendtime = (String) map.get("DOC_DATE");
				String icon = (String) map.get("DOC_SENDUSER_ID");
				open(docId, title, taskId, senduser, sendtime, icon);
			} catch (Exception e) {
			}
		}
	};

	// 列表上拉事件
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					// 如果加载到最后一页时则不再进行查询
					if (!StringHelper.isBlank(pageNextNum)) {
						getDocListData(0);
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	/*
	 * 获取列表数据
	 */
	private void getDocListData(final int refresh) {
		// refresh is -1 to replace the list and 0 to append; the requested page comes from
		// pageNum.
		AsyncHttpclient.post("/resources/doc/doc_list",
				mClient.getListParams(mDocKind, mDocType, mSerachTitle, pageNum),
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						mListViewNoDataLL.setVisibility(View.GONE);
						// The blocking dialog appears only for a first-page load; later pages rely
						// on the pull-to-refresh footer.
						if (pageNum.equals("1")) {
							progressDialog = CustomProgressDialog.show(
									DocListActivity.this, "", "数据加载中,请稍候...",
									true);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						try {
							LogUtils.e("网络状态：" + statusCode + "|||响应："
									+ responseString + "|||错误："
									+ throwable.getMessage());
							showToast(activity, "获取列表失败!",
									Constants.TOAST_TYPE.ALERT, 1);
						} catch (Exception e) {
							LogUtils.e(e.getMessage());
						} finally {
							// Closing the dialog and ending the refresh in finally keeps the list
							// usable after a failed request.
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							mPullToRefreshListView.onRefreshComplete();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						try {
							resInfo = getResult(responseBody);
							// A missing reply or a nonzero success code is shown as an error,
							// using a default text when msg is blank, and the list is left
							// untouched.
							if (resInfo == null
									|| resInfo.getSuccess() != 0) {
								if (StringHelper.isBlank(msg)) {
									msg = "数据获取失败！";
								}
								requestFailTips(resInfo, msg);
							} else {
								pageNextNum = resInfo.getString("NEXT_PAGE");
								// With -1 the old rows are dropped only once new data has arrived,
								// so a failed refresh keeps the old list.
								if (refresh == -1) {
									mList.clear();
								}
								mList.addAll(resInfo.getList("DOC_LIST"));
								// 为每条记录设置部门名称
								for (Map<String, String> listem : mList) {
									// Every row, old and new, gets the cached organisation display
									// name as its department.
									listem.put("DOC_DEPT", Cache.ORG_DISPLAY_NAME);
								}
								// 通知刷新应用视图
								Intent intent = new Intent("com.bribetor.REFRESH_APP_VIEW");
								sendBroadcast(intent);
								updateUI();
							}
							mPullToRefreshListView.onRefreshComplete();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							// An empty list after any reply, successful or not, shows the no-data
							// hint.
							if (mList.size() == 0) {
								mListViewNoDataLL.setVisibility(View.VISIBLE);
							}
							// No next page disables pull-up; e.g. NEXT_PAGE "" leaves only
							// pull-down, while NEXT_PAGE "3" keeps both directions.
							if (pageNextNum.equals("")) {
								mPullToRefreshListView
										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else {
								mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
							}
						}
					}
				}, true);
	}

	// 执行查询
	private void search() {
		pageNum = "1";
		mList.clear();
		mAdapter.notifyDataSetChanged();
		getDocListData(-1);
	}

	// 操作完成后刷新页面
	private void updateUI() {
		// Page 1 binds a fresh adapter over mList; later pages only notify the existing one.
		if (pageNum.equals("1")) {
			if (mDocKind.equals(Constants.DOC_KIND_OUT)) {
				mAdapter = new DocListAdapter(DocListActivity.this, mList, mDocKind,
						mDocType);
			} else {
				mAdapter = new DocListAdapter(DocListActivity.this, mList, mDocKind,
						mDocType);
			}
			mPullToRefreshListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		// Advances the request page; e.g. after page 1 with NEXT_PAGE "2", pageNum becomes "2" for
		// the next pull-up, while a blank NEXT_PAGE leaves pageNum unchanged.
		if (!StringHelper.isBlank(pageNextNum)) {
			pageNum = pageNextNum;
		}
		if (mList.size() == 0) {
		}
	}

	// 重新加载列表
	private void reload() {
		// Drops any search keyword and restarts from page 1; the list is replaced once the reply
		// arrives.
		searchEditText.setText("");
		mSerachTitle = "";
		pageNum = "1";
		getDocListData(-1);
	}

	// 打开新页面
	private void open(String paramId, String title, String taskId,
			String senduser, String sendtime, String icon) {
		intent = new Intent();
		intent.putExtra("taskId", taskId);
		intent.putExtra("docId", paramId);
		intent.putExtra("docTitle", title);
		intent.putExtra("docKind", mDocKind);
		intent.putExtra("docType", mDocType);
		intent.putExtra("username", senduser);
		intent.putExtra("time", sendtime);
		intent.putExtra("icon", icon);
		// Pending documents open DocDealActivity for a result with request code 1, which
		// onActivityResult turns into a reload on RESULT_OK; sent and finished ones open
		// DocViewActivity without a result.
		if (mDocType.equals(Constants.DOC_TYPE_PADDING)) {
			intent.setClass(this, DocDealActivity.class);
			startActivityForResult(intent, 1);
		} else if (mDocType.equals(Constants.DOC_TYPE_SENDED)) {
			intent.setClass(this, DocViewActivity.class);
			startActivity(intent);
		} else {
			intent.setClass(this, DocViewActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void forClick(View v) {
		// Each tab shows only its own indicator and highlights only its own label, then switches
		// the list type.
		switch (v.getId()) {
		case R.id.common_top_opt_panel_mid1_tv:
			commonTopOptMid1View.setVisibility(View.VISIBLE);
			commonTopOptMid2View.setVisibility(View.GONE);
			commonTopOptMid3View.setVisibility(View.GONE);
			commonTopOptMid1Tv.setTextColor(getResources().getColor(
					R.color.main_line_select_color));
			commonTopOptMid2Tv.setTextColor(getResources().getColor(
					R.color.black));
			commonTopOptMid3Tv.setTextColor(getResources().getColor(
					R.color.black));
			switchList(1);
			break;
		case R.id.common_top_opt_panel_mid2_tv:
			commonTopOptMid1View.setVisibility(View.GONE);
			commonTopOptMid2View.setVisibility(View.VISIBLE);
			commonTopOptMid3View.setVisibility(View.GONE);
			commonTopOptMid1Tv.setTextColor(getResources().getColor(
					R.color.black));
			commonTopOptMid2Tv.setTextColor(getResources().getColor(
					R.color.main_line_select_color));
			commonTopOptMid3Tv.setTextColor(getResources().getColor(
					R.color.black));
			switchList(2);
			break;
		case R.id.common_top_opt_panel_mid3_tv:
			commonTopOptMid1View.setVisibility(View.GONE);
			commonTopOptMid2View.setVisibility(View.GONE);
			commonTopOptMid3View.setVisibility(View.VISIBLE);
			commonTopOptMid1Tv.setTextColor(getResources().getColor(
					R.color.black));
			commonTopOptMid2Tv.setTextColor(getResources().getColor(
					R.color.black));
			commonTopOptMid3Tv.setTextColor(getResources().getColor(
					R.color.main_line_select_color));
			switchList(3);
			break;
		default:
			break;
		}
	}

	/**
	 * 切换列表类型：待办，已办，已办结
	 */
	private void switchList(int type) {
		// An unknown type keeps the current list type but still reloads.
		switch (type) {
		case 1:
			mDocType = Constants.DOC_TYPE_PADDING;
			break;
		case 2:
			mDocType = Constants.DOC_TYPE_SENDED;
			break;
		case 3:
			mDocType = Constants.DOC_TYPE_END;
			break;
		default:
			break;
		}
		reload();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from the request-code-1 screen started in open triggers a reload; other
		// returns keep the list as it is.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			reload();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			// Clears the static handle only on the first back press (repeat count 0); super still
			// handles the key as usual.
			COL_LIST_ACTIVITY = null;
		}
		return super.onKeyDown(keyCode, event);
	}
}
