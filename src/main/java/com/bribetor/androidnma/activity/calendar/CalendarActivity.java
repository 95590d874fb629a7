/*
 * Shows a month calendar with the schedule rows for one selected day listed below it. Schedule
 * rows from the server are kept in the shared Cache.calendarList, and when the server grants agent
 * rights the user can pick another user from a right-hand drawer and load that user's rows
 * instead. onCreate builds the views, seeds the two-entry menu list and starts syncRemote. Each
 * successful sync replaces Cache.calendarList, clears the static CalendarHelper.schedules, moves
 * the calendar to today and rebuilds the day list. Day taps, the date picker, the month arrows and
 * the today button all end in reloadList with a "yyyy-MM-dd" string. Child screens are opened with
 * request code 1, and on return a full resync runs only if CalendarHelper.DATA_CHANGED is set.
 */
package com.bribetor.androidnma.activity.calendar;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.CalendarDrawerAdapter;
import com.bribetor.androidnma.client.CalendarClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.animation.IOptAnimation;
import com.bribetor.components.calendar.CalendarCell;
import com.bribetor.components.calendar.CalendarLayout;
import com.bribetor.components.calendar.CalendarLayout.OnDayClickListener;
import com.bribetor.components.calendar.CalendarView;
import com.bribetor.components.calendar.CalendarView.OnMonthChangeListener;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.Constants.TOAST_TYPE;
import com.bribetor.util.LogUtils;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class CalendarActivity extends BaseActivity implements
		OnMonthChangeListener, OnDayClickListener {
	/**
	 * Rows shown under the calendar. reloadList replaces this reference, so the adapter is rebuilt
	 * each time rather than notified, and item clicks index into whatever list is current.
	 */
	private List<Map> list = new ArrayList<Map>();
	private SimpleAdapter adapter;
	private CalendarView calendar;
	private TextView textYear, textMonth;
	/**
	 * Filled from the ID key of the last long-pressed row.
	 */
	private int id;
	/**
	 * Snapshot of the displayed day that pickData uses to preset the date picker.
	 */
	private int mYear, mMonth, mDay;
	/**
	 * calendarId is set by the long-press listener and sent by deleteRemote. date holds the
	 * selected day as "yyyy-MM-dd", and add() passes it to the edit screen.
	 */
	private String calendarId, date;
	private LayoutInflater mInflater = null;
	private View mPopView = null;
	private PopupWindow mPopupWindow = null;

	/**
	 * Overlay frame that is hidden when the popup is dismissed, by forClick in agent mode, and
	 * after an OptAnimation menu choice.
	 */
	private FrameLayout mCanversLayout;
	private ListView mDrawerListView;
	private LinearLayout mChooseLayout, mMineCalendar;
	private ImageView mDrawerCloseIV, mDrawerOPenIV;
	private DrawerLayout mDrawerLayout = null;
	private CalendarClient client;
	private CalendarLayout mCalendarLayout;
	private CalendarDrawerAdapter mDrawerListViewAdapter;
	/**
	 * Agent users from the last agent_list response. A drawer click uses its position as an index
	 * here, so this list must be the one the drawer adapter was built from.
	 */
	private List<Map<String, String>> mAgentUserList = new ArrayList<Map<String, String>>();
	/**
	 * Two menu entries built by getDate. Each "type" value is a tag that OptAnimation.toActivity
	 * dispatches on.
	 */
	private List<Map<String, String>> mMissionList = new ArrayList<Map<String, String>>();
	private View mSeperatorLine;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android refuses window features that are
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_calendar_main);
		activity = this;
		client = new CalendarClient();
		// initLayout must run first, since the sync callbacks use mCalendarLayout, mPopView, the
		// top bar and the drawer views it sets up. getDate fills mMissionList, which a successful
		// sync in agent mode hands to initAnimation.
		initLayout();
		getDate();
		syncRemote();
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null)
			progressDialog.dismiss();
		// schedules is static, so clearing it here keeps this screen's entries out of the next
		// instance.
		CalendarHelper.schedules.clear();
		super.onDestroy();
	}

	@Override
	public void onMonthChanged() {
		// Keeps the year and month labels in step with whichever month the calendar now shows.
		textYear.setText(String.valueOf(calendar.getYear()));
		textMonth.setText(String.valueOf(calendar.getMonth()));
	}

	@Override
	public void onDayClick(boolean jump) {
		// Any exception from the cell lookup or the date parsing is printed and ignored, and the
		// list stays as it was.
		try {
			CalendarCell cell = calendar.getmTouchedCell();
			if (cell != null) {
				// When jump is true, the list screen opens for the touched day. When it is false,
				// only the list below the calendar is reloaded.
				if (jump) {
					Intent intent = new Intent(CalendarActivity.this,
							CalendarListActivity.class);
					// Zero-pads the month and day by hand, so month 3, day 7 gives "-03-07" after
					// the year.
					String mon = cell.getMonth() < 10 ? ("0" + cell.getMonth())
							: String.valueOf(cell.getMonth());
					String day = cell.getDayOfMonth() < 10 ? "0"
							+ cell.getDayOfMonth() : String.valueOf(cell
							.getDayOfMonth());
					// This local variable shadows the field, so the jump branch leaves the date
					// that add() uses unchanged.
					String date = cell.getYear() + "-" + mon + "-" + day;
					intent.putExtra("date", date);
					startActivityForResult(intent, 1);
				} else {
					// The tapped day is turned into a timestamp and reformatted, and the field is
					// updated so add() presets this day.
					Long time = TimeHelper.parseDate(cell.getYear(),
							cell.getMonth(), cell.getDayOfMonth()).getTime();
					date = TimeHelper.getDateFormatForString(time,
							"yyyy-MM-dd");
					reloadList(date);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Presets the picker with the displayed day. The picker counts months from 0, so it is given
	 * mMonth - 1.
	 */
	public void pickData() {
		mYear = calendar.getYear();
		mMonth = calendar.getMonth();
		mDay = calendar.getDay();
		DatePickerDialog dp = new DatePickerDialog(CalendarActivity.this,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Only years 2000 through 2035 inclusive are accepted. Any other year
						// shows an error dialog and leaves both the calendar and the list
						// unchanged.
						if (year >= 2000 && year <= 2035) {
							// toSameDay receives the picker's 0-based month as it is, while
							// parseDate receives monthOfYear + 1. Picking March gives monthOfYear
							// 2, so the calls are toSameDay(year, 2, day) and parseDate(year, 3,
							// day), formatted as "year-03-day".
							mCalendarLayout.toSameDay(year, monthOfYear,
									dayOfMonth);
							Long time = TimeHelper
									.parseDate(year, monthOfYear + 1,
											dayOfMonth).getTime();
							date = TimeHelper
									.getDateFormatForString(
											time,
											"yyyy-MM-dd");
							reloadList(date);
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									CalendarActivity.this);
							builder.setTitle("错误日期")
									.setMessage("跳转日期范围(2000/1/1-2035/12/31)")
									.setPositiveButton("确认", null).show();
						}
					}
				}, mYear, mMonth - 1, mDay);
		dp.show();
	}

	public void initLayout() {
		initCommonTopOptBar(new String[] { "日程安排" }, null, false, true);
		findViewById(R.id.btn_today).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCalendarLayout.toToday();
						reloadList(TimeHelper.getCurrentDate());
					}
				});

		// Without agent rights, the top-right slot is a text button that opens the edit screen.
		// With agent rights, the image button is shown instead, and syncRemote later calls
		// initAnimation with the two-entry menu.
		if (!CalendarHelper.CAN_AGENT) {
			commonTopOptRightTv.setVisibility(View.VISIBLE);
			commonTopOptRightBtn.setVisibility(View.GONE);
			commonTopOptRightTv.setText("新建");
		} else {
			commonTopOptRightTv.setVisibility(View.GONE);
			commonTopOptRightBtn.setVisibility(View.VISIBLE);
		}

		mInflater = LayoutInflater.from(CalendarActivity.this);
		mPopView = mInflater
				.inflate(R.layout.app_calendar_view_bottom, null);
		// The agent button is made INVISIBLE rather than GONE, so it keeps its space in the popup
		// layout.
		if (CalendarHelper.CAN_AGENT) {
			mPopView.findViewById(R.id.btn_agent).setVisibility(View.VISIBLE);
		} else {
			mPopView.findViewById(R.id.btn_agent).setVisibility(View.INVISIBLE);
		}
		mCanversLayout = (FrameLayout) findViewById(R.id.rl_canvers);
		// The final true makes the popup focusable. Dismissing the popup hides the overlay frame.
		mPopupWindow = new PopupWindow(mPopView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				mCanversLayout.setVisibility(View.GONE);
			}
		});
		commonTopOptRightTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				add();
			}
		});
		commonTopOptRightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Month moves and day jumps go through mCalendarLayout, while the year, month and day are
		// read back from its inner month view.
		mCalendarLayout = (CalendarLayout) findViewById(R.id.calendar_view);
		calendar = mCalendarLayout.getMainView();
		calendar.setMonthChangeListener(this);
		mCalendarLayout.setDayClickListener(this);

		textYear = (TextView) findViewById(R.id.tv_year);
		textMonth = (TextView) findViewById(R.id.tv_month);
		textYear.setText(String.valueOf(calendar.getYear()));
		textMonth.setText(String.valueOf(calendar.getMonth()));
		mChooseLayout = (LinearLayout) findViewById(R.id.app_calendar_choose_date);
		mChooseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pickData();
			}
		});
		// The stored value is read back into Cache.calendarList only when the in-memory list is
		// empty. The in-memory calendar list is then written to the cache params.
		if(Cache.calendarList.size() == 0){
			Map<String, String> mapCal = getCacheParams();
			if(mapCal.get(Constants.CALENDAR_LIST) != null){
				Cache.calendarList = jsonToListMap(mapCal.get(Constants.CALENDAR_LIST).toString());
			}
		}
		Map<String, String> map = getCacheParams();
		map.put(Constants.CALENDAR_LIST,listToJsonMap(Cache.calendarList));
		savaCacheParams(map);
		// Today's rows are computed from the cached list before the network sync returns, so the
		// list has content even if the sync fails.
		date = TimeHelper.getCurrentDate();
		list = CalendarClient.calcScheduleByDate(date, Cache.calendarList);
		mSeperatorLine = (View)findViewById(R.id.list_speperator_view);
		listView = (ListView) findViewById(R.id.calendar_list_view);
		// The separator is shown only when there is at least one row.
		if(list.size() > 0){
			mSeperatorLine.setVisibility(View.VISIBLE);
		}else{
			mSeperatorLine.setVisibility(View.GONE);
		}
		// The ICON and CONTENT values of each row map are bound to the row's icon view and title
		// view.
		adapter = new SimpleAdapter(this, (List) list,
				R.layout.app_calendar_list_item, new String[] { "ICON",
						"CONTENT" }, new int[] { R.id.iv_icon, R.id.tv_title });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClickListener);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerListView = (ListView) findViewById(R.id.right_drawer_lv);
		mMineCalendar = (LinearLayout) findViewById(R.id.mine_calendar);
		mDrawerCloseIV = (ImageView) findViewById(R.id.drawer_switch_close);
		mDrawerOPenIV = (ImageView) findViewById(R.id.drawer_switch_open);
		// Closing the drawer and running a normal sync replaces whatever syncAgent had loaded.
		mMineCalendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDrawerLayout.closeDrawer(Gravity.RIGHT);
				syncRemote();
			}
		});
		mDrawerListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				mDrawerLayout.closeDrawer(Gravity.RIGHT);
				// The clicked position indexes mAgentUserList, and that entry's MANDATORY_ID value
				// is sent to syncAgent.
				String agentId = mAgentUserList.get(arg2)
						.get("MANDATORY_ID");
				// 日程代理
				syncAgent(agentId);
			}
		});
		mDrawerCloseIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDrawerLayout.closeDrawer(Gravity.RIGHT);
			}
		});
		mDrawerOPenIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDrawerLayout.openDrawer(Gravity.RIGHT);
			}
		});

	}

	@Override
	public void forClick(View v) {
		if (v.getId() == R.id.btn_sync) {
			syncRemote();
		} else if (v.getId() == R.id.btn_agent) {
			intent = new Intent(CalendarActivity.this,
					CalendarAgentActivity.class);
			startActivityForResult(intent, 1);
		} else if (v.getId() == R.id.btn_today) {
			mCalendarLayout.toToday();
			reloadList(TimeHelper.getCurrentDate());
		} else if (v.getId() == R.id.btn_add) {
			add();
		} else if (v.getId() == R.id.iv_pre_month) {
			switchMonth(-1, v);
		} else if (v.getId() == R.id.iv_next_month) {
			switchMonth(1, v);
		}
		// The bottom popup is dismissed whatever was clicked, including an id not listed above.
		// The overlay is hidden here only in agent mode.
		if (mPopupWindow != null)
			mPopupWindow.dismiss();
		if(CalendarHelper.CAN_AGENT)  mCanversLayout.setVisibility(View.GONE);
	}

	/**
	 * A code of -1 moves back one month and any other value moves forward. Both arrows stay
	 * disabled for 700 ms, so no second switch can start before the delayed step runs. That step
	 * re-applies the top-bar state, re-enables the arrows and reloads the list for the day the
	 * calendar now shows.
	 */
	private void switchMonth(int code, final View v) {
		if (code == -1) {
			findViewById(R.id.iv_pre_month).setEnabled(false);
			findViewById(R.id.iv_next_month).setEnabled(false);
			mCalendarLayout.toPreMonth();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!CalendarHelper.CAN_AGENT) {
						commonTopOptRightTv.setVisibility(View.VISIBLE);
						commonTopOptRightBtn.setVisibility(View.GONE);
						commonTopOptRightTv.setText("新建");
					} else {
						commonTopOptRightTv.setVisibility(View.GONE);
						commonTopOptRightBtn.setVisibility(View.VISIBLE);
					}
					findViewById(R.id.iv_pre_month).setEnabled(true);
					findViewById(R.id.iv_next_month).setEnabled(true);
					// The calendar is read after the move, so the list matches the day selected in
					// the new month. For example, month 4 and day 15 become "year-04-15".
					Long time = TimeHelper.parseDate(calendar.getYear(),
							calendar.getMonth(), calendar.getDay()).getTime();
					date = TimeHelper.getDateFormatForString(time,
							"yyyy-MM-dd");
					reloadList(date);
				}
			}, 700);

		} else {
			findViewById(R.id.iv_pre_month).setEnabled(false);
			findViewById(R.id.iv_next_month).setEnabled(false);
			mCalendarLayout.toNextMonth();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!CalendarHelper.CAN_AGENT) {
						commonTopOptRightTv.setVisibility(View.VISIBLE);
						commonTopOptRightBtn.setVisibility(View.GONE);
						commonTopOptRightTv.setText("新建");
					} else {
						commonTopOptRightTv.setVisibility(View.GONE);
						commonTopOptRightBtn.setVisibility(View.VISIBLE);
					}
					findViewById(R.id.iv_pre_month).setEnabled(true);
					findViewById(R.id.iv_next_month).setEnabled(true);
					Long time = TimeHelper.parseDate(calendar.getYear(),
							calendar.getMonth(), calendar.getDay()).getTime();
					date = TimeHelper.getDateFormatForString(time,
							"yyyy-MM-dd");
					reloadList(date);
				}
			}, 700);
		}
	}

	private void reloadList(String date) {
		// The old list is cleared first. If queryByDayList throws, list keeps that cleared
		// instance, so an empty list is shown together with the error toast.
		list.clear();
		try {
			// Rows come from CalendarClient by date string here, whereas the first load in
			// initLayout computes them from Cache.calendarList.
			list = CalendarClient.queryByDayList(date);
		} catch (Exception e) {
			e.printStackTrace();
			showToast(activity, "查询指定日期日程出错!", TOAST_TYPE.ALERT,
					Toast.LENGTH_SHORT);
		}
		try {
			if(list.size() > 0){
				mSeperatorLine.setVisibility(View.VISIBLE);
			}else{
				mSeperatorLine.setVisibility(View.GONE);
			}
			// A new adapter is needed because list may now be a different object from the one the
			// old adapter holds.
			adapter = new SimpleAdapter(this, (List) list,
					R.layout.app_calendar_list_item, new String[] { "ICON",
							"CONTENT" }, new int[] { R.id.iv_icon, R.id.tv_title });
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(onItemClickListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void reloadView() {
		// toSameDay takes a 0-based month, as in pickData, so the displayed month is passed minus
		// one to redraw the same day.
		CalendarHelper.schedules.clear();
		mCalendarLayout.toSameDay(calendar.getYear(), calendar.getMonth() - 1,
				calendar.getDay());
		reloadList(date);
	}

	private OnItemClickListener onItemClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parentview, View arg1,
				int position, long arg3) {
			// position comes from the adapter's rows, and the row's CALENDAR_ID is what the view
			// screen receives.
			if (!list.isEmpty()) {
				Map m = list.get(position);
				view((String) m.get("CALENDAR_ID"));
			}
		}
	};

	private void add() {
		// The edit screen is preset with the field date. That is the last day chosen by a tap, the
		// picker or a month switch, or today after initLayout.
		intent = new Intent(CalendarActivity.this, CalendarEditActivity.class);
		intent.putExtra("date", date);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode and resultCode are ignored. Only the static DATA_CHANGED flag triggers a
		// resync, and the flag is reset so the next return skips the sync unless it is set again.
		// Because the cache is cleared first, a failed sync leaves it empty.
		if (CalendarHelper.DATA_CHANGED) {
			Cache.calendarList.clear();
			syncRemote();
			CalendarHelper.DATA_CHANGED = false;
		}
	}

	/**
	 * Called once from onCreate. A second call would add both entries again.
	 */
	private void getDate() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "calendarAdd");
		map.put("name", "新建");
		mMissionList.add(map);

		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("type", "calendarDelegate");
		map1.put("name", "委托");
		mMissionList.add(map1);
	}

	/**
	 * Callback handed to initAnimation. toActivity routes on the type tag of the chosen menu
	 * entry.
	 */
	private class OptAnimation implements IOptAnimation {
		@Override
		public void toActivity(String tag) {
			// An unknown tag opens nothing, but the closing animation still runs and the overlay
			// is still hidden.
			if (tag.equals("calendarAdd")) {
				add();
			} else if (tag.equals("calendarDelegate")) {
				// 日程委托
				intent = new Intent(activity, CalendarAgentActivity.class);
				startActivityForResult(intent, 1);
			}
			commonTopOptRightBtn.startAnimation(antiopenwiseAm);
			mCanversLayout.setVisibility(View.INVISIBLE);
		}

		@Override
		public void disApear(String tag) {
			disappear();
		}
	}

	private void view(String id) {
		// The view screen receives the calendar id and a pos extra of 1.
		intent = new Intent(CalendarActivity.this, CalendarViewActivity.class);
		intent.putExtra("calendarId", id);
		intent.putExtra("pos", 1);
		startActivityForResult(intent, 1);
	}

	private void syncRemote() {
		// Exceptions thrown while building the params or posting are caught below and produce the
		// same failure toast.
		try {
			AsyncHttpclient.post("/resources/calendar/list",
					client.syncCalendarParams(), new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							progressDialog = CustomProgressDialog.show(
									CalendarActivity.this, "", "数据同步中,请稍候...",
									true);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							throwable.printStackTrace();
							showToast(activity, "数据同步失败!", TOAST_TYPE.INFO,
									Toast.LENGTH_LONG);
							if (progressDialog != null)
								progressDialog.dismiss();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							try {
								resInfo = getResult(responseString);
								// A success code of 0 is required. An AGENT_FLAG of "00Y" turns
								// agent mode on and stores AGENT_ID, and any other or empty value
								// turns it off.
								if (resInfo != null && resInfo.getSuccess() == 0) {
									List<Map<String, String>> ls = resInfo
											.getList("SCHEDULE");
									String agentFlag = resInfo
											.getString("AGENT_FLAG");
									if (!TextUtils.isEmpty(agentFlag)
											&& agentFlag.equals("00Y")) {
										CalendarHelper.AGENT_ID = resInfo
												.getString("AGENT_ID");
										CalendarHelper.CAN_AGENT = true;
									} else {
										CalendarHelper.CAN_AGENT = false;
									}
									// The cache is replaced, not merged, so a missing or empty
									// SCHEDULE list leaves it empty.
									Cache.calendarList.clear();
									if (ls != null && ls.size() > 0)
										for (int i = 0; i < ls.size(); i++)
											Cache.calendarList.add(ls.get(i));
									// schedules is cleared before the calendar moves to today, and
									// then the list is reloaded for today.
									CalendarHelper.schedules.clear();
									mCalendarLayout.toToday();
									reloadList(TimeHelper.getCurrentDate());
								} else {
									showToast(activity, "数据同步失败!",
											TOAST_TYPE.INFO, Toast.LENGTH_LONG);
								}
							} catch (Exception e) {
								e.printStackTrace();
								showToast(activity, e.getMessage(),
										TOAST_TYPE.ALERT, Toast.LENGTH_SHORT);
							} finally {
								// This block runs after any response that reaches onSuccess,
								// including one with a failing success code, so the top bar
								// follows the CAN_AGENT value in force at that moment. onFailure
								// skips this block and leaves the bar as it was.
								if (progressDialog != null)
									progressDialog.dismiss();
								if (CalendarHelper.CAN_AGENT) {
									// In agent mode a second request loads the drawer's agent
									// users and the menu is set up. Without agent rights the
									// drawer is locked closed and its open icon is hidden.
									agentUser();
									commonTopOptRightTv
											.setVisibility(View.GONE);
									commonTopOptRightBtn
											.setVisibility(View.VISIBLE);
									initAnimation(new OptAnimation(),
											mMissionList, "calendar");
								} else {
									commonTopOptRightTv
											.setVisibility(View.VISIBLE);
									commonTopOptRightBtn
											.setVisibility(View.GONE);
									commonTopOptRightTv.setText("新建");
									mPopView.findViewById(R.id.btn_agent)
											.setVisibility(View.INVISIBLE);
								}
								if (!CalendarHelper.CAN_AGENT) {
									mDrawerLayout
											.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
									mDrawerOPenIV.setVisibility(View.GONE);
								}
							}
						}
					}, true);
		} catch (Exception e) {
			e.printStackTrace();
			showToast(activity, "数据同步失败!", TOAST_TYPE.INFO, Toast.LENGTH_LONG);
			if (progressDialog != null)
				progressDialog.dismiss();
		}
	}

	/**
	 * Deletes the schedule whose id the long-press listener stored. The outcome is reported only
	 * by toast, and the list and cache are left as they are.
	 */
	private void deleteRemote() {
		try {
			AsyncHttpclient.post("/resources/calendar/delete",
					client.delete(calendarId), new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							progressDialog = CustomProgressDialog.show(
									activity, "", "数据删除中,请稍候...", true);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							throwable.printStackTrace();
							showToast(activity, "数据删除失败", TOAST_TYPE.INFO,
									Toast.LENGTH_SHORT);
							if (progressDialog != null)
								progressDialog.dismiss();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							try {
								resInfo = getResult(responseString);
								if (resInfo != null && resInfo.getSuccess() == 0) {
									showToast(activity, "数据删除成功！",
											TOAST_TYPE.INFO, Toast.LENGTH_SHORT);
								} else {
									showToast(activity, "数据删除失败", TOAST_TYPE.INFO,
											Toast.LENGTH_SHORT);
								}
							} catch (Exception e) {
								e.printStackTrace();
								showToast(activity, "数据删除失败", TOAST_TYPE.INFO,
										Toast.LENGTH_SHORT);
							} finally {
								if (progressDialog != null)
									progressDialog.dismiss();
							}
						}
					}, true);
		} catch (Exception e) {
			e.printStackTrace();
			showToast(activity, "数据删除失败", TOAST_TYPE.INFO, Toast.LENGTH_SHORT);
			if (progressDialog != null)
				progressDialog.dismiss();
		}
	}

	private OnItemLongClickListener onItemLongClickListerer = new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				int position, long arg3) {
			if (!list.isEmpty()) {
				// The row's position, integer ID and CALENDAR_ID are stored before confirmation is
				// asked for, and delListener then deletes calendarId.
				index = position;
				Map m = list.get(position);
				id = (Integer) m.get("ID");
				calendarId = (String) m.get("CALENDAR_ID");
				mTipDialog = new TipDialog(activity, 0.8, 0.25,
						"您确认要删除该日程吗？", null, null, delListener)
						.getInstance();
			}
			// Returning false reports the long press as not consumed.
			return false;
		}
	};
	/**
	 * Position of the last long-pressed row.
	 */
	private int index;

	private OnClickListener delListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The confirmation dialog is closed before the delete request starts.
			if (mTipDialog != null)
				mTipDialog.dismiss();
			deleteRemote();
		}
	};

	/**
	 * Loads another user's schedules through the same list endpoint, using params built from
	 * agentId. CAN_AGENT and AGENT_ID are not changed here.
	 */
	private void syncAgent(String agentId) {
		try {
			AsyncHttpclient.post("/resources/calendar/list",
					client.syncAgentCalendarParams(agentId),
					new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							progressDialog = CustomProgressDialog.show(
									CalendarActivity.this, "", "代理日程数据同步中,请稍候...",
									true);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							throwable.printStackTrace();
							showToast(activity, "获取数据失败！", TOAST_TYPE.INFO,
									Toast.LENGTH_LONG);
							if (progressDialog != null)
								progressDialog.dismiss();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							try {
								resInfo = getResult(responseString);
								if (resInfo != null && resInfo.getSuccess() == 0) {
									List<Map<String, String>> ls = resInfo
											.getList("SCHEDULE");
									// As in syncRemote, the cache is replaced by the returned rows
									// and the calendar moves to today.
									Cache.calendarList.clear();
									if (ls != null && ls.size() > 0)
										for (int i = 0; i < ls.size(); i++)
											Cache.calendarList.add(ls.get(i));
									CalendarHelper.schedules.clear();
									mCalendarLayout.toToday();
									reloadList(TimeHelper.getCurrentDate());
								} else {
									LogUtils.e("同步日程-查询数据出错:"
											+ resInfo.getMsg());
									showToast(activity, "获取数据失败！",
											TOAST_TYPE.INFO, Toast.LENGTH_LONG);
								}
							} catch (Exception e) {
								e.printStackTrace();
								showToast(activity, "获取数据失败！",
										TOAST_TYPE.INFO, Toast.LENGTH_LONG);
							} finally {
								if (progressDialog != null)
									progressDialog.dismiss();
							}
						}
					}, true);
		} catch (Exception e) {
			e.printStackTrace();
			showToast(activity, "获取数据失败！", TOAST_TYPE.INFO, Toast.LENGTH_LONG);
			if (progressDialog != null)
				progressDialog.dismiss();
		}
	}

	/**
	 * Called from syncRemote's finally block once agent mode is on, after that request's progress
	 * dialog has been dismissed, so this request's dialog takes over the shared progressDialog
	 * field.
	 */
	private void agentUser() {
		try {
			AsyncHttpclient.post("/resources/calendar/agent_list",
					client.getAgentUserParams(), new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							progressDialog = CustomProgressDialog.show(
									activity, "", "正在同步日程代理,请稍候...",
									true);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							throwable.printStackTrace();
							showToast(activity, "日程代理同步失败!", TOAST_TYPE.INFO,
									Toast.LENGTH_LONG);
							if (progressDialog != null)
								progressDialog.dismiss();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							try {
								resInfo = getResult(responseString);
								if (resInfo != null && resInfo.getSuccess() == 0) {
									// The field is replaced by the server list, which may be null.
									// The drawer adapter is rebuilt only when the list has
									// entries, so an empty response removes the previous adapter.
									mAgentUserList = resInfo
											.getList("AGENT_LIST");
									// The same list object is shared through the static
									// CalendarHelper.agentUser.
									CalendarHelper.agentUser = mAgentUserList;
									if (mAgentUserList != null
											&& mAgentUserList.size() > 0) {
										mDrawerListViewAdapter = new CalendarDrawerAdapter(
												activity, mAgentUserList);
										mDrawerListView
												.setAdapter(mDrawerListViewAdapter);
									} else {
										mDrawerListViewAdapter = null;
										mDrawerListView.setAdapter(null);
									}
								} else {
									showToast(activity, "日程代理同步失败!",
											TOAST_TYPE.INFO, Toast.LENGTH_LONG);
								}
							} catch (Exception e) {
								e.printStackTrace();
								showToast(activity, "日程代理同步失败!",
										TOAST_TYPE.INFO, Toast.LENGTH_LONG);
							} finally {
								if (progressDialog != null)
									progressDialog.dismiss();
							}
						}
					}, true);
		} catch (Exception e) {
			e.printStackTrace();
			showToast(activity, "日程代理同步失败!", TOAST_TYPE.INFO, Toast.LENGTH_LONG);
			if (progressDialog != null)
				progressDialog.dismiss();
		}
	}

}
