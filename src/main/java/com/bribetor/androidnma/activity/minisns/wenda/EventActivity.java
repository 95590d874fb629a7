/*
 * Shows a pull-to-refresh list of question-and-answer posts, loaded page by page from
 * "/resources/quesansw/list" and filtered by a three-tab header. GetWendaAsync posts the current
 * filter and page number. Its success handler then uses mPullOrUp to choose whether to replace or
 * append rows, which dealWendaData builds from the response maps into mListInfos, the same list
 * the adapter draws. Pull gestures, tab clicks and the refresh broadcast each set mPullOrUp (and
 * mPageNo when starting over) before calling GetWendaAsync. Adapter row callbacks post follow,
 * unfollow and delete requests and change the local item straight away, without waiting for the
 * reply.
 */
package com.bribetor.androidnma.activity.minisns.wenda;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.MinisnsWendaListAdapter;
import com.bribetor.androidnma.client.MinisnsClient;
import com.bribetor.androidnma.domain.WendaListInfo;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class EventActivity extends BaseActivity {
	private String msg;
	/**
	 * Handed to the adapter in initLayout and only changed in place (clear, add, remove), so the
	 * adapter keeps seeing the same instance; each change is followed by notifyDataSetChanged.
	 */
	private ArrayList<WendaListInfo> mListInfos = new ArrayList<WendaListInfo>();
	private MinisnsWendaListAdapter mAdapter;
	private static final int REQ_NEWS_PUBLISH = 2;
	private LinearLayout mHeadChoice;
	private TextView mAllTv,mAddTv,mConcernTv;
	private static Bitmap mBitmap = null;
	/**
	 * Static map from image URL to the ImageView showing it; read when scrolling stops to
	 * redisplay those images, and cleared in onDestroy so it does not keep this activity's views.
	 */
	public static Map mNewsPicViewMap = new HashMap();
	private LinearLayout typeToolsBarLL;
	private MinisnsClient mClient = new MinisnsClient();
	/**
	 * Load mode read by GetWendaAsync: "00A" restarts from page one, "00B" appends the next page,
	 * and the initial "00C" falls to the branch that replaces the list only when data arrives.
	 */
	private String mPullOrUp = "00C";
	/**
	 * Next page to request. For example, a refresh sets 1 and sends "1", then success makes it 2;
	 * a pull-up sends "2" and success makes it 3; an empty pull-up leaves it at 3.
	 */
	private int mPageNo = 1;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Visible-row range recorded by onScroll and used by onScrollStateChanged to pick which rows'
	 * images to reload.
	 */
	private int mFirstCount = 0;
	private int mVisibleCount = 0;
	private TextView typeAllTV;
	private TextView typeMineTV;
	private TextView typeMyfocusTV;
	/**
	 * Set true by the tab clicks; onStart shows the progress dialog only when it is set and then
	 * clears it, so pull gestures rely on the list's own loading header instead.
	 */
	private boolean mIsShowLoading = true;
	/**
	 * Filter passed to getWendaData: "" for the all tab, "0" for the add tab, "1" for the concern
	 * tab.
	 */
	private String wendaType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.minisns_wenda_activity);
		activity = this;
		ScreenUtils.initScreen(this);
		initLayout();
		// Highlights the all tab, matching the default empty wendaType.
		changeTextColor(1);
		
		// First load runs with mPullOrUp "00C" and mPageNo 1, so page "1" is requested and the
		// list is filled only if rows come back.
		GetWendaAsync();
		
		// Registered here and unregistered in onDestroy, so the pair must stay in these two
		// lifecycle methods.
		registerBoradcastReceiver();
		refreshMsg("com.bribetor.nma.action.WORKMATE_FAQS");
	}
	
	protected void onResume() {
		if (progressDialog != null)
			progressDialog.dismiss();
		// Same call as in onCreate, so on first start it runs twice: once from onCreate and again
		// here.
		refreshMsg("com.bribetor.nma.action.WORKMATE_FAQS"); 
		super.onResume();
	}

	private void initLayout() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		mPullToRefreshListView.setVerticalScrollBarEnabled(false);
		// The callbacks receive adapter positions and index mListInfos directly.
		mAdapter = new MinisnsWendaListAdapter(activity, mListInfos,new WendaAbstract() {
			@Override
			public void focus(int position) {
				WendaListInfo info =mListInfos.get(position);
				// The local flag is flipped right after the request is sent; the response handlers
				// only redraw the list.
				if(!info.isfocus()){
					callRestFocus(info.getWendaId(),"/resources/quesansw/atten");
					info.setIsfocus(true);
				}else{
					callRestFocus(info.getWendaId(),"/resources/quesansw/cancle_atten");
					info.setIsfocus(false);
				}
			}

			@Override
			public void report(int position) {
			}

			@Override
			public void del(int position) {
				// The row is removed locally as soon as the delete request is sent; the adapter is
				// told of the change when that request's handler finishes.
				WendaListInfo info =mListInfos.get(position);
				callRestdel(info.getWendaId());
				mListInfos.remove(info);
			}

			@Override
			public void comment(int position) {
				Log.i("position","eventActivity"+position+"----------list.size"+mListInfos.size());
				WendaListInfo info =mListInfos.get(position);
				Intent intent = new Intent();
				intent.setClass(activity, WendaDetailActivity.class);
				intent.putExtra("wendaId", info.getWendaId());
				startActivity(intent);
			}

		});
		mPullToRefreshListView.setAdapter(mAdapter);
		// BOTH enables pull-down (refresh) and pull-up (load more) on the same list.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		ILoadingLayout startLabels = mPullToRefreshListView
				.getLoadingLayoutProxy(true, false);
		ILoadingLayout endLabels = mPullToRefreshListView
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多动态...");
		startLabels.setPullLabel("下拉刷新当天动态...");
		
		/* 如果无数据时显示 */
		mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
		mPullToRefreshListView.setEmptyView(mListViewNoDataLL);

		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// The mode's enum name tells the gesture apart: pull-down restarts at page one,
				// while any other mode appends using the current mPageNo.
				if (mPullToRefreshListView.getCurrentMode().name().equals("PULL_FROM_START")) {
					mPullOrUp = "00A";
					mPageNo = 1;
				} else {
					mPullOrUp = "00B";
				}
				GetWendaAsync();
			}
		});

		mPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				// Runs only once scrolling has stopped and at least one image view is registered,
				// so images are not reloaded while the list is moving.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& !mNewsPicViewMap.isEmpty()) {
					for (int i = mFirstCount; i < mFirstCount + mVisibleCount; i++) {
						// The visible-row range from onScroll holds list positions, shifted past
						// the header rows before indexing mListInfos.
						int index = i - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
						if (index < 0 || index >= mListInfos.size())
							continue;
						List<HashMap<String, String>> newsPicList = mListInfos.get(index).getPicList();
						if (newsPicList != null && newsPicList.size() > 0) {
							for (int j = 0; j < newsPicList.size(); j++) {
								String imgUrl = newsPicList.get(j).get("NEWS_PIC_URL");
								// Only URLs that already have a registered view are redisplayed.
								// For example, with first visible 3, 4 rows visible and 1 header,
								// data indexes 2 to 5 are checked.
								if (StringHelper.isNotBlank(imgUrl) && mNewsPicViewMap.get(imgUrl) != null) {
									ImageView imgView = (ImageView) mNewsPicViewMap.get(imgUrl);
									imageLoader.displayImage(imgUrl,imgView);
								}
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Only records the range; the image work waits for the idle state.
				mFirstCount = firstVisibleItem;
				mVisibleCount = visibleItemCount;
			}
		});
		
		mHeadChoice = (LinearLayout) findViewById(R.id.workmate_head_choice_ll2);
		mAllTv = (TextView) findViewById(R.id.workmate_head_choice_all_tv);
		mAddTv = (TextView) findViewById(R.id.workmate_head_choice_add_tv);
		mConcernTv = (TextView) findViewById(R.id.workmate_head_choice_concern_tv);
		
		
		mHeadChoice.setVisibility(View.VISIBLE);
		// Each tab handler sets the filter, resets to page one, re-enables the dialog and uses
		// "00A", so the list is cleared even when the new filter returns nothing.
		mAllTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wendaType = "";
				mPageNo = 1;
				mIsShowLoading = true;
				mPullOrUp = "00A";
				changeTextColor(1);
				GetWendaAsync();
			}
		});
		
		mAddTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wendaType = "0";
				mPageNo = 1;
				mIsShowLoading = true;
				mPullOrUp = "00A";
				changeTextColor(3);
				GetWendaAsync();
			}
		});
		
		mConcernTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wendaType = "1";
				mPageNo = 1;
				mIsShowLoading = true;
				mPullOrUp = "00A";
				changeTextColor(2);
				GetWendaAsync();
			}
		});
	}
	/**
	 * 1 selects the all tab, 2 the concern tab and 3 the add tab; the chosen tab turns blue and
	 * the other two turn black.
	 */
	private void changeTextColor(int val) {
		int black = getResources().getColor(R.color.black);
		int blue = getResources().getColor(R.color.main_line_select_color);
		mAllTv.setTextColor(val == 1 ? blue : black);
		mConcernTv.setTextColor(val==2?blue:black);
		mAddTv.setTextColor(val==3?blue:black);
	}

	public void displayType() {

		// Toggles the type toolbar between VISIBLE and GONE.
		if (typeToolsBarLL.getVisibility() == View.VISIBLE) {
			typeToolsBarLL.setVisibility(View.GONE);
		} else {
			typeToolsBarLL.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// The bitmap is static, so it is recycled here to release its memory when the activity
		// goes away.
		if(mBitmap!=null)mBitmap.recycle();
		unregisterReceiver(mBroadcastReceiver);
		mNewsPicViewMap.clear();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		back();
	}
	private void back() {
		// Returns RESULT_OK to the caller before finishing, then the same path serves the back
		// key.
		setResult(RESULT_OK);
		refreshUnread("8300", -1);
		finish();
	}


	/*--------------------REST接口调用--------------------------*/
	private void GetWendaAsync() {
		// The page argument is "1" whenever mPullOrUp is "00A"; otherwise it sends mPageNo, which
		// is reset on refresh and incremented after each load.
		AsyncHttpclient.post("/resources/quesansw/list", mClient.getWendaData(wendaType,mPullOrUp.equals("00A") ? "1" : String.valueOf(mPageNo)),
				new TextHttpResponseHandler() {
					// Any earlier dialog is dismissed first, so at most one is shown; a new one
					// appears only when mIsShowLoading is set.
					@Override
					public void onStart() {
						if (progressDialog != null)
							progressDialog.dismiss();
						if (mIsShowLoading)
							progressDialog = CustomProgressDialog.show(activity
									.getParent(), "", "正在加载数据,请稍候...", false);
						mIsShowLoading = false;
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// The finally block always stops the refresh indicator, so a failed pull
						// does not leave the header spinning.
						try {
							LogUtils.e("网络状态：" + statusCode + "|||响应："
									+ responseString + "|||错误："
									+ throwable.getMessage());
							showToast(activity, "获取数据失败!",
									Constants.TOAST_TYPE.ALERT,0);
						} catch (Exception e) {
							LogUtils.e(e.getMessage());
						} finally {
							if (progressDialog != null)
								progressDialog.dismiss();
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
							// A success code of 0 marks a good response; any other code falls to
							// the message branch below.
							if (resInfo != null && resInfo.getSuccess() == 0) {
								// The three branches are keyed on mPullOrUp: "00A" replaces the
								// list and clears it even when the response is empty, "00B"
								// appends the next page, and any other value (such as the
								// initial "00C") replaces the list only when data came back.
								if (mPullOrUp.equals("00A")) {
									List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
									dataList = resInfo.getList("QUES_ANSW_LIST");
									mListInfos.clear();
									if (dataList != null && dataList.size() > 0) {
										
											dealWendaData(dataList);
											mPageNo++;
									}
									mAdapter.notifyDataSetChanged();
								} else if (mPullOrUp.equals("00B")) {
									List<Map<String, String>> dataList2 = new ArrayList<Map<String, String>>();
									dataList2 = resInfo.getList("QUES_ANSW_LIST");
									if (dataList2 != null && dataList2.size() > 0) {
											dealWendaData(dataList2);
											mAdapter.notifyDataSetChanged();
											mPageNo++;
									} else {
										showToast(activity,
												"没有更多数据了",
												Constants.TOAST_TYPE.INFO,0);
									}
								} else {
									List<Map<String, String>> dataList3 = new ArrayList<Map<String, String>>();
									dataList3 = resInfo.getList("QUES_ANSW_LIST");
									if (dataList3 != null && dataList3.size() > 0) {
										//更新
										mListInfos.clear();
										dealWendaData(dataList3);
										mAdapter.notifyDataSetChanged();
										mPageNo++;
									}
								}
							} else {
								// The server's message is preferred; the fixed failure text is
								// used only when no message is available.
								if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg())) {
									msg = resInfo.getMsg();
								} else if (StringHelper.isBlank(msg))msg="获取数据失败！";
								
								showToast(activity,msg,Constants.TOAST_TYPE.ALERT,0);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (progressDialog != null)
								progressDialog.dismiss();
							// The empty view is attached again whenever no rows remain after the
							// load, whatever the outcome.
							if (mListInfos.size() < 1)
								mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
							mPullToRefreshListView.onRefreshComplete();
						}
					}
		}, true);
	}

	/**
	 * Turns each response map into a WendaListInfo and appends it to mListInfos; callers clear the
	 * list first when replacing rather than appending.
	 */
	private void dealWendaData(List<Map<String,String>> list) {
		if (list != null && list.size() > 0) {
			for (Map resMap : list) {
				String wendaId=(String) resMap.get("QUESANSW_ID");
				String title=(String) resMap.get("QUESANSW_TITLE");
				String wendaContent = "";
				// Missing or empty content becomes "", so the row never holds null text.
				if (resMap.get("QUESANSW_CONTENT") != null
						&& !resMap.get("QUESANSW_CONTENT").equals("")) {
					wendaContent = (String) resMap.get("QUESANSW_CONTENT");
				}
				String wendaPublishTime = (String) resMap.get("QUESANSW_TIME");
				String wendaPublishUserId = (String) resMap.get("USER_ID");
				String wendaPublishUserName =(String) resMap.get("USER_NAME");
				String isFocus = (String) resMap.get("IS_ATTEN");
				String commentNum;
				// A missing answer count shows as "0"; String.valueOf is used because the value
				// may not be a String.
				if(resMap.get("ANSWER_COUNT")==null){
					 commentNum = "0";
				}else{
					 commentNum = String.valueOf(resMap.get("ANSWER_COUNT"));
				}
				List<HashMap<String, String>> wendaPicList = (List) resMap.get("PIC_FILE_LIST");
				WendaListInfo info = new WendaListInfo();
				
				// The picture list is set only when it has entries, so rows without images keep
				// whatever default WendaListInfo has.
				if (wendaPicList != null && wendaPicList.size() > 0) {
					info.setPicList(wendaPicList);
				}
				
				info.setWendaContent(wendaContent);
				info.setWendaId(wendaId);
				info.setTitle(title);
				info.setPublishTime(wendaPublishTime);
				info.setPublishUserId(wendaPublishUserId);
				info.setPublishUserName(wendaPublishUserName);
				info.setCommentNum(commentNum);
				// The row is marked as followed only when IS_ATTEN is "1".
				info.setIsfocus(isFocus.equals("1")?true:false);
				
				mListInfos.add(info);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				
			}
		}
	}
	
	/**
	 * Listens for two actions: one reloads the list, the other only refreshes the message count.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.bribetor.REFRESH_MINISNS_EVENT");
		myIntentFilter.addAction("com.bribetor.nma.action.WORKMATE_REFRESH");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.bribetor.REFRESH_MINISNS_EVENT")) {
				// Resets the page counter and reloads in refresh mode.
				mPageNo = 1;
				mPullOrUp = "00A";
				GetWendaAsync();
			} else if (action.equals("com.bribetor.nma.action.WORKMATE_REFRESH")) {
				// This action does not reload the list; it only repeats the refreshMsg call.
				refreshMsg("com.bribetor.nma.action.WORKMATE_FAQS");
			}
		}
	};
	
	/**
	 * Posts to the path chosen by the focus callback, follow or unfollow. Success is only logged;
	 * the finally block redraws the list whatever the reply, while a network failure shows a toast
	 * and does not redraw.
	 */
	public void callRestFocus (String wendaId,String path) {
		AsyncHttpclient.post(path,
				mClient.getfocusData(wendaId),
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
							showToast(activity, "关注失败，请稍后重试",Constants.TOAST_TYPE.INFO,0);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							resInfo = getResult(responseString);
							if (resInfo != null && resInfo.getSuccess() == 0) {
								Log.i("focus","关注成功");
							}
						} catch (Exception e) {
							showToast(activity, "关注失败，请稍后重试",Constants.TOAST_TYPE.INFO,0);
							e.printStackTrace();
						} finally {
							mAdapter.notifyDataSetChanged();
						}
					}
		}, true);
	}
	
	/**
	 * Same pattern as callRestFocus: a report post for one item, with a toast on failure and a
	 * redraw after any reply.
	 */
	public void callRestReport (String wendaId,String path) {
		AsyncHttpclient.post(path,
				mClient.getReportData(wendaId),
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
							showToast(activity, "举报失败，请稍后重试",Constants.TOAST_TYPE.INFO,0);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							resInfo = getResult(responseString);
							if (resInfo != null && resInfo.getSuccess() == 0) {
								Log.i("focus","举报成功");
							}
						} catch (Exception e) {
							showToast(activity, "举报失败，请稍后重试",Constants.TOAST_TYPE.INFO,0);
							e.printStackTrace();
						} finally {
							mAdapter.notifyDataSetChanged();
						}
					}
		}, true);
	}
	/**
	 * Builds the request body with getReportData, the same body as a report, and posts it to the
	 * delete endpoint; the row was already removed by the del callback.
	 */
	public void callRestdel (String wendaId) {
		AsyncHttpclient.post("/resources/quesansw/delete",
				mClient.getReportData(wendaId),
							new TextHttpResponseHandler() {
								@Override
								public void onFailure(int statusCode, Header[] headers,
										String responseString, Throwable throwable) {
										showToast(activity, "删除失败，请稍后重试",Constants.TOAST_TYPE.INFO,0);
								}
	
								@Override
								public void onSuccess(int statusCode, Header[] headers,
										String responseString) {
									try {
										resInfo = getResult(responseString);
										if (resInfo != null && resInfo.getSuccess() == 0) {
											Log.i("focus","删除成功");
										}
									} catch (Exception e) {
										showToast(activity, "删除失败，请稍后重试",Constants.TOAST_TYPE.INFO,0);
										e.printStackTrace();
									} finally {
										mAdapter.notifyDataSetChanged();
									}
								}
					}, true);
	}

}
