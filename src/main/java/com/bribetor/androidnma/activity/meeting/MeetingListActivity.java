/*
 * Shows one week as seven tappable day cells above a pull-to-refresh list of one day's meetings,
 * all loaded by a single POST to the meetList endpoint. onCreate calls init to bind views and
 * listeners, then getList; every later reload also goes through getList. getList sends the shared
 * state isWeek, isDate, isTaday and type, and its success handler fills each cell through
 * initWeek, refills mAllList from the day the server flags as today, and highlights that cell with
 * switchWeekBg. The week buttons, tabs, day cells, pull gesture, child activity results and a
 * static deletion flag on MeetingViewActivity all change that state first and then call getList.
 * changeTopBtn must run before a request, because it sets the type that the request sends.
 */
package com.bribetor.androidnma.activity.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.MeetingListAdapter;
import com.bribetor.androidnma.client.MeetingClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

/**
 * 一周会议列表
 * 
 */
public class MeetingListActivity extends BaseActivity {

	/**
	 * Each cell's tag is set by initWeek to the day map built in getList, and weekOnClickListener
	 * reads the "date" entry back from that tag when the cell is tapped.
	 */
	private RelativeLayout mMondayLL = null;// 周一布局
	private RelativeLayout mTuesdayLL = null;// 周二布局
	private RelativeLayout mWednesdayLL = null;// 周三布局
	private RelativeLayout mThursdayLL = null;// 周四布局
	private RelativeLayout mFridayLL = null;// 周五布局
	private RelativeLayout mSaturdayLL = null;// 周六布局
	private RelativeLayout mSundayLL = null;// 周日布局

	/**
	 * Shown when the day's HAS_MEET value parses to more than zero and hidden otherwise; initWeek
	 * sets them again on every successful response.
	 */
	private ImageView mMondayPromptIV = null;// 周一是否有会议
	private ImageView mTuesdayPromptIV = null;// 周二是否有会议
	private ImageView mWednesdayPromptIV = null;// 周三是否有会议
	private ImageView mThursdayPromptIV = null;// 周四是否有会议
	private ImageView mFridayPromptIV = null;// 周五是否有会议
	private ImageView mSaturdayPromptIV = null;// 周六是否有会议
	private ImageView mSundayPromptIV = null;// 周日是否有会议

	/**
	 * Only the colour of these labels changes in this class: switchWeekBg paints the selected
	 * day's label white and all the others black.
	 */
	private TextView mMondayLabelTV = null;// 周一标签
	private TextView mTuesdayLabelTV = null;// 周二标签
	private TextView mWednesdayLabelTV = null;// 周三标签
	private TextView mThursdayLabelTV = null;// 周四标签
	private TextView mFridayLabelTV = null;// 周五标签
	private TextView mSaturdayLabelTV = null;// 周六标签
	private TextView mSundayLabelTV = null;// 周日标签

	/**
	 * initWeek fills these with the first characters of the day's date string: four for Monday and
	 * five for each other day.
	 */
	private TextView mMondayTextTV = null;// 周一时间标签
	private TextView mTuesdayTextTV = null;// 周二时间标签
	private TextView mWednesdayTextTV = null;// 周三时间标签
	private TextView mThursdayTextTV = null;// 周四时间标签
	private TextView mFridayTextTV = null;// 周五时间标签
	private TextView mSaturdayTextTV = null;// 周六时间标签
	private TextView mSundayTextTV = null;// 周日时间标签

	/**
	 * initWeek fills these with the day's date passed through TimeHelper.formatDate with the
	 * pattern "MM月dd日".
	 */
	private TextView mMondayText2TV = null;// 周一时间标签
	private TextView mTuesdayText2TV = null;// 周二时间标签
	private TextView mWednesdayText2TV = null;// 周三时间标签
	private TextView mThursdayText2TV = null;// 周四时间标签
	private TextView mFridayText2TV = null;// 周五时间标签
	private TextView mSaturdayText2TV = null;// 周六时间标签
	private TextView mSundayText2TV = null;// 周日时间标签

	/**
	 * Constructed over mAllList; the success handler refills that same list object and then sets
	 * this adapter on the list view again.
	 */
	private MeetingListAdapter mAdapter = null;// 会议列表适配器

	/**
	 * Drives changeTopBtn: true makes it set type to "00B" and false to "00A". Only the two middle
	 * tab buttons change it, and each change is followed by a reload.
	 */
	private boolean mIsMyMeeting = true;// 我的会议
	/**
	 * onStart reads this flag and clears it, so each request that set it shows one progress
	 * dialog. Pull-to-refresh does not set it, so that reload shows no dialog.
	 */
	private boolean mIsShowLoading = true;// 显示加载

	/**
	 * Sent as a string with every request. The previous-week button increments it and the
	 * next-week button decrements it, so it can go below zero.
	 */
	private int isWeek = 0;// 表示显示的是哪一周 0:本周 1：向前一周,以此类推
	/**
	 * Cell index 0 to 6 of the highlighted day. The response overwrites it with the slot of the
	 * day flagged IS_TODAY, and onActivityResult can set it to -1, which matches no case in
	 * switchWeekBg.
	 */
	private int isTaday = 0;// 表示今天是哪一天 0：周一，1：周二，以此类推
	/**
	 * Set from a tapped cell's tag, from a child activity's result, or from the MEET_DATE of the
	 * flagged day; the first request sends it empty.
	 */
	private String isDate = "";// 某一天具体日期

	private TextView mLastWeakTV = null;// 向前一周按钮
	private TextView mNextWeakTV = null;// 向后一周按
	private TextView mThisWeakTV = null;// 跳转到本周

	/**
	 * The success handler clears this list and refills it only from the MEET_LIST of days flagged
	 * IS_TODAY; onResume removes one deleted row from it.
	 */
	private List<Map<String, String>> mAllList = new ArrayList<Map<String, String>>();// 某一天的会议列表
																						// ”MEET_LIST“

	private MeetingClient mClient = new MeetingClient();
	/**
	 * Request codes matched in onActivityResult, where a RESULT_OK from any of the three leads to
	 * the same reload.
	 */
	private final int REQ_MEET_VIEW = 498;
	private final int REQ_MEET_ADD = 982;
	private final int REQ_MEET_SEARCH = 981;
	
	/**
	 * Passed last to getMeetListParams on every request; changeTopBtn keeps it matched to
	 * mIsMyMeeting.
	 */
	private String type="00B";//会议类型

	/**
	 * Builds the screen and then fires the first load with week 0, an empty date and slot 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_list);
		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// activity is a field this class does not declare. It is the Context for dialogs, toasts,
		// intents and the adapter, so it has to be set before init builds the adapter.
		activity = this;// 直接赋值
		init();
		// An int extra "type" equal to 2 selects the my-meetings tab. Any other value, or no extra
		// at all (read as -1), leaves the tab as init set it, which is also my meetings because
		// mIsMyMeeting starts true.
		int type = getIntent().getIntExtra("type", -1);
		if (type != -1) {
			if (type == 2) {
				mIsMyMeeting = true;
				changeTopBtn();
			}
		}
		// mIsShowLoading still holds its starting value of true here, so this first load shows the
		// progress dialog.
		getList(String.valueOf(isWeek), isDate, String.valueOf(isTaday));
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 顶部title 我的会议、全部会议 按钮
		initCommonTopOptBar(new String[] { "我的会议", "全部会议" }, "申请", true, false);
		// Runs before any request so that type matches the tab drawn as selected.
		changeTopBtn();


		mMondayPromptIV = (ImageView) findViewById(R.id.meeting_list_monday_prompt);
		mTuesdayPromptIV = (ImageView) findViewById(R.id.meeting_list_tuesday_prompt);
		mWednesdayPromptIV = (ImageView) findViewById(R.id.meeting_list_wednesday_prompt);
		mThursdayPromptIV = (ImageView) findViewById(R.id.meeting_list_thursday_prompt);
		mFridayPromptIV = (ImageView) findViewById(R.id.meeting_list_friday_prompt);
		mSaturdayPromptIV = (ImageView) findViewById(R.id.meeting_list_saturday_prompt);
		mSundayPromptIV = (ImageView) findViewById(R.id.meeting_list_sunday_prompt);

		mMondayLL = (RelativeLayout) findViewById(R.id.meeting_list_monday_layout);
		mTuesdayLL = (RelativeLayout) findViewById(R.id.meeting_list_tuesday_layout);
		mWednesdayLL = (RelativeLayout) findViewById(R.id.meeting_list_wednesday_layout);
		mThursdayLL = (RelativeLayout) findViewById(R.id.meeting_list_thursday_layout);
		mFridayLL = (RelativeLayout) findViewById(R.id.meeting_list_friday_layout);
		mSaturdayLL = (RelativeLayout) findViewById(R.id.meeting_list_saturday_layout);
		mSundayLL = (RelativeLayout) findViewById(R.id.meeting_list_sunday_layout);
		// All seven cells share one listener, which tells them apart only by their tag map and not
		// by view id.
		mMondayLL.setOnClickListener(weekOnClickListener);
		mTuesdayLL.setOnClickListener(weekOnClickListener);
		mWednesdayLL.setOnClickListener(weekOnClickListener);
		mThursdayLL.setOnClickListener(weekOnClickListener);
		mFridayLL.setOnClickListener(weekOnClickListener);
		mSaturdayLL.setOnClickListener(weekOnClickListener);
		mSundayLL.setOnClickListener(weekOnClickListener);

		mMondayLabelTV = (TextView) findViewById(R.id.meeting_list_monday_label);
		mTuesdayLabelTV = (TextView) findViewById(R.id.meeting_list_tuesday_label);
		mWednesdayLabelTV = (TextView) findViewById(R.id.meeting_list_wednesday_label);
		mThursdayLabelTV = (TextView) findViewById(R.id.meeting_list_thursday_label);
		mFridayLabelTV = (TextView) findViewById(R.id.meeting_list_friday_label);
		mSaturdayLabelTV = (TextView) findViewById(R.id.meeting_list_saturday_label);
		mSundayLabelTV = (TextView) findViewById(R.id.meeting_list_sunday_label);
		mMondayTextTV = (TextView) findViewById(R.id.meeting_list_monday_text);
		mTuesdayTextTV = (TextView) findViewById(R.id.meeting_list_tuesday_text);
		mWednesdayTextTV = (TextView) findViewById(R.id.meeting_list_wednesday_text);
		mThursdayTextTV = (TextView) findViewById(R.id.meeting_list_thursday_text);
		mFridayTextTV = (TextView) findViewById(R.id.meeting_list_friday_text);
		mSaturdayTextTV = (TextView) findViewById(R.id.meeting_list_saturday_text);
		mSundayTextTV = (TextView) findViewById(R.id.meeting_list_sunday_text);

		mMondayText2TV = (TextView) findViewById(R.id.meeting_list_monday_text2);
		mTuesdayText2TV = (TextView) findViewById(R.id.meeting_list_tuesday_text2);
		mWednesdayText2TV = (TextView) findViewById(R.id.meeting_list_wednesday_text2);
		mThursdayText2TV = (TextView) findViewById(R.id.meeting_list_thursday_text2);
		mFridayText2TV = (TextView) findViewById(R.id.meeting_list_friday_text2);
		mSaturdayText2TV = (TextView) findViewById(R.id.meeting_list_saturday_text2);
		mSundayText2TV = (TextView) findViewById(R.id.meeting_list_sunday_text2);

		// mPullToRefreshListView and mListViewNoDataLL are not declared in this class.
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
		// Registered as the list's empty view, then hidden so it does not flash before the first
		// response decides whether there is data.
		mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
		mListViewNoDataLL.setVisibility(View.GONE);

		// The adapter has to exist before any response arrives, because the success handler sets
		// it on the list view again.
		mAdapter = new MeetingListAdapter(activity, mAllList);
		mPullToRefreshListView.setAdapter(mAdapter);

		// Tapping a meeting opens MeetingViewActivity with its MEETING_ID and the current week,
		// date and slot, so the result can carry them back to onActivityResult, which reloads the
		// same view.
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each row comes back as the Map<String, String> type that mAllList holds, and its
				// MEETING_ID is read from it.
				@SuppressWarnings("unchecked")
				String id_ = ((Map<String, String>) parent.getItemAtPosition(position)).get("MEETING_ID");
				intent = new Intent(activity, MeetingViewActivity.class);
				intent.putExtra("meetingId", id_);
				intent.putExtra("isWeek", isWeek);
				intent.putExtra("isDate", isDate);
				intent.putExtra("isTaday", isTaday);
				startActivityForResult(intent, REQ_MEET_VIEW);
			}
		});
		// 下拉刷新
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			// The pull gesture stamps the header with the current date and time and then reloads
			// the same week, date and slot. No dialog appears, because mIsShowLoading is left as
			// it is.
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The spinner started by the pull gesture is stopped by onRefreshComplete in
				// whichever callback of getList runs.
				getList(String.valueOf(isWeek), isDate, String.valueOf(isTaday));
			}
		});

		// Steps back one week. For example, from this week (0), one tap sends "1" and two taps
		// send "2".
		mLastWeakTV = (TextView) findViewById(R.id.meeting_list_pre_week);
		mLastWeakTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsShowLoading = true;
				// isDate and isTaday are sent unchanged; the response replaces them only when one
				// of its days is flagged IS_TODAY.
				isWeek++;
				getList(String.valueOf(isWeek), isDate, String.valueOf(isTaday));
			}
		});

		mNextWeakTV = (TextView) findViewById(R.id.meeting_list_next_week);
		mNextWeakTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsShowLoading = true;
				// Steps forward one week; from 0, one tap sends "-1".
				isWeek--;
				getList(String.valueOf(isWeek), isDate, String.valueOf(isTaday));
			}
		});
		mThisWeakTV = (TextView) findViewById(R.id.meeting_list_this_week);
		mThisWeakTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsShowLoading = true;
				// Resets the week and the slot but leaves isDate as last set, so this request
				// still carries the previously chosen date string.
				isWeek = 0;
				isTaday = 0;
				getList(String.valueOf(isWeek), isDate, String.valueOf(isTaday));
			}
		});
		/*
		 * 会议申请
		 */
		commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
			// The apply button opens MeetingApplyActivity with the current week, date and slot so
			// that its result can return them for a reload.
			@Override
			public void onClick(View v) {
				intent = new Intent(activity, MeetingApplyActivity.class);
				intent.putExtra("isWeek", isWeek);
				intent.putExtra("isDate", isDate);
				intent.putExtra("isTaday", isTaday);
				startActivityForResult(intent, REQ_MEET_ADD);
			}
		});
		/*
		 * 切换 我的会议 和 全部会议
		 */
		commonTopOptMid1Tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reload happens only when switching away from all meetings; tapping the tab
				// that is already active does nothing.
				if (!mIsMyMeeting) {
					mIsMyMeeting = true;
					mIsShowLoading = true;
					// changeTopBtn has to come before getList because it rewrites type, which the
					// request reads.
					changeTopBtn();
					getList(String.valueOf(isWeek), isDate, String.valueOf(isTaday));
				}
			}
		});
		commonTopOptMid2Tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same as the other tab, but it switches to all meetings, which sets type to
				// "00A".
				if (mIsMyMeeting) {
					mIsMyMeeting = false;
					mIsShowLoading = true;
					changeTopBtn();
					getList(String.valueOf(isWeek), isDate, String.valueOf(isTaday));
				}
			}
		});

	}

	/**
	 * 一周数据选择监听
	 */
	private View.OnClickListener weekOnClickListener = new View.OnClickListener() {
		// Reads the tapped cell's tag to set isDate, repaints the highlight and reloads with a
		// dialog. Any exception, including one from a missing tag, ends in a failure toast instead
		// of a request.
		@SuppressWarnings("unchecked")
		@Override
		public void onClick(View v) {
			try {
				// Before the first successful response no cell has a tag, so week is null and the
				// next line throws; the catch below turns that into the toast.
				Map<String, Object> week = (Map<String, Object>) v.getTag();
				// Only "date" is read from the tag. isTaday keeps its previous value, so both the
				// repaint and the request below use the slot that was current before the tap.
				isDate = (String) week.get("date");
				/*
				 * 改变界面背景色
				 */
				switchWeekBg(isTaday);
				// The request sends the tapped date; when the response flags a day, it sets
				// isTaday and the highlight again.
				mIsShowLoading = true;
				getList(String.valueOf(isWeek), isDate, String.valueOf(isTaday));
			} catch (Exception e) {
				// On failure, isDate may already hold the tapped date, and later reloads will send
				// it.
				e.printStackTrace();
				showToast(activity, "获取会议列表失败!", Constants.TOAST_TYPE.ALERT, Toast.LENGTH_LONG);
			}
		}
	};

	/**
	 * Only a RESULT_OK from one of the three request codes triggers a reload; on every path,
	 * super.onActivityResult is also called.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case REQ_MEET_VIEW:
			case REQ_MEET_SEARCH:
			case REQ_MEET_ADD:
				// A missing "isWeek" extra falls back to 0, which is this week.
				isWeek = data.getIntExtra("isWeek", 0);
				isDate = data.getStringExtra("isDate");
				// A missing "isTaday" extra gives -1. switchWeekBg matches no case for -1, so the
				// old highlight stays until the response flags a day.
				isTaday = data.getIntExtra("isTaday", -1);
				// The reload uses the values just read, so the list returns to the week and day
				// the child activity reported.
				getList(String.valueOf(isWeek), isDate, String.valueOf(isTaday));
			// There is no break after the reload, so the three known codes fall through into
			// default and also call super.
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	};

	/**
	 * 获取一周会议列表
	 */
	@SuppressWarnings("unchecked")
	private void getList(String isWeekParam, String date, String isTadaParam) {
		// Posts the week, date, slot and type to meetList; all display updates happen in the
		// callbacks. An exception thrown while building or sending the request is caught at the
		// bottom, which only prints it and closes any dialog.
		try {
			/*
			 * 发送请求得到数据，填充listView
			 */
			AsyncHttpclient.post("/resources/meeting/meetList",
					mClient.getMeetListParams(isWeekParam, date, isTadaParam,type), new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							// Hides the no-data view left by an earlier empty result so it does
							// not show during loading.
							mListViewNoDataLL.setVisibility(View.GONE);
							// progressDialog is a field this class does not declare; this is the
							// only place in the class that assigns it.
							if (mIsShowLoading) {
								progressDialog = CustomProgressDialog.show(activity, "", "正在获取会议列表,请稍候...");
								// The flag is cleared at once, so later requests show no dialog
								// unless a caller sets it again.
								mIsShowLoading = false;
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString,
								Throwable throwable) {
							LogUtils.e("获取会议列表失败，返回的响应：" + responseString + "，抛出的异常：" + throwable.getMessage());
							// On transport failure the cells and mAllList keep their previous
							// contents.
							showToast(activity, "获取会议列表失败", Constants.TOAST_TYPE.INFO, Toast.LENGTH_SHORT);
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							// Without this call the pull header would stay in its refreshing state
							// after a pulled reload.
							mPullToRefreshListView.onRefreshComplete();// 下拉刷新完成
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, String responseString) {
							try {
								// getResult and resInfo are not declared in this class. A success
								// code of 0 means the call worked; any other code, or a null
								// result, goes to the else branch.
								resInfo = getResult(responseString);
								if (null != resInfo && resInfo.getSuccess() == 0) {

									/*
									 * 通知待办信息更新
									 */
									Intent intent = new Intent("com.bribetor.REFRESH_APP_VIEW");
									// The broadcast goes out on every successful load, before the
									// list is filled.
									sendBroadcast(intent);

									// The list is cleared before the loop, so it ends up empty
									// when no day in the response is flagged IS_TODAY.
									mAllList.clear();
									// Each value in the data map is one day's map, read below for
									// WEEK_DAY, MEET_DATE, HAS_MEET, IS_TODAY and MEET_LIST.
									Map<String, Object> wholeData = resInfo.getData();
									// 调用的返回结果对象对应的datamap
									Set<String> keySet = wholeData.keySet();
									// Slot counter: the n-th key in the key set's iteration order
									// fills cell n, so the Monday cell gets whichever day comes
									// first. Keys past the seventh reach the default case of
									// initWeek and are skipped.
									int taday = 0;// 表示第几天
									for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
										String key = iter.next();
										Map<String, Object> dayData = (Map<String, Object>) wholeData.get(key);
										// A new map is made for each day and becomes that cell's
										// tag; HAS_MEET is parsed as an int, so a count of 3 shows
										// the marker, 0 hides it, and a non-numeric value throws
										// into the catch below.
										Map<String, Object> week = new HashMap<String, Object>();
										week.put("week", dayData.get("WEEK_DAY"));
										week.put("date", dayData.get("MEET_DATE"));

										/*
										 * 初始化第几天
										 */
										initWeek(week, taday,
												Integer.parseInt(dayData.get("HAS_MEET").toString()) > 0 ? true : false);

										/*
										 * 填充会议数据
										 */
										String istoday = (String) dayData.get("IS_TODAY");
										// Only a value equal to the string "true" selects the day
										// whose meetings are listed and highlighted.
										if (istoday != null && istoday.equals("true")) {
											// For example, if the third key is flagged, isTaday
											// becomes 2 and the Wednesday cell is highlighted
											// after the loop.
											isTaday = taday;
											List<Map<String, String>> ls = (List<Map<String, String>>) dayData
													.get("MEET_LIST");
											// A missing or empty MEET_LIST adds no rows but still
											// makes this the selected day.
											if (null == ls || ls.size() == 0) {
												ls = new ArrayList<Map<String, String>>();
											}
											// If more than one day were flagged, their meetings
											// would be added one after another, and the last
											// flagged day would set isTaday and isDate.
											mAllList.addAll(ls);
											// Later reloads, row taps and child activities send
											// this date.
											isDate = (String) dayData.get("MEET_DATE");
										}
										// The counter goes up for every key, flagged or not, so
										// slot numbers follow position only.
										taday++;
									}
									/*
									 * 背景色改变
									 */
									switchWeekBg(isTaday);
									// Shows the empty view as soon as the list is known to be
									// empty; the finally block repeats this check for the error
									// paths.
									if (mAllList.size() < 1) {
										mListViewNoDataLL.setVisibility(View.VISIBLE);
									}
									// Setting the adapter again makes the list view redraw from
									// the refilled mAllList.
									mPullToRefreshListView.setAdapter(mAdapter);
								} else {
									// msg is a field this class does not declare; a blank value is
									// replaced with the default failure text.
									if (StringHelper.isBlank(msg)) {
										msg = "获取会议列表失败！";
									}
									// On this branch mAllList is not cleared, so the rows from the
									// previous load stay visible.
									requestFailTips(resInfo, msg);
								}
							} catch (Exception e) {
								// An exception from the casts, from parsing HAS_MEET or from a
								// short date in initWeek only prints a stack trace, and the cells
								// and the list may be left partly updated.
								e.printStackTrace();
							} finally {
								// The finally block runs after both branches and after any
								// exception, so the dialog closes and the pull header resets every
								// time.
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
								if (mAllList.size() < 1) {
									mListViewNoDataLL.setVisibility(View.VISIBLE);
								}
								mPullToRefreshListView.onRefreshComplete();// 下拉刷新完成
							}
						}
					}, true);
		} catch (Exception e) {
			// Only the dialog is cleaned up here; the pull header is not reset on this path.
			e.printStackTrace();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

	}

	/**
	 * 初始化某一天
	 */
	private void initWeek(Map<String, Object> week, int taday, boolean hasMetting) {
		// Maps a slot index to its cell and writes both date texts, the tag and the meeting
		// marker. An index outside 0 to 6 changes nothing.
		switch (taday) {
		case 0:
			// The Monday cell takes the first four characters of the date and every other cell
			// takes five. A date shorter than that throws StringIndexOutOfBoundsException, which
			// the catch in onSuccess handles.
			mMondayTextTV.setText(((String) week.get("date")).substring(0, 4));
			mMondayText2TV.setText(TimeHelper.formatDate((String) week.get("date"), "MM月dd日"));
			// This tag is the map that weekOnClickListener reads back when the cell is tapped.
			mMondayLL.setTag(week);
			if (hasMetting) {
				mMondayPromptIV.setVisibility(View.VISIBLE);
			} else {
				mMondayPromptIV.setVisibility(View.GONE);
			}
			break;
		case 1:
			mTuesdayTextTV.setText(((String) week.get("date")).substring(0, 5));
			mTuesdayText2TV.setText(TimeHelper.formatDate((String) week.get("date"), "MM月dd日"));
			mTuesdayLL.setTag(week);
			if (hasMetting) {
				mTuesdayPromptIV.setVisibility(View.VISIBLE);
			} else {
				mTuesdayPromptIV.setVisibility(View.GONE);
			}
			break;
		case 2:
			mWednesdayTextTV.setText(((String) week.get("date")).substring(0, 5));
			mWednesdayText2TV.setText(TimeHelper.formatDate((String) week.get("date"), "MM月dd日"));
			mWednesdayLL.setTag(week);
			if (hasMetting) {
				mWednesdayPromptIV.setVisibility(View.VISIBLE);
			} else {
				mWednesdayPromptIV.setVisibility(View.GONE);
			}
			break;
		case 3:
			mThursdayTextTV.setText(((String) week.get("date")).substring(0, 5));
			mThursdayText2TV.setText(TimeHelper.formatDate((String) week.get("date"), "MM月dd日"));
			mThursdayLL.setTag(week);
			if (hasMetting) {
				mThursdayPromptIV.setVisibility(View.VISIBLE);
			} else {
				mThursdayPromptIV.setVisibility(View.GONE);
			}
			break;
		case 4:
			mFridayTextTV.setText(((String) week.get("date")).substring(0, 5));
			mFridayText2TV.setText(TimeHelper.formatDate((String) week.get("date"), "MM月dd日"));
			mFridayLL.setTag(week);
			if (hasMetting) {
				mFridayPromptIV.setVisibility(View.VISIBLE);
			} else {
				mFridayPromptIV.setVisibility(View.GONE);
			}
			break;
		case 5:
			mSaturdayTextTV.setText(((String) week.get("date")).substring(0, 5));
			mSaturdayText2TV.setText(TimeHelper.formatDate((String) week.get("date"), "MM月dd日"));
			mSaturdayLL.setTag(week);
			if (hasMetting) {
				mSaturdayPromptIV.setVisibility(View.VISIBLE);
			} else {
				mSaturdayPromptIV.setVisibility(View.GONE);
			}
			break;
		case 6:
			mSundayTextTV.setText(((String) week.get("date")).substring(0, 5));
			mSundayText2TV.setText(TimeHelper.formatDate((String) week.get("date"), "MM月dd日"));
			mSundayLL.setTag(week);
			if (hasMetting) {
				mSundayPromptIV.setVisibility(View.VISIBLE);
			} else {
				mSundayPromptIV.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 背景色切换
	 */
	private void switchWeekBg(int taday) {
		// All seven cells are repainted on each call, so only one cell looks selected. The cases
		// differ only in which cell gets the selected colours.
		int selectedTitle = R.color.white;
		int selectedSubTitle = R.color.white;
		int selectedB = R.color.main_line_select_color;
		int normalTitle = R.color.black;
		int normalSubTitle = R.color.main_text_grey_color;
		// A value outside 0 to 6, such as the -1 that onActivityResult can set, leaves every
		// colour as it was.
		switch (taday) {
		case 0:
			// Selected cell: a main_line_select_color background with a white label and white date
			// texts.
			mMondayLL.setBackgroundColor(getResources().getColor(selectedB));
			mMondayTextTV.setTextColor(mMondayTextTV.getResources().getColor(selectedSubTitle));
			mMondayText2TV.setTextColor(mMondayText2TV.getResources().getColor(selectedSubTitle));
			mMondayLabelTV.setTextColor(mMondayLabelTV.getResources().getColor(selectedTitle));
			// Unselected cells: a white background, a black label and main_text_grey_color date
			// texts.
			mTuesdayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mTuesdayTextTV.setTextColor(mTuesdayTextTV.getResources().getColor(normalSubTitle));
			mTuesdayText2TV.setTextColor(mTuesdayTextTV.getResources().getColor(normalSubTitle));
			mTuesdayLabelTV.setTextColor(mTuesdayLabelTV.getResources().getColor(normalTitle));
			mWednesdayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mWednesdayTextTV.setTextColor(mWednesdayTextTV.getResources().getColor(normalSubTitle));
			mWednesdayText2TV.setTextColor(mWednesdayText2TV.getResources().getColor(normalSubTitle));
			mWednesdayLabelTV.setTextColor(mWednesdayLabelTV.getResources().getColor(normalTitle));
			mThursdayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mThursdayTextTV.setTextColor(mThursdayTextTV.getResources().getColor(normalSubTitle));
			mThursdayText2TV.setTextColor(mThursdayText2TV.getResources().getColor(normalSubTitle));
			mThursdayLabelTV.setTextColor(mThursdayLabelTV.getResources().getColor(normalTitle));
			mFridayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mFridayTextTV.setTextColor(mFridayTextTV.getResources().getColor(normalSubTitle));
			mFridayText2TV.setTextColor(mFridayText2TV.getResources().getColor(normalSubTitle));
			mFridayLabelTV.setTextColor(mFridayLabelTV.getResources().getColor(normalTitle));
			mSaturdayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mSaturdayTextTV.setTextColor(mSaturdayTextTV.getResources().getColor(normalSubTitle));
			mSaturdayText2TV.setTextColor(mSaturdayText2TV.getResources().getColor(normalSubTitle));
			mSaturdayLabelTV.setTextColor(mSaturdayLabelTV.getResources().getColor(normalTitle));
			mSundayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mSundayTextTV.setTextColor(mSundayTextTV.getResources().getColor(normalSubTitle));
			mSundayText2TV.setTextColor(mSundayText2TV.getResources().getColor(normalSubTitle));
			mSundayLabelTV.setTextColor(mSundayLabelTV.getResources().getColor(normalTitle));
			break;
		case 1:
			mMondayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mMondayTextTV.setTextColor(mMondayTextTV.getResources().getColor(normalSubTitle));
			mMondayText2TV.setTextColor(mMondayText2TV.getResources().getColor(normalSubTitle));
			mMondayLabelTV.setTextColor(mMondayLabelTV.getResources().getColor(normalTitle));
			mTuesdayLL.setBackgroundColor(getResources().getColor(selectedB));
			mTuesdayTextTV.setTextColor(mTuesdayTextTV.getResources().getColor(selectedSubTitle));
			mTuesdayText2TV.setTextColor(mTuesdayText2TV.getResources().getColor(selectedSubTitle));
			mTuesdayLabelTV.setTextColor(mTuesdayLabelTV.getResources().getColor(selectedTitle));
			mWednesdayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mWednesdayTextTV.setTextColor(mWednesdayTextTV.getResources().getColor(normalSubTitle));
			mWednesdayText2TV.setTextColor(mWednesdayText2TV.getResources().getColor(normalSubTitle));
			mWednesdayLabelTV.setTextColor(mWednesdayLabelTV.getResources().getColor(normalTitle));
			mThursdayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mThursdayTextTV.setTextColor(mThursdayTextTV.getResources().getColor(normalSubTitle));
			mThursdayText2TV.setTextColor(mThursdayText2TV.getResources().getColor(normalSubTitle));
			mThursdayLabelTV.setTextColor(mThursdayLabelTV.getResources().getColor(normalTitle));
			mFridayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mFridayTextTV.setTextColor(mFridayTextTV.getResources().getColor(normalSubTitle));
			mFridayText2TV.setTextColor(mFridayText2TV.getResources().getColor(normalSubTitle));
			mFridayLabelTV.setTextColor(mFridayLabelTV.getResources().getColor(normalTitle));
			mSaturdayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mSaturdayTextTV.setTextColor(mSaturdayTextTV.getResources().getColor(normalSubTitle));
			mSaturdayText2TV.setTextColor(mSaturdayText2TV.getResources().getColor(normalSubTitle));
			mSaturdayLabelTV.setTextColor(mSaturdayLabelTV.getResources().getColor(normalTitle));
			mSundayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mSundayTextTV.setTextColor(mSundayTextTV.getResources().getColor(normalSubTitle));
			mSundayText2TV.setTextColor(mSundayText2TV.getResources().getColor(normalSubTitle));
			mSundayLabelTV.setTextColor(mSundayLabelTV.getResources().getColor(normalTitle));
			break;
		case 2:
			mMondayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mMondayTextTV.setTextColor(mMondayTextTV.getResources().getColor(normalSubTitle));
			mMondayText2TV.setTextColor(mMondayText2TV.getResources().getColor(normalSubTitle));
			mMondayLabelTV.setTextColor(mMondayLabelTV.getResources().getColor(normalTitle));
			mTuesdayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mTuesdayTextTV.setTextColor(mTuesdayTextTV.getResources().getColor(normalSubTitle));
			mTuesdayText2TV.setTextColor(mTuesdayText2TV.getResources().getColor(normalSubTitle));
			mTuesdayLabelTV.setTextColor(mTuesdayLabelTV.getResources().getColor(normalTitle));
			mWednesdayLL.setBackgroundColor(getResources().getColor(selectedB));
			mWednesdayTextTV.setTextColor(mWednesdayTextTV.getResources().getColor(selectedSubTitle));
			mWednesdayText2TV.setTextColor(mWednesdayText2TV.getResources().getColor(selectedSubTitle));
			mWednesdayLabelTV.setTextColor(mWednesdayLabelTV.getResources().getColor(selectedTitle));
			mThursdayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mThursdayTextTV.setTextColor(mThursdayTextTV.getResources().getColor(normalSubTitle));
			mThursdayText2TV.setTextColor(mThursdayText2TV.getResources().getColor(normalSubTitle));
			mThursdayLabelTV.setTextColor(mThursdayLabelTV.getResources().getColor(normalTitle));
			mFridayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mFridayTextTV.setTextColor(mFridayTextTV.getResources().getColor(normalSubTitle));
			mFridayText2TV.setTextColor(mFridayText2TV.getResources().getColor(normalSubTitle));
			mFridayLabelTV.setTextColor(mFridayLabelTV.getResources().getColor(normalTitle));
			mSaturdayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mSaturdayTextTV.setTextColor(mSaturdayTextTV.getResources().getColor(normalSubTitle));
			mSaturdayText2TV.setTextColor(mSaturdayText2TV.getResources().getColor(normalSubTitle));
			mSaturdayLabelTV.setTextColor(mSaturdayLabelTV.getResources().getColor(normalTitle));
			mSundayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mSundayTextTV.setTextColor(mSundayTextTV.getResources().getColor(normalSubTitle));
			mSundayText2TV.setTextColor(mSundayText2TV.getResources().getColor(normalSubTitle));
			mSundayLabelTV.setTextColor(mSundayLabelTV.getResources().getColor(normalTitle));
			break;
		case 3:
			mMondayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mMondayTextTV.setTextColor(mMondayTextTV.getResources().getColor(normalSubTitle));
			mMondayText2TV.setTextColor(mMondayText2TV.getResources().getColor(normalSubTitle));
			mMondayLabelTV.setTextColor(mMondayLabelTV.getResources().getColor(normalTitle));
			mTuesdayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mTuesdayTextTV.setTextColor(mTuesdayTextTV.getResources().getColor(normalSubTitle));
			mTuesdayText2TV.setTextColor(mTuesdayText2TV.getResources().getColor(normalSubTitle));
			mTuesdayLabelTV.setTextColor(mTuesdayLabelTV.getResources().getColor(normalTitle));
			mWednesdayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mWednesdayTextTV.setTextColor(mWednesdayTextTV.getResources().getColor(normalSubTitle));
			mWednesdayText2TV.setTextColor(mWednesdayText2TV.getResources().getColor(normalSubTitle));
			mWednesdayLabelTV.setTextColor(mWednesdayLabelTV.getResources().getColor(normalTitle));
			mThursdayLL.setBackgroundColor(getResources().getColor(selectedB));
			mThursdayTextTV.setTextColor(mThursdayTextTV.getResources().getColor(selectedSubTitle));
			mThursdayText2TV.setTextColor(mThursdayText2TV.getResources().getColor(selectedSubTitle));
			mThursdayLabelTV.setTextColor(mThursdayLabelTV.getResources().getColor(selectedTitle));
			mFridayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mFridayTextTV.setTextColor(mFridayTextTV.getResources().getColor(normalSubTitle));
			mFridayText2TV.setTextColor(mFridayText2TV.getResources().getColor(normalSubTitle));
			mFridayLabelTV.setTextColor(mFridayLabelTV.getResources().getColor(normalTitle));
			mSaturdayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mSaturdayTextTV.setTextColor(mSaturdayTextTV.getResources().getColor(normalSubTitle));
			mSaturdayText2TV.setTextColor(mSaturdayText2TV.getResources().getColor(normalSubTitle));
			mSaturdayLabelTV.setTextColor(mSaturdayLabelTV.getResources().getColor(normalTitle));
			mSundayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mSundayTextTV.setTextColor(mSundayTextTV.getResources().getColor(normalSubTitle));
			mSundayText2TV.setTextColor(mSundayText2TV.getResources().getColor(normalSubTitle));
			mSundayLabelTV.setTextColor(mSundayLabelTV.getResources().getColor(normalTitle));
			break;
		case 4:
			mMondayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mMondayTextTV.setTextColor(mMondayTextTV.getResources().getColor(normalSubTitle));
			mMondayText2TV.setTextColor(mMondayText2TV.getResources().getColor(normalSubTitle));
			mMondayLabelTV.setTextColor(mMondayLabelTV.getResources().getColor(normalTitle));
			mTuesdayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mTuesdayTextTV.setTextColor(mTuesdayTextTV.getResources().getColor(normalSubTitle));
			mTuesdayText2TV.setTextColor(mTuesdayText2TV.getResources().getColor(normalSubTitle));
			mTuesdayLabelTV.setTextColor(mTuesdayLabelTV.getResources().getColor(normalTitle));
			mWednesdayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mWednesdayTextTV.setTextColor(mWednesdayTextTV.getResources().getColor(normalSubTitle));
			mWednesdayText2TV.setTextColor(mWednesdayText2TV.getResources().getColor(normalSubTitle));
			mWednesdayLabelTV.setTextColor(mWednesdayLabelTV.getResources().getColor(normalTitle));
			mThursdayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mThursdayTextTV.setTextColor(mThursdayTextTV.getResources().getColor(normalSubTitle));
			mThursdayText2TV.setTextColor(mThursdayText2TV.getResources().getColor(normalSubTitle));
			mThursdayLabelTV.setTextColor(mThursdayLabelTV.getResources().getColor(normalTitle));
			mFridayLL.setBackgroundColor(getResources().getColor(selectedB));
			mFridayTextTV.setTextColor(mFridayTextTV.getResources().getColor(selectedSubTitle));
			mFridayText2TV.setTextColor(mFridayText2TV.getResources().getColor(selectedSubTitle));
			mFridayLabelTV.setTextColor(mFridayLabelTV.getResources().getColor(selectedTitle));
			mSaturdayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mSaturdayTextTV.setTextColor(mSaturdayTextTV.getResources().getColor(normalSubTitle));
			mSaturdayText2TV.setTextColor(mSaturdayText2TV.getResources().getColor(normalSubTitle));
			mSaturdayLabelTV.setTextColor(mSaturdayLabelTV.getResources().getColor(normalTitle));
			mSundayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mSundayTextTV.setTextColor(mSundayTextTV.getResources().getColor(normalSubTitle));
			mSundayText2TV.setTextColor(mSundayText2TV.getResources().getColor(normalSubTitle));
			mSundayLabelTV.setTextColor(mSundayLabelTV.getResources().getColor(normalTitle));
			break;
		case 5:
			mMondayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mMondayTextTV.setTextColor(mMondayTextTV.getResources().getColor(normalSubTitle));
			mMondayText2TV.setTextColor(mMondayText2TV.getResources().getColor(normalSubTitle));
			mMondayLabelTV.setTextColor(mMondayLabelTV.getResources().getColor(normalTitle));
			mTuesdayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mTuesdayTextTV.setTextColor(mTuesdayTextTV.getResources().getColor(normalSubTitle));
			mTuesdayText2TV.setTextColor(mTuesdayText2TV.getResources().getColor(normalSubTitle));
			mTuesdayLabelTV.setTextColor(mTuesdayLabelTV.getResources().getColor(normalTitle));
			mWednesdayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mWednesdayTextTV.setTextColor(mWednesdayTextTV.getResources().getColor(normalSubTitle));
			mWednesdayText2TV.setTextColor(mWednesdayText2TV.getResources().getColor(normalSubTitle));
			mWednesdayLabelTV.setTextColor(mWednesdayLabelTV.getResources().getColor(normalTitle));
			mThursdayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mThursdayTextTV.setTextColor(mThursdayTextTV.getResources().getColor(normalSubTitle));
			mThursdayText2TV.setTextColor(mThursdayText2TV.getResources().getColor(normalSubTitle));
			mThursdayLabelTV.setTextColor(mThursdayLabelTV.getResources().getColor(normalTitle));
			mFridayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mFridayTextTV.setTextColor(mFridayTextTV.getResources().getColor(normalSubTitle));
			mFridayText2TV.setTextColor(mFridayText2TV.getResources().getColor(normalSubTitle));
			mFridayLabelTV.setTextColor(mFridayLabelTV.getResources().getColor(normalTitle));
			mSaturdayLL.setBackgroundColor(getResources().getColor(selectedB));
			mSaturdayTextTV.setTextColor(mSaturdayTextTV.getResources().getColor(selectedSubTitle));
			mSaturdayText2TV.setTextColor(mSaturdayText2TV.getResources().getColor(selectedSubTitle));
			mSaturdayLabelTV.setTextColor(mSaturdayLabelTV.getResources().getColor(selectedTitle));
			mSundayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mSundayTextTV.setTextColor(mSundayTextTV.getResources().getColor(normalSubTitle));
			mSundayText2TV.setTextColor(mSundayText2TV.getResources().getColor(normalSubTitle));
			mSundayLabelTV.setTextColor(mSundayLabelTV.getResources().getColor(normalTitle));
			break;
		case 6:
			mMondayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mMondayTextTV.setTextColor(mMondayTextTV.getResources().getColor(normalSubTitle));
			mMondayText2TV.setTextColor(mMondayText2TV.getResources().getColor(normalSubTitle));
			mMondayLabelTV.setTextColor(mMondayLabelTV.getResources().getColor(normalTitle));
			mTuesdayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mTuesdayTextTV.setTextColor(mTuesdayTextTV.getResources().getColor(normalSubTitle));
			mTuesdayText2TV.setTextColor(mTuesdayText2TV.getResources().getColor(normalSubTitle));
			mTuesdayLabelTV.setTextColor(mTuesdayLabelTV.getResources().getColor(normalTitle));
			mWednesdayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mWednesdayTextTV.setTextColor(mWednesdayTextTV.getResources().getColor(normalSubTitle));
			mWednesdayText2TV.setTextColor(mWednesdayText2TV.getResources().getColor(normalSubTitle));
			mWednesdayLabelTV.setTextColor(mWednesdayLabelTV.getResources().getColor(normalTitle));
			mThursdayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mThursdayTextTV.setTextColor(mThursdayTextTV.getResources().getColor(normalSubTitle));
			mThursdayText2TV.setTextColor(mThursdayText2TV.getResources().getColor(normalSubTitle));
			mThursdayLabelTV.setTextColor(mThursdayLabelTV.getResources().getColor(normalTitle));
			mFridayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mFridayTextTV.setTextColor(mFridayTextTV.getResources().getColor(normalSubTitle));
			mFridayText2TV.setTextColor(mFridayText2TV.getResources().getColor(normalSubTitle));
			mFridayLabelTV.setTextColor(mFridayLabelTV.getResources().getColor(normalTitle));
			mSaturdayLL.setBackgroundColor(getResources().getColor(R.color.white));
			mSaturdayTextTV.setTextColor(mSaturdayTextTV.getResources().getColor(normalSubTitle));
			mSaturdayText2TV.setTextColor(mSaturdayText2TV.getResources().getColor(normalSubTitle));
			mSaturdayLabelTV.setTextColor(mSaturdayLabelTV.getResources().getColor(normalTitle));
			mSundayLL.setBackgroundColor(getResources().getColor(selectedB));
			mSundayTextTV.setTextColor(mSundayTextTV.getResources().getColor(selectedSubTitle));
			mSundayText2TV.setTextColor(mSundayText2TV.getResources().getColor(selectedSubTitle));
			mSundayLabelTV.setTextColor(mSundayLabelTV.getResources().getColor(selectedTitle));
			break;

		default:
			break;
		}
	}

	/**
	 * 顶部按钮颜色
	 */
	private void changeTopBtn() {
		// Both branches set type, the tab text colours and the underline visibility, so this must
		// be called after every change to mIsMyMeeting and before the request that follows.
		if (!mIsMyMeeting) {
			// "00A" goes with the all-meetings tab and "00B" with the my-meetings tab.
			type="00A";
			commonTopOptMid2Tv.setTextColor(getResources().getColor(R.color.main_line_select_color));
			commonTopOptMid2View.setVisibility(View.VISIBLE);
			commonTopOptMid1Tv.setTextColor(getResources().getColor(R.color.black));
			commonTopOptMid1View.setVisibility(View.GONE);
		} else {
			type="00B";
			commonTopOptMid1Tv.setTextColor(getResources().getColor(R.color.main_line_select_color));
			commonTopOptMid1View.setVisibility(View.VISIBLE);
			commonTopOptMid2Tv.setTextColor(getResources().getColor(R.color.black));
			commonTopOptMid2View.setVisibility(View.GONE);
		}
	}

	/**
	 * When MeetingViewActivity has set its static B_IF_DELETE flag, this method removes the row
	 * whose MEETING_ID equals S_DELETED_ID, reloads, and clears both static values so a later
	 * resume does not repeat the work.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (MeetingViewActivity.B_IF_DELETE) {
			// i ends at the first matching index, or at mAllList.size() when nothing matches. For
			// example, a match at index 1 in a list of 3 gives i = 1, and no match gives i = 3.
			int i = 0;
			Iterator<Map<String, String>> iterator = mAllList.iterator();
			while (iterator.hasNext()) {
				if (iterator.next().get("MEETING_ID").equals(MeetingViewActivity.S_DELETED_ID)) {
					break;
				}
				i++;
			}
			// 被删除的会议不在当前列表中时不移除
			if (i < mAllList.size()) {
				// The row is removed locally so the list stops showing the deleted meeting before
				// the reload's response arrives.
				mAllList.remove(i);
			}
			// mIsShowLoading is not set here, so this reload shows a dialog only if the flag is
			// still set from an earlier caller.
			getList(String.valueOf(isWeek), isDate, String.valueOf(isTaday));
			// Redraws the list right away from the locally shortened mAllList; the response to the
			// reload then refills it.
			mAdapter.notifyDataSetChanged();
			// Resetting both static values here makes the deletion handling run once per deletion.
			MeetingViewActivity.B_IF_DELETE = false;
			MeetingViewActivity.S_DELETED_ID = "";
		}

	}
}
