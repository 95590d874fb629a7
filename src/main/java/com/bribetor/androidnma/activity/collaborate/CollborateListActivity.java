/*
 * Shows a paged, searchable list of collaboration documents for one document kind, split into
 * three tabs (pending, handled, finished) by a document-type value sent with each request.
 * onCreate reads the kind, type and template name from the launching Intent, builds the title
 * tabs, search bar and pull-to-refresh list, then calls loadData, which posts kind, type, search
 * title and page number and appends the returned rows to mList. Paging lives in pageNum and
 * pageNextNum: updateUI advances pageNum after each load, while searches, tab switches, pull-down
 * and reload set it to "1" and load with type -1 so old rows are replaced. Tapping a row opens a
 * deal or view screen, and an OK result from those screens triggers reload. The public statics
 * COL_LIST_ACTIVITY and B_IF_FRESH, with the bIfFresh extra, decide whether leaving this screen
 * restarts the main collaboration screen.
 */
package com.bribetor.androidnma.activity.collaborate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.ColListAdapter;
import com.bribetor.androidnma.client.CollborateClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.Constants.TOAST_TYPE;
import com.bribetor.util.StringHelper;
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

public class CollborateListActivity extends BaseActivity {
	private String mDocKind;// 公文样式
	private String mDocType;// 公文类型
	private String mDocRight;// 新增权限
	private String mTitle;// 公文模板名称
	/**
	 * Search title sent with every list request; only the search button stores new text here, and
	 * reload resets it, so clearing the input box alone keeps the old filter.
	 */
	private String mSerachTitle = ""; // 查询标题
	/**
	 * The adapter is built over this same list object, so it is cleared and appended in place
	 * rather than replaced; rows are read by the keys DOC_ID, TASK_ID, DOC_TITLE, IS_NOTIFY and
	 * DOC_EXT.
	 */
	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();// 数据源
	private Button mAddButton;// 模板增加按钮
	private EditText searchEditText;
	private TextView searchTV; // 搜索按钮
	private ImageButton searchIB;// 清除按钮
	private CollborateClient mClient; // 客户端
	private ColListAdapter mAdapter;// Adapter
	private String mCollborateTitle;
	/**
	 * Set to this instance at the end of initLayout and cleared by both back paths.
	 */
	public static Activity COL_LIST_ACTIVITY = null;
	/**
	 * Static counterpart of bIfFresh; if either is true on exit, the main collaboration screen is
	 * finished and started again.
	 */
	public static boolean B_IF_FRESH = false;
	private boolean bIfFresh;
	private List tmp;
	/**
	 * DOC_TYPE from the latest non-null response; add() opens the new-document screen only when it
	 * is "frm", so before any response arrives it stays null and add() shows the PC-only toast.
	 */
	private String mIsAddCollborate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// 将该Activity的xml布局文件设置为其内容布局
		setContentView(R.layout.app_collaborate_list);
		// 接收上级传递的参数
		mDocKind = getIntent().getStringExtra("DOCUMENT_TEM_TYPE"); // 公文样式
		// 判断是否有 传公文类型
		mDocType = StringHelper.isBlank(getIntent().getStringExtra("DOC_TYPE")) ? Constants.DOC_TYPE_PADDING
				: getIntent().getStringExtra("DOC_TYPE");
		// 模板类型名称
		mCollborateTitle = getIntent().getStringExtra("TEM_TYPE_NAME");
		bIfFresh = getIntent().getBooleanExtra("bIfFresh", false);
		// A blank document kind is treated as a parameter error: an alert toast is shown and the
		// activity is finished.
		if (StringHelper.isBlank(mDocKind)) {
			showToast(activity, "参数传递错误!", TOAST_TYPE.ALERT, 0);
			finish();
		}
		mClient = new CollborateClient();
		// activity must be assigned before initLayout and loadData run, since their listeners and
		// toasts pass it.
		activity = this;
		// 初始化布局控件
		initLayout();
		// 加载数据
		loadData(0);
	}

	public void onBackPressed() {
		COL_LIST_ACTIVITY = null;
		// Same steps as the title back button: when a refresh flag is set and a main screen
		// instance is held, that instance is finished and a new one started before this screen
		// closes.
		if ((B_IF_FRESH || bIfFresh) && CollborateMainActivity.MAIN_ACTIVITY != null) {
			CollborateMainActivity.MAIN_ACTIVITY.finish();
			CollborateMainActivity.MAIN_ACTIVITY = null;
			intent = new Intent(activity, CollborateMainActivity.class);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * 初始化布局
	 */
	private void initLayout() {
		// 初始化头布局
		initTitle();
		// 初始化查询框
		initSearchBar();
		// Only the pending type selects tab 1; any other incoming type is forced to the handled
		// type, so a finished-type extra also opens the handled tab.
		if (Constants.DOC_TYPE_PADDING.equals(mDocType)) {
			mDocType = Constants.DOC_TYPE_PADDING;
			commonTopOptMid1Tv.setTextColor(getResources().getColor(
					R.color.common_toast_blue_bg));
			commonTopOptMid1View.setVisibility(RelativeLayout.VISIBLE);
			commonTopOptMid2Tv.setTextColor(getResources().getColor(
					R.color.black));
			commonTopOptMid2View.setVisibility(RelativeLayout.GONE);
			commonTopOptMid3Tv.setTextColor(getResources().getColor(
					R.color.black));
			commonTopOptMid3View.setVisibility(RelativeLayout.GONE);
		} else {
			mDocType = Constants.DOC_TYPE_SENDED;
			commonTopOptMid2Tv.setTextColor(getResources().getColor(
					R.color.common_toast_blue_bg));
			commonTopOptMid2View.setVisibility(RelativeLayout.VISIBLE);
			commonTopOptMid1Tv
					.setTextColor(getResources().getColor(R.color.black));
			commonTopOptMid1View.setVisibility(RelativeLayout.GONE);
			commonTopOptMid3Tv
					.setTextColor(getResources().getColor(R.color.black));
			commonTopOptMid3View.setVisibility(RelativeLayout.GONE);
		}
		// The three tabs map to switchList states 0, 1 and 2.
		commonTopOptMid1Tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switchList(0);
			}
		});
		commonTopOptMid2Tv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				switchList(1);
			}
		});
		commonTopOptMid3Tv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				switchList(2);
			}
		});

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		// BOTH allows pull-down refresh and pull-up paging; loadData narrows this to
		// PULL_FROM_START once the server reports no next page.
		mPullToRefreshListView.setMode(Mode.BOTH);
		ILoadingLayout pullLoadingLayout = mPullToRefreshListView
				.getLoadingLayoutProxy(true, false);
		ILoadingLayout listViewLoadingLayout = mPullToRefreshListView
				.getLoadingLayoutProxy(false, true);
		listViewLoadingLayout.setPullLabel("上拉加载更多...");
		pullLoadingLayout.setPullLabel("下拉刷新...");
		mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
		// The empty view starts hidden and is shown only by loadData when a finished load leaves
		// mList empty.
		mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
		mListViewNoDataLL.setVisibility(View.GONE);
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down restarts at page "1" and replaces rows; pull-up loads pageNum as is,
				// which updateUI has already moved to the next page.
				if (mPullToRefreshListView.getCurrentMode().name()
						.equals("PULL_FROM_START")) {
					pageNum = "1";
					loadData(-1);
				} else {
					loadData(0);
				}
			}
		});
		COL_LIST_ACTIVITY = this;
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		// The right-hand "新建" button is wired to add() below and may later be hidden by updateUI.
		initCommonTopOptBar(new String[] { "待办", "已办", "已办结" }, "新建", true,
				false);
		commonTopOptMid1View.setVisibility(RadioGroup.VISIBLE);
		commonTopOptMid1Tv
				.setTextColor(getResources().getColor(R.color.main_line_select_color));// 改变文本框颜色

		commonTopOptBackTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				COL_LIST_ACTIVITY = null;
				if ((B_IF_FRESH || bIfFresh)
						&& CollborateMainActivity.MAIN_ACTIVITY != null) {
					CollborateMainActivity.MAIN_ACTIVITY.finish();
					CollborateMainActivity.MAIN_ACTIVITY = null;
					intent = new Intent(activity, CollborateMainActivity.class);
					startActivity(intent);
				}
				finish();
			}
		});

		commonTopOptRightTv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				add();
			}
		});
	}

	/**
	 * 初始化搜索Bar
	 */
	private void initSearchBar() {
		searchEditText = (EditText) findViewById(R.id.common_search_et);
		// Shows the search and clear buttons while the box has text and hides them when it is
		// empty; tmp keeps the text from onTextChanged, which runs before afterTextChanged.
		searchEditText.addTextChangedListener(new TextWatcher() {

			CharSequence tmp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				tmp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (tmp.length() == 0) {
					searchTV.setVisibility(TextView.GONE);
					searchIB.setVisibility(ImageButton.GONE);
				} else {
					// Both buttons are always toggled together, so checking searchTV alone stands
					// for both.
					if (searchTV.getVisibility() == TextView.GONE) {
						searchTV.setVisibility(TextView.VISIBLE);
						searchIB.setVisibility(ImageButton.VISIBLE);
					}
				}
			}

		});

		searchTV = (TextView) findViewById(R.id.common_search_tv);
		searchTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A blank query is rejected with a toast and the current list is left unchanged.
				if (searchEditText.getText().toString().trim().equals("")) {
					showToast(activity, "请输入查询内容!", TOAST_TYPE.INFO, 0);
				} else {
					mSerachTitle = searchEditText.getText().toString().trim();
					pageNum = "1";
					// Clearing and notifying before the request empties the visible list at once;
					// a successful load with type -1 clears it again before appending.
					mList.clear();
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					loadData(-1);

					InputMethodManager im = (InputMethodManager) searchEditText
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard using the window token of whatever view currently has
					// focus.
					im.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});

		searchIB = (ImageButton) findViewById(R.id.common_search_clear_ib);
		searchIB.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Emptying the text fires the watcher, which hides both buttons; no reload happens
				// here.
				searchEditText.setText("");
			}
		});
	}

	/**
	 * 点击Item监听事件
	 */
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		// Only rows whose DOC_EXT is "frm" are opened; other rows get a toast saying to handle
		// (pending tab) or view (other tabs) them on the PC.
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			try {
				Map m = mList.get(position);
				if ("frm".equals(m.get("DOC_EXT"))) {
					String docId = (String) m.get("DOC_ID");// 公文ID;
					String taskId = (String) m.get("TASK_ID");// 任务Id;
					String docTitle = (String) m.get("DOC_TITLE");// 标题
					String isModify = (String) m.get("IS_NOTIFY");// 是否修改后推送
					open(docId, taskId, docTitle, isModify);
				} else {
					if (mDocType.equals(Constants.DOC_TYPE_PADDING)) {
						showToast(activity, "该审批不是表单格式,请从PC端办理",TOAST_TYPE.ALERT, 0);
					} else {
						showToast(activity, "该审批不是表单格式,请从PC端查看",TOAST_TYPE.ALERT, 0);
					}
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * OnScrollListener,用于给ListView对象 添加滚动条事件。
	 */
	private OnScrollListener onScrollListener = new OnScrollListener() {

		// Loads the next page when scrolling stops on the last row and a next page exists; with 20
		// rows, last visible position 19 equals getCount() - 1 and triggers the load.
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 当ListView未滚动且停留在最后一个Item时,加载新数据
			if (scrollState == SCROLL_STATE_IDLE
					&& view.getLastVisiblePosition() == view.getCount() - 1
					&& !StringHelper.isBlank(pageNextNum)) {
				loadData(0);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * 加载数据
	 * 
	 * @param type -1 表示加载前先清空列表
	 */
	private void loadData(final int type) {
		// type -1 clears mList only after a successful response, so a failed refresh keeps the old
		// rows; type 0 appends.
		try {
			// 加载数据
			AsyncHttpclient
					.post("/resources/collaborate/collaborate_list",
							mClient.getListParams(mDocKind, mDocType,
									mSerachTitle, pageNum),
							new TextHttpResponseHandler() {
								@Override
								public void onStart() {
									mListViewNoDataLL.setVisibility(View.GONE);
									// The blocking progress dialog appears only for page "1";
									// later pages rely on the list's own loading footer.
									if (pageNum.equals("1")) {
										progressDialog = CustomProgressDialog
												.show(CollborateListActivity.this,
														"", "数据加载中,请稍候...",
														true);
									}
								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers,
										String responseString,
										Throwable throwable) {
									// On transport failure the refresh indicator is stopped and
									// the dialog closed, leaving list and page state as they were.
									throwable.printStackTrace();
									requestFailTips(null, "获取列表数据失败！");
									mPullToRefreshListView.onRefreshComplete();
									if (progressDialog != null) {
										progressDialog.dismiss();
									}
								}

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, String responseString) {
									try {
										resInfo = getResult(responseString);
										if (resInfo != null) {
											// Captured even when the response reports failure, so
											// the add() gate follows the latest reply.
											mIsAddCollborate = resInfo.getString("DOC_TYPE");
										}
										if (resInfo != null
												&& resInfo.getSuccess() == 0) {
											if (type == -1) {
												mList.clear();
											}
											pageNextNum = resInfo
													.getString("NEXT_PAGE");
											mList.addAll(resInfo
													.getList("DOC_LIST"));
											mDocRight = resInfo
													.getString("NEW_RIGHT");
											Intent intent = new Intent(
													"com.bribetor.REFRESH_APP_VIEW");
											sendBroadcast(intent);
											updateUI();
										} else {
											// msg is a field not assigned in this class; if it
											// contains a colon, the text after the first colon is
											// shown and the screen closes, e.g. "E01:无权限" shows
											// "无权限". Otherwise a blank msg becomes a generic
											// failure text.
											if (msg.contains(":")) {
												msg = msg.substring(msg
														.indexOf(":") + 1,
														msg.length());
												showToast(activity, msg,
														TOAST_TYPE.INFO, 0);
												finish();
											} else {
												msg = StringHelper.isBlank(msg) ? "数据获取失败！"
														: msg;
												requestFailTips(resInfo, msg);
											}
										}
										mPullToRefreshListView
												.onRefreshComplete();
									} catch (Exception e) {
										e.printStackTrace();
										requestFailTips(null, "数据获取失败！");
										mPullToRefreshListView.onRefreshComplete();

									} finally {
										// Runs after success, error reply or parse error: closes
										// the dialog, shows the empty view for an empty list, and
										// allows pull-up only while pageNextNum is non-empty.
										if (progressDialog != null) {
											progressDialog.dismiss();
										}
										if (mList.size() < 1) {
											mListViewNoDataLL
													.setVisibility(View.VISIBLE);
										}
										if (pageNextNum.equals("")) {
											mPullToRefreshListView
													.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
										} else {
											mPullToRefreshListView
													.setMode(PullToRefreshBase.Mode.BOTH);
										}
									}
								}
							}, true);
		} catch (Exception e) {
			// Exceptions raised while building or sending the request are handled like a transport
			// failure.
			e.printStackTrace();
			requestFailTips(null, "获取列表数据失败！");
			mPullToRefreshListView.onRefreshComplete();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * 更新界面数据
	 */
	private void updateUI() {
		// 判断新增权限
		if (!TextUtils.isEmpty(mDocRight) && mDocRight.equals("no")) {
			commonTopOptRightTv.setVisibility(TextView.GONE);
		}
		// Page "1" gets a fresh adapter over mList with the current kind and type; later pages
		// only notify. pageNum still holds the page just loaded here, because it advances only
		// below.
		if (pageNum.equals("1")) {
			mAdapter = new ColListAdapter(CollborateListActivity.this, mList, mDocKind, mDocType, mCollborateTitle);
			mPullToRefreshListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		// Example: after loading page "1" with NEXT_PAGE "2", pageNum becomes "2" and the next
		// pull-up requests page 2; a blank NEXT_PAGE leaves pageNum unchanged.
		if (!StringHelper.isBlank(this.pageNextNum)) {
			this.pageNum = this.pageNextNum;
		}
		if (mList.size() == 0) {
		}
	}

	/**
	 * 重新加载
	 */
	private void reload() {
		// Emptying the box also hides the search buttons through the watcher; the filter is
		// dropped and page 1 replaces the rows.
		searchEditText.setText("");
		mSerachTitle = "";
		pageNum = "1";
		loadData(-1);
	}

	/**
	 * 列表项添加
	 */
	private void add() {
		// The add screen receives the document kind and the template name from the launching
		// Intent.
		if("frm".equals(mIsAddCollborate)){
			intent = new Intent();
			intent.putExtra("DOCUMENT_TEM_TYPE", mDocKind);
			intent.putExtra("TEM_TYPE_NAME", getIntent().getStringExtra("TEM_TYPE_NAME"));
			intent.setClass(this, CollborateAddActivity.class);
			startActivity(intent);
		} else {
			showToast(activity, "该审批不是表单格式,请从PC端新增", TOAST_TYPE.ALERT, 0);
		}
		
	}

	/**
	 * 打开办理或查看页面
	 * 
	 * @param docId
	 * @param taskId
	 * @param docTitle
	 * @param modify
	 */
	private void open(String docId, String taskId, String docTitle, String modify) {
		intent = new Intent();
		intent.putExtra("taskId", taskId);
		intent.putExtra("docId", docId);
		intent.putExtra("docKind", mDocKind);
		intent.putExtra("docType", mDocType);
		intent.putExtra("docTitle", docTitle);
		intent.putExtra("TEM_TYPE_NAME",
				getIntent().getStringExtra("TEM_TYPE_NAME"));
		// Pending rows with IS_NOTIFY "1" open the view screen under request 2, others the deal
		// screen under request 1; handled and finished rows open the view screen without expecting
		// a result.
		if (mDocType.equals(Constants.DOC_TYPE_PADDING)) {
			if (modify.equals("1")) {
				intent.setClass(this, CollborateViewActivity.class);
				startActivityForResult(intent, 2);
			} else {
				intent.setClass(this, CollborateDealActivity.class);
				startActivityForResult(intent, 1);
			}
		} else {
			intent.setClass(this, CollborateViewActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 切换列表（待办、已办或者已办结）;state：0：待办 1：已办 2：已办结
	 */
	private void switchList(int state) {
		// Each case sets the document type and highlights one tab; any other value changes neither
		// but still reloads.
		switch (state) {
		case 0:
			mDocType = Constants.DOC_TYPE_PADDING;
			commonTopOptMid1Tv.setTextColor(getResources().getColor(
					R.color.common_toast_blue_bg));
			commonTopOptMid1View.setVisibility(RelativeLayout.VISIBLE);
			commonTopOptMid2Tv.setTextColor(getResources().getColor(
					R.color.black));
			commonTopOptMid2View.setVisibility(RelativeLayout.GONE);
			commonTopOptMid3Tv.setTextColor(getResources().getColor(
					R.color.black));
			commonTopOptMid3View.setVisibility(RelativeLayout.GONE);
			break;
		case 1:
			mDocType = Constants.DOC_TYPE_SENDED;
			commonTopOptMid2Tv.setTextColor(getResources().getColor(
					R.color.common_toast_blue_bg));
			commonTopOptMid2View.setVisibility(RelativeLayout.VISIBLE);
			commonTopOptMid1Tv
					.setTextColor(getResources().getColor(R.color.black));
			commonTopOptMid1View.setVisibility(RelativeLayout.GONE);
			commonTopOptMid3Tv
					.setTextColor(getResources().getColor(R.color.black));
			commonTopOptMid3View.setVisibility(RelativeLayout.GONE);
			break;
		case 2:
			mDocType = Constants.DOC_TYPE_END;
			commonTopOptMid3Tv.setTextColor(getResources().getColor(
					R.color.common_toast_blue_bg));
			commonTopOptMid3View.setVisibility(RelativeLayout.VISIBLE);
			commonTopOptMid2Tv
					.setTextColor(getResources().getColor(R.color.black));
			commonTopOptMid2View.setVisibility(RelativeLayout.GONE);
			commonTopOptMid1Tv
					.setTextColor(getResources().getColor(R.color.black));
			commonTopOptMid1View.setVisibility(RelativeLayout.GONE);
			break;
		default:
			break;
		}
		reload();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Either request code with RESULT_OK reloads from page 1, clearing the search filter;
		// other results leave the list as is.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			reload();
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			pageNum = "1";
			reload();
		}
	}
}
