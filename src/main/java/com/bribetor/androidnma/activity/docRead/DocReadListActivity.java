/*
 * Shows a paged list of documents to read, split into two tabs for pending and read items, and
 * loads each page with a POST request built by DocReadCilent. onCreate sets up the layout and
 * loads the first page. Pull-down refresh reloads page 1 and replaces the list, while pull-up
 * fetches the next page and appends it. UpdateUI then binds or refreshes the adapter and moves
 * pageNum to the server's NEXT_PAGE value. Tapping a row opens DocReadViewActivity for a result,
 * and any returned result clears the search and reloads from page 1.
 */
package com.bribetor.androidnma.activity.docRead;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.search.SearchActivity;
import com.bribetor.androidnma.adapter.DocReadListAdapter;
import com.bribetor.androidnma.client.DocReadCilent;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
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

public class DocReadListActivity extends BaseActivity {

	/**
	 * Request code for the document view; onActivityResult ignores the code and reloads for every
	 * result.
	 */
	private static final int DOC_VIEW = 0;

	private TextView searchTV;
	private ImageButton searchIB;
	private EditText searchEditText;
	private DocReadListAdapter adapter;
	/**
	 * Title filter sent with each list request; reload always resets it to empty.
	 */
	private String mSerachTitle = "";
	private String docType = "00D";
	private String title;
	/**
	 * Shared row store: the adapter is built on this same list, so it is filled in place and the
	 * adapter is notified rather than rebuilt after page 1.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	/**
	 * When true, the next load shows a progress dialog and then clears the flag, so later
	 * refreshes on the same tab run without one until switchList sets it again.
	 */
	private boolean isDisplayLoadding = true;
	private DocReadCilent docReadClient;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.app_docread_list);
		activity = this;
		docReadClient = new DocReadCilent();
		initLayout();
		// Mode -1 clears the list before adding rows, so the first load starts empty.
		loadData(-1);

	}

	private void initLayout() {

		initCommonTopOptBar(new String[] { "待阅", "已阅" }, "", false, false);

		commonTopOptMid1View.setVisibility(View.VISIBLE);
		commonTopOptMid1Tv.setTextColor(getResources().getColor(
				R.color.main_line_select_color));

		initSearchBar();
		// Leaves docType as DOC_TYPE_PADDING if it already has that value, otherwise sets
		// DOC_TYPE_SENDED; this runs before the first loadData, so it picks the tab that loads
		// first.
		if (docType.equals(Constants.DOC_TYPE_PADDING))
			docType = Constants.DOC_TYPE_PADDING;
		else
			docType = Constants.DOC_TYPE_SENDED;

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview); // 创建下拉刷新的ListView

		mPullToRefreshListView.setMode(Mode.BOTH);
		mPullToRefreshListView.setOnItemClickListener(onItemClickListener);

		ILoadingLayout pullLoadingLayout = mPullToRefreshListView
				.getLoadingLayoutProxy(true, false);
		ILoadingLayout pushLoadingLayout = mPullToRefreshListView
				.getLoadingLayoutProxy(false, true);
		pushLoadingLayout.setPullLabel("上拉加载更多...");
		pullLoadingLayout.setPullLabel("下拉刷新...");

		mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
		mPullToRefreshListView.setEmptyView(mListViewNoDataLL);

		mPullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// 更新刷新的时间
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Pull-down restarts at page 1 and replaces the rows; pull-up sends the
						// pageNum that UpdateUI already moved forward and appends the new rows.
						if (mPullToRefreshListView.getCurrentMode().name()
								.equals("PULL_FROM_START")) {
							pageNum = "1";
							loadData(-1);
						} else
							loadData(0);
					}
				});

	}

	/**
	 * Page 1 gets a new adapter; later pages only notify it, because the rows were already added
	 * to the shared list.
	 */
	private void UpdateUI() {
		if (pageNum.equals("1")) {
			adapter = new DocReadListAdapter(this, list);
			mPullToRefreshListView.setAdapter(adapter);
		} else
			adapter.notifyDataSetChanged();
		// A blank NEXT_PAGE disables pull-up. For example, with pageNum "1" and NEXT_PAGE "2",
		// pageNum becomes "2" and both pull directions stay enabled, so the next pull-up requests
		// page 2.
		if (StringHelper.isBlank(pageNextNum))
			mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
		else {
			pageNum = pageNextNum;
			mPullToRefreshListView.setMode(Mode.BOTH);
		}
		this.sendBroadcast(new Intent("com.bribetor.REFRESH_APP_VIEW"));
	}

	/**
	 * 初始化搜索栏
	 */
	private void initSearchBar() {

		searchEditText = (EditText) findViewById(R.id.common_search_et);
		// Typing is not handled in this field: a tap hides the keyboard and opens SearchActivity
		// with the module and the current docType.
		searchEditText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(getCurrentFocus()
						.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				Intent localIntent1 = new Intent(DocReadListActivity.this,
						SearchActivity.class);
				localIntent1.putExtra("module", "docRead");
				localIntent1.putExtra("docType", docType);
				startActivity(localIntent1);
			}
		});

	}

	/**
	 * mode -1 means replace the list and any other value means append; docType, mSerachTitle and
	 * pageNum are read when the request is built.
	 */
	public void loadData(final int mode) {
		AsyncHttpclient.post("/resources/doc/doc_read",
				docReadClient.getListParams(docType, mSerachTitle, pageNum),
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						mListViewNoDataLL.setVisibility(View.GONE);
						// The dialog is shown once per flag reset, and any dialog already open is
						// dismissed first so two are never stacked.
						if (isDisplayLoadding) {
							if (progressDialog != null)
								progressDialog.dismiss();
							progressDialog = CustomProgressDialog.show(DocReadListActivity.this, "",
									"数据加载中,请稍候...", true);
							isDisplayLoadding = false;
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// The catch stops a logging or toast error from skipping the finally
						// block, which always stops the refresh spinner and closes the dialog.
						try {
							LogUtils.e("网络状态：" + statusCode + "|||响应："
									+ responseString + "|||错误："
									+ throwable.getMessage());
							showToast(activity, "获取数据失败!",
									Constants.TOAST_TYPE.ALERT, 1);
						} catch (Exception e) {
							LogUtils.e(e.getMessage());
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							mPullToRefreshListView.onRefreshComplete();
						}

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							resInfo = getResult(responseString);
							// A success code of 0 means success; NEXT_PAGE and DOCREAD_LIST are
							// read only in that case.
							if (resInfo != null
									&& resInfo.getSuccess() == 0) {
								if (mode == -1)
									list.clear();
								pageNextNum = resInfo.getString("NEXT_PAGE");
								list.addAll(resInfo.getList("DOCREAD_LIST"));
								UpdateUI();
							} else {
								// Any other result shows a tip, using a default message when the
								// inherited msg is blank, and closes the activity.
								if (StringHelper.isBlank(msg))
									msg = "数据获取失败！";
								requestFailTips(resInfo, msg);
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
							requestFailTips(null, "数据获取失败！");
							finish();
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
	 * Background version of loadData that calls the client directly instead of using a response
	 * callback; params[0] has the same -1 replace or append meaning.
	 */
	private class LoadDataTask extends AsyncTask<Integer, Integer, Boolean> {

		private String msg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mListViewNoDataLL.setVisibility(View.GONE);
			if (isDisplayLoadding) {
				if (progressDialog != null)
					progressDialog.dismiss();
				progressDialog = CustomProgressDialog.show(DocReadListActivity.this, "",
						"数据加载中,请稍候...", true);// 显示进度条
				isDisplayLoadding = false;
			}

		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				// This runs off the UI thread, so the shared list and paging fields change here
				// before onPostExecute updates the view.
				resInfo = docReadClient
						.getList(docType, mSerachTitle, pageNum);
				if (resInfo != null
						&& resInfo.getSuccess() == 0) {
					if (params[0] == -1)
						list.clear();
					pageNextNum = resInfo.getString("NEXT_PAGE");
					list.addAll(resInfo.getList("DOCREAD_LIST"));
					return true;
				}
				msg = resInfo.getMsg();
			} catch (Exception e) {
				e.printStackTrace();
				msg = e.getMessage();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				// On failure, msg holds the server message or the exception text caught in
				// doInBackground.
				if (result) {
					UpdateUI();
				} else {
					showToast(activity, msg, Constants.TOAST_TYPE.INFO, 0);
				}
				mPullToRefreshListView.onRefreshComplete();
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, e.getMessage(), Constants.TOAST_TYPE.INFO,
						0);
			} finally {
				if (progressDialog != null)
					progressDialog.dismiss();
				// The refresh modes are reset here from pageNextNum. When more pages exist, BOTH
				// keeps pull-up on, matching the mode UpdateUI sets.
				if (!StringHelper.isBlank(pageNextNum)) {
					mPullToRefreshListView.setMode(Mode.BOTH);
				} else {
					mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
				}
			}
		}

	}

	/**
	 * onActivityResult返回后重新加载
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each return from a child activity reloads page 1, so changes made in the opened document
		// appear in the list.
		reload();

	}

	/**
	 * 清空搜索条件并重新加载
	 */
	private void reload() {
		// The field, the filter and the page counter are all reset before loading, so the reload
		// never keeps an old search or page position.
		searchEditText.setText("");
		mSerachTitle = "";
		pageNum = "1";
		loadData(-1);
	}

	/**
	 * 打开文件
	 */
	private void open(String docId, String docKind, String docType,
			String docTitle, String username, String time) {
		// Uses the inherited intent field; docType is passed through so the viewer knows which tab
		// the document came from.
		intent = new Intent();
		intent.putExtra("docId", docId);
		intent.putExtra("docKind", docKind);
		intent.putExtra("docType", docType);
		intent.putExtra("docTitle", docTitle);
		intent.putExtra("username", username);
		intent.putExtra("time", time);
		intent.setClass(this, DocReadViewActivity.class);
		startActivityForResult(intent, DOC_VIEW);
	}

	@Override
	public void forClick(View v) {
		// Each tab tap moves the underline and highlight to the chosen tab, then switches lists; 1
		// selects pending and 2 selects read.
		switch (v.getId()) {
		case R.id.common_top_opt_panel_mid1_tv:
			commonTopOptMid1View.setVisibility(View.VISIBLE);
			commonTopOptMid2View.setVisibility(View.GONE);
			commonTopOptMid1Tv.setTextColor(getResources().getColor(
					R.color.main_line_select_color));
			commonTopOptMid2Tv.setTextColor(getResources().getColor(
					R.color.black));
			switchList(1);
			break;
		case R.id.common_top_opt_panel_mid2_tv:
			commonTopOptMid1View.setVisibility(View.GONE);
			commonTopOptMid2View.setVisibility(View.VISIBLE);
			commonTopOptMid1Tv.setTextColor(getResources()
					.getColor(R.color.black));
			commonTopOptMid2Tv.setTextColor(getResources().getColor(
					R.color.main_line_select_color));
			switchList(2);
			break;
		default:
			break;
		}
	}

	private OnItemClickListener onItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			try {
				// position - 1 is used as the list index, so row position 1 maps to list entry 0;
				// any exception, for example a bad index, is swallowed and nothing opens.
				Map<String, String> item = list.get(position - 1);
				String docId = item.get("DOC_ID");
				String docKind = item.get("DOC_KIND");
				String title = item.get("DOC_TITLE");
				String username = item.get("DOC_SENDER");
				String time = item.get("DOC_DATE");
				open(docId, docKind, docType, title, username, time);
			} catch (Exception e) {
				return;
			}
		}

	};

	/**
	 * Sets docType for the chosen tab and sets isDisplayLoadding again so the first load on the
	 * new tab shows a dialog; any other state keeps docType and still reloads.
	 */
	private void switchList(int state) {
		switch (state) {
		case 1:
			docType = Constants.DOC_TYPE_PADDING;
			isDisplayLoadding = true;
			break;
		case 2:
			docType = Constants.DOC_TYPE_SENDED;
			isDisplayLoadding = true;
			break;
		}
		reload();
	}

}
