/*
 * Shows a paged list of whisper posts loaded from the server, with pull-down to reload from page
 * 1, pull-up to load the next page, and a per-row report action. onCreate builds the list, sends
 * the first request and registers a refresh broadcast receiver. GetMineNewsAsync posts the current
 * mPageNo, and its handler uses mPullOrUp to decide whether the rows that dealNewsDate builds
 * replace or extend mListInfos. It advances mPageNo after each non-empty page and uses NEXT_PAGE
 * to decide whether pull-up stays enabled. The adapter's report callback goes to reportSiyuAsync,
 * and scrolling to rest redisplays pictures kept in the static mNewsPicViewMap.
 */
package com.bribetor.androidnma.activity.minisns.siyu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.mine.MineNewsInterface;
import com.bribetor.androidnma.adapter.MinisnsSiyuListAdapter;
import com.bribetor.androidnma.client.MinisnsClient;
import com.bribetor.androidnma.domain.MineNewsCommentListInfo;
import com.bribetor.androidnma.domain.MineNewsListInfo;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.multiPic.utils.ScreenUtils;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Uses inherited state (progressDialog, activity, resInfo, pageNextNum, mPullToRefreshListView,
 * mListViewNoDataLL), which onCreate and the request handlers set and read.
 */
public class MinisnsHelpActivity extends BaseActivity {
	private final static int REQ_NEWS_PUBLISH = 2;
	/**
	 * Request code for opening a post from a row click.
	 */
	private final static int REQ_NEWS_DETAIL = 1126;

	private ArrayList<MineNewsListInfo> mListInfos = new ArrayList<MineNewsListInfo>();
	private MinisnsSiyuListAdapter mAdapter;
	public static MineNewsListInfo mDetalListInfo;
	private LinearLayout mMineNewsLL;
	private MinisnsClient mClient = new MinisnsClient();
	/**
	 * Load mode of the next response: "00A" after pull-down, "00B" after pull-up, and "00C" for
	 * the first load and broadcast reloads.
	 */
	private String mPullOrUp = "00C";
	/**
	 * Page number the next request sends; reset to 1 on pull-down or broadcast and incremented
	 * only after a non-empty page arrives.
	 */
	private int mPageNo = 1;
	private int mCommentPageNo = 1;
	private List<MineNewsCommentListInfo> mCommentDelListInfo;
	private int mCommentDelPostion;
	private String mCommentDelType;
	private String msg;
	DisplayImageOptions options;
	private static Bitmap mBitmap = null;
	/**
	 * Static map from picture URL to ImageView, read when scrolling stops and cleared in
	 * onDestroy; being static, it would otherwise keep views of a finished activity.
	 */
	public static Map mNewsPicViewMap = new HashMap();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Window of rows last reported by onScroll, used when the scroll comes to rest.
	 */
	private int mFirstCount = 0;
	private int mVisibleCount = 0;
	/**
	 * True only for the first load and for broadcast reloads; onStart clears it, so pull refreshes
	 * rely on the list's own indicator instead of a dialog.
	 */
	private boolean mIsShowLoading = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.minisns_help_activity);
		activity = this;
		ScreenUtils.initScreen(this);
		initLayout();
		GetMineNewsAsync();
		registerBoradcastReceiver();
	}

	protected void onResume() {
		super.onResume();
		// Closes a loading dialog that may still be showing when the screen comes back to the
		// front.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private void initLayout() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);

		mPullToRefreshListView.setVerticalScrollBarEnabled(false);
		mAdapter = new MinisnsSiyuListAdapter(this, mListInfos,
				new MineNewsInterfaceImp());
		mPullToRefreshListView.setAdapter(mAdapter);
		// Both pull directions start enabled; each successful response narrows this to
		// pull-from-start when no next page is reported.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout startLabelse = mPullToRefreshListView
				.getLoadingLayoutProxy(true, false);
		ILoadingLayout endLabelse = mPullToRefreshListView
				.getLoadingLayoutProxy(false, true);
		endLabelse.setPullLabel("上拉加载更多动态...");
		startLabelse.setPullLabel("下拉刷新当天动态...");

		mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
		mPullToRefreshListView.setEmptyView(mListViewNoDataLL);

		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// 刷新监听
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// 显示刷新时间
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// The direction picks the load mode; e.g. after pages 1 and 2 loaded,
						// mPageNo is 3, so a pull-up requests page 3 and appends, while a
						// pull-down resets to page 1 and replaces the list.
						if (mPullToRefreshListView.getCurrentMode().name()
								.equals("PULL_FROM_START")) {
							// 下拉刷新
							mPullOrUp = "00A";
							mPageNo = 1;
						} else {
							// 上拉加载更多
							mPullOrUp = "00B";
						}
						GetMineNewsAsync();
					}
				});

		mPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if (!mNewsPicViewMap.isEmpty()) {
						// mFirstCount and mVisibleCount come from onScroll, so they count the
						// wrapped list's header and footer rows too. i is shifted past the header
						// rows, and rows past the end of mListInfos (the footer) are skipped.
						for (int i = mFirstCount; i < mFirstCount + mVisibleCount; i++) {
							// Example: with one header row, mFirstCount 0 and mVisibleCount 5, i
							// runs 0 to 4 and index runs -1 to 3, so the header at -1 is skipped.
							int index = i - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
							if (index < 0 || index >= mListInfos.size())
								continue;
							List<HashMap<String, String>> newsPicList = mListInfos
									.get(index).getPicList();
							if (newsPicList != null && newsPicList.size() > 0) {

								for (int j = 0; j < newsPicList.size(); j++) {
									String imgUrl = newsPicList.get(j).get(
											"NEWS_PIC_URL");
									// Only URLs that already have a view in the map are
									// redisplayed; entries with a blank URL are ignored.
									if (StringHelper.isNotBlank(imgUrl)
											&& mNewsPicViewMap.get(imgUrl) != null) {
										ImageView imgView = (ImageView) mNewsPicViewMap
												.get(imgUrl);
										imageLoader.displayImage(imgUrl, imgView);
									}
								}
							}
						}
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mFirstCount = firstVisibleItem;
				mVisibleCount = visibleItemCount;
			}
		});

		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(activity,
						SiyuViewActivity.class);
				// position counts the wrapped list's rows, header included; subtracting one maps
				// the first data row to index 0.
				String newsId = mListInfos.get(position - 1).getNewsId();
				intent.putExtra("news_id", newsId);
				startActivityForResult(intent, REQ_NEWS_DETAIL);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Balances the registration in onCreate; the static bitmap and picture map are released
		// here because they outlive this instance.
		unregisterReceiver(mBroadcastReceiver);
		if (mBitmap != null) {
			mBitmap.recycle();
		}
		mNewsPicViewMap.clear();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	private void back() {
		setResult(RESULT_OK);
		// Refreshes the unread count with the arguments "8300" and -1 before closing with
		// RESULT_OK.
		refreshUnread("8300", -1);
		finish();
	}

	private void GetMineNewsAsync() {
		// Sends the page number as a string; the handler below merges the reply into mListInfos
		// according to mPullOrUp.
		AsyncHttpclient.post("/resources/whisper/list",
				mClient.getSiyuList("" + mPageNo),
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						// Any earlier dialog is closed first, so at most one dialog is showing.
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						//控制加载loading 框显示
						if (mIsShowLoading) {
							progressDialog = CustomProgressDialog.show(
									activity.getParent(), "", "正在加载数据,请稍候...",
									false);
						}
						mIsShowLoading = false;
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
					                      String responseString, Throwable throwable) {
						try {
							LogUtils.e("网络状态：" + statusCode + "|||响应："
									+ responseString + "|||错误："
									+ throwable.getMessage());
							showToast(activity, "获取数据失败!",
									Constants.TOAST_TYPE.ALERT, 0);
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
							LogUtils.d(responseString);
							msg = resInfo.getMsg();
							// A success code of 0 means the list fields can be read; any other
							// code, or a null result, goes to the message branch below.
							if (resInfo != null && resInfo.getSuccess() == 0) {
								// An empty NEXT_PAGE makes the finally block switch the list to
								// pull-from-start only, which stops pull-up once the last page is
								// reached.
								pageNextNum = resInfo.getString("NEXT_PAGE");
								// Both "00A" and the initial mode clear and refill the list, while
								// "00B" appends; they differ only in the toast for an empty page.
								// An empty page keeps the existing rows and leaves mPageNo
								// unchanged.
								if (mPullOrUp.equals("00A")) {
									List<Map<String, String>> newsList = new ArrayList<Map<String, String>>();
									newsList = resInfo
											.getList("WHISPER_LIST");
									if (newsList != null && newsList.size() > 0) {
										mListInfos.clear();
										dealNewsDate(newsList);
										mAdapter.notifyDataSetChanged();
										mPageNo++;
									} else {
										showToast(activity, "暂无最新动态",
												Constants.TOAST_TYPE.INFO, 0);
									}
								} else if (mPullOrUp.equals("00B")) {
									List<Map<String, String>> newsList = resInfo
											.getList("WHISPER_LIST");
									if (newsList != null && newsList.size() > 0) {
										dealNewsDate(newsList);
										mAdapter.notifyDataSetChanged();
										mPageNo++;
									} else {
										showToast(activity, "没有更多数据了",
												Constants.TOAST_TYPE.INFO, 0);
									}
								} else {
									List<Map<String, String>> newsList = resInfo
											.getList("WHISPER_LIST");
									if (newsList != null && newsList.size() > 0) {
										mListInfos.clear();
										dealNewsDate(newsList);
										mAdapter.notifyDataSetChanged();
										mPageNo++;
									} else {
										showToast(activity, "暂无动态！",
												Constants.TOAST_TYPE.INFO, 0);
									}
								}
							} else {
								// Message choice: the server's non-blank msg first, otherwise the
								// msg kept from an earlier response, otherwise a fixed failure
								// text.
								if ((resInfo != null)
										&& (StringHelper.isNotBlank(resInfo
										.getMsg()))) {
									msg = resInfo.getMsg();
								} else if (StringHelper.isBlank(msg))
									msg = "获取私语数据失败！";
								showToast(activity, msg,
										Constants.TOAST_TYPE.ALERT, 1);
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast(activity, "获取私语数据失败！！",
									Constants.TOAST_TYPE.INFO, 0);
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							// Ends the pull gesture's spinner whether parsing succeeded or threw.
							mPullToRefreshListView.onRefreshComplete();
							if (pageNextNum.equals("")) {
								mPullToRefreshListView
										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else {
								mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
							}
							// With no rows, the no-data layout is shown in place of the list.
							if (mListInfos.size() < 1) {
								mPullToRefreshListView
										.setEmptyView(mListViewNoDataLL);
							}
						}
					}

				}, true);
	}

	/**
	 * Turns each server map into a MineNewsListInfo and appends it, so callers clear mListInfos
	 * first when they need a replacement. A missing ANSWER_NUM or IS_REPORT becomes "0", and blank
	 * content becomes an empty string.
	 */
	private void dealNewsDate(List<Map<String, String>> newsList) {
		if (newsList != null && newsList.size() > 0) {
			for (Map<String, String> resMap : newsList) {
				String newsId = resMap.get("WHISPER_ID");
				String newsContent = resMap.get("WHISPER_CONTENT");
				String newsPublishTime = resMap.get("WHISPER_TIME");
				String commentNum = "";
				if (resMap.get("ANSWER_NUM") == null) {
					commentNum = "0";
				} else {
					commentNum = String.valueOf(resMap.get("ANSWER_NUM"));
				}
				String isReport = "";
				if (resMap.get("IS_REPORT") == null) {
					isReport = "0";// 默认未举报
				} else {
					isReport = resMap.get("IS_REPORT");
				}

				MineNewsListInfo info = new MineNewsListInfo();

				if (StringHelper.isNotBlank(newsContent)) {
					// Non-blank content is passed through StringHelper.fiterHtmlTag with the tag
					// name "img" before it is stored.
					String tempNewsContent = StringHelper.fiterHtmlTag(
							newsContent, "img");
					info.setNewsContent(tempNewsContent);
				} else {
					info.setNewsContent("");
				}
				info.setIsReport(isReport);
				info.setNewsId(newsId);
				info.setNewsPublishTime(newsPublishTime);
				info.setCommentNum(commentNum);
				mListInfos.add(info);
			}
		}
	}

	/*
	 * 列表回调：保存评论即举报私语
	 */
	class MineNewsInterfaceImp implements MineNewsInterface {

		/**
		 * Comment input and deletion callbacks are not used by this screen: the view getters
		 * return null and the delete methods do nothing.
		 */
		@Override
		public LinearLayout getCommentLL() {
			return null;
		}

		@Override
		public void delMineNews(String newsId) {

		}

		@Override
		public void delMineNewsComment(MineNewsCommentListInfo deletInfo,
		                               String iscomment) {

		}

		@Override
		public EditText getCommentET() {
			return null;
		}


		/**
		 * The adapter's save-comment callback is used as the report action: the item's bizId and
		 * bizType are forwarded unchanged.
		 */
		@Override
		public void saveMineNewsComment(MineNewsCommentListInfo commentInfo) {
			String bizId = commentInfo.getBizId();
			String type = commentInfo.getBizType();
			reportSiyuAsync(bizId, type);
		}
	}

	/**
	 * 举报私语
	 *
	 * @param bizid
	 */
	private void reportSiyuAsync(String bizid, String type) {
		// Sends a report without showing a dialog; on success nothing is shown, and a toast
		// appears only when the request fails or the server rejects it.
		AsyncHttpclient.post("/resources/whisper/report",
				mClient.reportSiyu(bizid, type),
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
					                      String responseString, Throwable throwable) {
						try {
							LogUtils.e("网络状态：" + statusCode + "|||响应："
									+ responseString + "|||错误："
									+ throwable.getMessage());
							showToast(activity, "加载失败!",
									Constants.TOAST_TYPE.ALERT, 1);
						} catch (Exception e) {
							LogUtils.e(e.getMessage());
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
					                      String responseString) {
						try {
							resInfo = getResult(responseString);
							LogUtils.d(responseString);
							// Same message fallback as the list request, with its own default
							// text.
							if (resInfo == null || resInfo.getSuccess() != 0) {
								if ((resInfo != null)
										&& (StringHelper.isNotBlank(resInfo
										.getMsg()))) {
									msg = resInfo.getMsg();
								} else if (StringHelper.isBlank(msg))
									msg = "操作失败！";
								showToast(activity, msg,
										Constants.TOAST_TYPE.ALERT, 1);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Closes any dialog still open from a list load, on both success and
							// failure.
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}

				}, true);
	}

	/**
	 * Listens for the refresh action; onDestroy must unregister this same receiver instance.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.bribetor.REFRESH_MINISNS_HELP");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A refresh broadcast reloads page 1 in the initial mode, so the response replaces
			// the list.
			if (intent.getAction().equals("com.bribetor.REFRESH_MINISNS_HELP")) {
				mPullOrUp = "00C";
				// Also turns the loading dialog back on for this reload.
				mIsShowLoading = true;
				mPageNo = 1;
				GetMineNewsAsync();
			}
		}
	};
}
