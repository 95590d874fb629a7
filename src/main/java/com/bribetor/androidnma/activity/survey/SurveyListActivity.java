/*
 * Lists vote surveys in two tabs, surveys the user started (type 1) and ones they take part in
 * (type 2), with pull-down refresh and pull-up paging. callRestGetList posts surveyType, the
 * search title and pageNum. onSuccess merges the returned page into list, and updateUI either
 * builds a new adapter or notifies the existing one, then advances pageNum to the server's
 * NEXT_PAGE. Tab presses and detail-screen results reset paging to page 1 and fetch again. Tapping
 * a row opens SurveyViewActivity, and tapping the search box opens SearchActivity with the current
 * type.
 */
package com.bribetor.androidnma.activity.survey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.search.SearchActivity;
import com.bribetor.androidnma.adapter.VoteSurveyAdapter;
import com.bribetor.androidnma.client.SurveyClient;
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
 * 投票调查列表
 */
public class SurveyListActivity extends BaseActivity {
	private VoteSurveyAdapter adapter;
	private EditText searchEditText;
	private Button btnBack;
	private ImageButton searchIB;
	private TextView searchTV;
	protected String surveyId;
	/** 我发起，我参与 */
	private String surveyType = "1";
	/**
	 * Rows accumulated across pages; cleared only when a page-1 response succeeds, so a failed
	 * refresh keeps the old rows on screen.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private SurveyClient client = new SurveyClient();
	private int totalPage = 0;
	private Button participantListButton,
			launchListButton, refreshLL;
	/**
	 * When true, the next request start shows a progress dialog and clears the flag, so paging and
	 * pull refreshes run without a dialog; bottomBtnPressed sets it again.
	 */
	private boolean isDisplayLoadding = true;
	/**
	 * Sent as the title filter; it starts null and bottomBtnPressed sets it to an empty string.
	 */
	private String mSearchTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.survey_list);
		this.activity = SurveyListActivity.this;

		this.init();
		// With isDisplayLoadding still true, this first fetch shows the progress dialog.
		callRestGetList();
	}

	public void init() {
		initCommonTopOptBar(new String[] { "我发起", "我参与" }, "", false, false);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		mPullToRefreshListView.setOnItemClickListener(onItemClickListener);
		commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		searchEditText = (EditText) findViewById(R.id.common_search_et);
		// 设置当点击搜索框时跳转到明细搜索界面
		searchEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager im = ((InputMethodManager) SurveyListActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE));
				im.hideSoftInputFromWindow(SurveyListActivity.this
						.getCurrentFocus().getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				Intent intent = new Intent(SurveyListActivity.this,
						SearchActivity.class);
				intent.putExtra("module", "survery");
				intent.putExtra("surveyType", surveyType);
				startActivity(intent);
			}
		});
		commonTopOptMid1Tv.setTextColor(this.getResources().getColor(R.color.common_toast_blue_bg));
		commonTopOptMid1View.setVisibility(View.VISIBLE);

		commonTopOptMid1Tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomBtnPressed(1);
			}
		});

		commonTopOptMid2Tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomBtnPressed(2);
			}
		});

		// BOTH enables pull-down refresh and pull-up loading; the response handlers narrow it to
		// PULL_FROM_START once pageNextNum is empty.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnItemClickListener(onItemClickListener);
		ILoadingLayout startLabels = mPullToRefreshListView
				.getLoadingLayoutProxy(true, false);
		ILoadingLayout endLabels = mPullToRefreshListView
				.getLoadingLayoutProxy(false, true);

		// 设置其上拉加载更多标签
		endLabels.setPullLabel("上拉加载更多...");

		// 设置其下拉刷新标签
		startLabels.setPullLabel("下拉刷新...");
		// listview空数据时显示的内容
		mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
		mPullToRefreshListView.setEmptyView(mListViewNoDataLL);

		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {// 设置刷新时要显示的信息('上次刷新:'文字格式)
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Only a pull from the top resets to page 1. A pull from the end keeps
						// pageNum, which updateUI has already advanced: after page 1 returned
						// NEXT_PAGE "2", the pull-up requests page 2.
						if (mPullToRefreshListView.getCurrentMode().name()
								.equals("PULL_FROM_START")) {// 如果是下拉刷新
							pageNum = "1";// 执行刷新的操作把页码初始化'1'
						}
						callRestGetList();
					}
				});
	}

	/**
	 * 调用Rest接口获取投票调查列表
	 */
	private void callRestGetList() {
		AsyncHttpclient.post("/resources/survey/list",
				client.getListSurvey(surveyType, mSearchTitle, pageNum),
				new TextHttpResponseHandler() {
					// 请求开始，打开进度
					@Override
					public void onStart() {
						mListViewNoDataLL.setVisibility(View.GONE);
						if (isDisplayLoadding) {
							if (null != progressDialog) {
								progressDialog.dismiss();
							}
							progressDialog = CustomProgressDialog.show(activity,
									"", "正在获取数据,请稍候...", true);
							isDisplayLoadding = false;
						}
					}

					// 请求失败，关闭进度条
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String response, Throwable e) {
						showToast(activity, "获取信息失败",
								Constants.TOAST_TYPE.INFO, 0);
						if (null != progressDialog) {
							progressDialog.dismiss();
						}
						mPullToRefreshListView.onRefreshComplete();
						// Paging state is not touched on failure, so the same page is requested
						// again on the next pull; loading more stays off while pageNextNum is
						// empty.
						if (pageNextNum.equals("")) {
							mPullToRefreshListView
									.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						}
						if (list.size() < 1) {
							mListViewNoDataLL.setVisibility(View.VISIBLE);
						}
					}

					// 请求成功，把数据显示到界面上
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							resInfo = getResult(responseString);
							if (resInfo != null && resInfo.getSuccess() == 0) {
								// Only a page-1 response replaces the rows; any later page is
								// appended after what is already shown.
								if (pageNum.equals("1")) {
									list.clear();
								}
								List<Map<String, String>> pageList = resInfo
										.getList("SURVEY_LIST");
								list.addAll(pageList);
								// The loop walks only the new page, so each row gets the user
								// name appended once.
								for (Map<String, String> map : pageList) {
									if (StringHelper.isNotBlank(map
											.get("SURVEY_USER_NAME"))) {
										map.put("SURVEY_SUBJECT", map
												.get("SURVEY_SUBJECT")
												+ "("
												+ map.get("SURVEY_USER_NAME")
												+ ")");
									}
								}
								// NEXT_PAGE drives paging: updateUI copies it into pageNum when
								// not blank, and the finally block turns off pull-up when it is
								// empty.
								pageNextNum = resInfo.getString("NEXT_PAGE");
								// 发送广播刷新首页应用列表
								Intent intent = new Intent(
										"com.bribetor.REFRESH_APP_VIEW");
								sendBroadcast(intent);
								updateUI();
							} else {// 异常情况
								showToast(activity, msg,
										Constants.TOAST_TYPE.INFO, 0);
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast(activity, e.getMessage(),
									Constants.TOAST_TYPE.INFO, 0);

						} finally {
							// Runs after success, a failed result or an exception alike, so the
							// dialog is closed and the refresh indicator stopped in each case.
							if (null != progressDialog) {
								progressDialog.dismiss();
							}
							mPullToRefreshListView.onRefreshComplete();
							if (pageNextNum.equals("")) {
								mPullToRefreshListView
										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else {
								mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
							}
							if (list.size() < 1) {
								mListViewNoDataLL.setVisibility(View.VISIBLE);
							}
						}
					}
				}, true);
	}

	/***
	 * 刷新页面数据
	 */
	private void updateUI() {
		// Page 1 gets a fresh adapter over the same list; later pages only notify the existing
		// adapter, which therefore depends on an earlier page-1 load having created it.
		if (pageNum.equals("1")) {
			adapter = new VoteSurveyAdapter(this, list, surveyType, false);
			mPullToRefreshListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// A blank NEXT_PAGE leaves pageNum on the last page fetched, so pageNum "3" with NEXT_PAGE
		// "" stays "3", and the caller's finally block then disables pull-up.
		if (StringHelper.isNotBlank(pageNextNum)) {
			pageNum = pageNextNum;
		}
		if (list.size() == 0) {
			mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
		}
	}
	
	/**
	 * 顶部选项点击事件
	 * 
	 * @param tag
	 *            1：我发起，2：我参与
	 */
	private void bottomBtnPressed(int tag) {
		// Tab 1 shows the dialog itself and clears the flag, so onStart in callRestGetList shows
		// no second dialog; for tab 2 the flag stays true and onStart shows it. Any other tag
		// changes no styling or type but still resets to page 1 and refetches.
		isDisplayLoadding = true;
		if (tag == 1) {
			commonTopOptMid1Tv.setTextColor(this.getResources().getColor(R.color.common_toast_blue_bg));
			commonTopOptMid1View.setVisibility(View.VISIBLE);
			commonTopOptMid2Tv.setTextColor(this.getResources().getColor(R.color.black));
			commonTopOptMid2View.setVisibility(View.GONE);
			commonTopOptMid3Tv.setTextColor(this.getResources().getColor(R.color.black));
			commonTopOptMid3View.setVisibility(View.GONE);
			searchEditText.setText("");
			surveyType = "1";
			mListViewNoDataLL.setVisibility(View.GONE);
			if (isDisplayLoadding) {
				if (null != progressDialog) {
					progressDialog.dismiss();
				}
				progressDialog = CustomProgressDialog.show(activity, "",
						"正在获取数据,请稍候...", true);
				isDisplayLoadding = false;
			}
		} else if (tag == 2) {
			commonTopOptMid2Tv.setTextColor(this.getResources().getColor(R.color.common_toast_blue_bg));
			commonTopOptMid2View.setVisibility(View.VISIBLE);
			commonTopOptMid1Tv.setTextColor(this.getResources().getColor(R.color.black));
			commonTopOptMid1View.setVisibility(View.GONE);
			commonTopOptMid3Tv.setTextColor(this.getResources().getColor(R.color.black));
			commonTopOptMid3View.setVisibility(View.GONE);
			searchEditText.setText("");
			surveyType = "2";
		}
		mSearchTitle = "";
		totalPage = 0;
		pageNum = "1";
		callRestGetList();
	}
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row is looked up by the id the adapter reports, not by position. The detail
			// screen is started for a result so onActivityResult can reload the list.
			Map<String, String> map = list.get((int) id);
			surveyId = map.get("SURVEY_ID");
			intent = new Intent();
			intent.setClass(SurveyListActivity.this, SurveyViewActivity.class);
			intent.putExtra("surveyId", surveyId);
			intent.putExtra("surveyType", surveyType);
			startActivityForResult(intent, 1);
		}
	};
	private TextWatcher textWatcher = new TextWatcher() {
		CharSequence tmp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			tmp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (tmp.length() == 0) {
				searchTV.setVisibility(View.GONE);
				searchIB.setVisibility(View.GONE);
			} else {
				if (searchTV.getVisibility() == View.GONE) {
					searchTV.setVisibility(View.VISIBLE);
					searchIB.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result of RESULT_OK from the detail screen reloads from page 1.
		if(resultCode == RESULT_OK){
			pageNum = "1";
			// isDisplayLoadding is left as it is, so this reload normally runs without a progress
			// dialog.
			callRestGetList();
		}
	}
}
