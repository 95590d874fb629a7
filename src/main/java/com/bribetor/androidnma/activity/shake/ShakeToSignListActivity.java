/*
 * Shows a user's shake sign records in one of two modes, held in strGetDataType. The "sign" mode
 * fetches a month of daily rows into a pull-to-refresh list. Any other mode fetches one day's
 * entries and draws them as a vertical timeline inside a scroll view. The top bar's two tabs call
 * bottomBtnPressed, which sets the mode, keeps or resets the search date, rebuilds the month or
 * day picker popup and starts GetPersonSignAsync; that task reads the mode and date fields on a
 * worker thread, then refills the shared list on the UI thread. Tapping a sign row jumps to that
 * day's timeline, and back returns to the sign month.
 */
package com.bribetor.androidnma.activity.shake;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;
import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.AttendenceAdapter;
import com.bribetor.androidnma.client.ShakeClient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ShakeToSignListActivity extends BaseActivity
{
	/**
	 * Created anew on each successful sign-mode fetch and bound to list; attendance mode only
	 * notifies it so its old rows disappear.
	 */
	private AttendenceAdapter attendenceAdapter;
	/**
	 * Rows for whichever mode is active; the adapter and updateUI both read it, so every fetch
	 * clears it before refilling.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Raw rows of the last successful fetch; the task's finally block checks its size to set the
	 * empty view, so after a failed fetch it still holds the earlier result.
	 */
	List<Map<String, String>> listResult = new ArrayList<Map<String, String>>();
	/**
	 * Month granularity for searchSignDate; the zero-padded fixed width lets String.compareTo
	 * order months correctly.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
	/**
	 * Day granularity for searchAttendanceDate and for parsing SIGN_DATE in dayForWeek.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	private ShakeClient client = new ShakeClient();
	/**
	 * Only "sign" is tested for; any other value takes the attendance branches.
	 */
	private String strGetDataType = "attendance"; // 表示签到时展示签到还是考勤数据
	private LinearLayout shakeSub, shakeRefresh;
	private TextView shake_verticalTv;
	private FrameLayout mFrameLayout;
	/**
	 * Month searched in sign mode, as yyyy-MM.
	 */
	private String searchSignDate;
	/**
	 * Day searched in attendance mode, as yyyy-MM-dd; a sign-row tap overwrites it with that row's
	 * date.
	 */
	private String searchAttendanceDate;
	/**
	 * Replaced on each tab switch so its picker type matches the mode.
	 */
	private TimePopupWindow pwStartTime;
	/**
	 * True only while sign mode is active; gates the list's item click.
	 */
	private boolean isAddance = false;
	/**
	 * Set by a row tap so bottomBtnPressed(1) keeps the tapped day instead of today; cleared right
	 * after.
	 */
	private boolean isfromAddtence = false;
	/**
	 * Makes the next task's onPreExecute show the progress dialog; the task clears it, so one set
	 * shows the dialog for one fetch only.
	 */
	private boolean isDisplayLoadding = false;
	private ScrollView scrollView;
	// 日期选择控件
	DatePickerDialog mDialog;
	Calendar calendar;
	private LayoutInflater inflater;
	private Dialog dialog;

	private TextView titleTextView;
	private TextView detailTypeTextView;
	private TextView detailDesTextView;
	private TextView detailTimeTextView;
	private TextView detailTimeTextView222;
	private ImageView mStateImageView;
	private Button cancelButton;
	private Button searchButton2;
	private EditText searchDateEditText;
	private ImageButton searchDateImageButton;
	private AlertDialog.Builder builder;
	private String msg;
	public LinearLayout shake_LL, shake_desc_LL;
	public TextView shake_desc_lin_view, shake_month, shake_day, shake_time,
			shake_location;
	public TextView app_shake_middle_line_ll;
	private LinearLayout shake_sign_nodata;

	/**
	 * Opens the time popup anchored to the bottom with a y offset of minus half the screen height,
	 * and gives it that same half-height.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Calendar cal = Calendar.getInstance();
			Date date;
			if (!TextUtils.isEmpty(cal.getTime().toString()))
			{
				date = cal.getTime();
			} else
			{
				date = new Date();
			}
			Display display = getWindowManager().getDefaultDisplay();
			int w = (int) (display.getWidth() * 0.5);
			int h = (int) (display.getHeight() * 0.5);
			pwStartTime.showAtLocation(commonTopOptRightTv, Gravity.BOTTOM, 0, -h, date);
			pwStartTime.setHeight(h);
			pwStartTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener()
			{
				@Override
				public void onTimeSelect(Date date)
				{
					if (strGetDataType.equals("sign"))
					{
					}
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shake_to_sign_list_layout);
		activity = this;

		// The caller decides whether the first fetch shows a progress dialog.
		this.isDisplayLoadding = this.getIntent().getBooleanExtra("isDisplayLoadding", false);
		
		// Both views must be bound before init, because init starts the task and execute runs
		// onPreExecute at once, which hides mListViewNoDataLL.
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		mListViewNoDataLL = (LinearLayout) findViewById(R.id.listview_nodata);
		init();

		// 设置下拉刷新,加载更多文字
		ILoadingLayout startLabels = mPullToRefreshListView
				.getLoadingLayoutProxy(true, false);

		// The (true, false) proxy is the header pulled from the start and (false, true) the footer
		// pulled from the end, so each gets its own label.
		ILoadingLayout endLabels = mPullToRefreshListView
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新...");
		startLabels.setPullLabel("松手刷新...");

		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
				{
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView)
					{
						// Records the refresh time as the last-updated label, then refetches with
						// the current mode and date; no dialog appears unless isDisplayLoadding
						// was set.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// Do work to refresh the list here.
						new GetPersonSignAsync().execute("");
					}
				});
		
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
					// Acts only in sign mode; positions are shifted by one, so arg2 - 1 indexes
					// list.
					if(isAddance)
					{
						if (StringHelper.isNotBlank(list.get(arg2 - 1).get("SIGN_DATE").toString()))
						{
							
							searchAttendanceDate=list.get(arg2-1).get("SIGN_DATE").toString().toString();
							// SIGN_DATE was stored as yyyy-MM-dd plus two spaces and a weekday, so
							// the first ten characters recover the plain date.
							searchAttendanceDate=searchAttendanceDate.substring(0,10);
							isfromAddtence=true;
						}
						// Marks the timeline as reached from the sign list, so back and the next
						// tab-2 switch keep searchSignDate.
						bifFormSignList=true;
						isAddance=false;
						commonTopOptMid1View.setVisibility(View.VISIBLE);
						commonTopOptMid2View.setVisibility(View.GONE);
						commonTopOptMid1Tv.setTextColor(getResources().getColor(R.color.main_line_select_color));
						commonTopOptMid2Tv.setTextColor(getResources().getColor(R.color.black));
						//更新顶部导航信息并切换到所选日期的考勤数据
						bottomBtnPressed(1);				
					}
			}
		});
	}

	/**
	 * Sets up the top bar, picker popup, view references and today's default dates, then starts
	 * the first fetch.
	 */
	private void init()
	{
		initCommonTopOptBar(new String[]
		{ "我的签到", "我的考勤" }, "搜索", true, false);

		// Called from onCreate while strGetDataType still holds its initial value, so the
		// day-level popup is built here.
		if (strGetDataType.equals("sign"))
		{
			pwStartTime = new TimePopupWindow(ShakeToSignListActivity.this,
					TimePopupWindow.Type.YEAR_MONTH);
		} else
		{
			pwStartTime = new TimePopupWindow(ShakeToSignListActivity.this,
					TimePopupWindow.Type.YEAR_MONTH_DAY);
		}
		// 设置初始化选中样式
		commonTopOptMid1View.setVisibility(View.VISIBLE);
		shakeSub = (LinearLayout) findViewById(R.id.shake_sub_linerLayout);
		shakeRefresh = (LinearLayout) findViewById(R.id.shake_list_middle);
		scrollView = (ScrollView) findViewById(R.id.shake_scroll);
		shake_verticalTv = (TextView) findViewById(R.id.app_shake_vertical_ll);
		shake_sign_nodata = (LinearLayout) findViewById(R.id.shake_nodata);
		mFrameLayout = (FrameLayout) findViewById(R.id.shake_fl);
		calendar = Calendar.getInstance(Locale.CHINA);
		// Both search dates default to today, at month and day granularity.
		searchSignDate = sdf.format(new Date());
		searchAttendanceDate = format.format(new Date());

		this.inflater = LayoutInflater.from(activity);
		commonTopOptRightTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Calendar cal=Calendar.getInstance();
				Date date;
				if(!TextUtils.isEmpty(cal.getTime().toString())){
					date=cal.getTime();
				}else{
					date=new Date();
				}
				// The popup is half the screen tall and anchored at the bottom, shifted up by that
				// same height.
				Display display = getWindowManager().getDefaultDisplay();
				int w = (int) (display.getWidth() * 0.5);
				int h = (int) (display.getHeight() * 0.5);
				// 时间选择
				pwStartTime.showAtLocation(commonTopOptRightTv,
						Gravity.BOTTOM, 0, -h, date);
				pwStartTime.setHeight(h);
				pwStartTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener()
				{
					@Override
					public void onTimeSelect(Date date)
					{
						if (strGetDataType.equals("sign"))
						{
							// The month string is compared with the current month: a later month
							// compares greater and is rejected with a toast, while an earlier or
							// equal one clears the list and refetches with the dialog.
							searchSignDate = sdf.format(date).toString();
							if (searchSignDate.compareTo(sdf.format(new Date())) > 0)
							{
								showToast(activity, "开始日期不能大于当前月份!", Constants.TOAST_TYPE.INFO, 0);
							} else
							{
								list.clear();
								isDisplayLoadding = true;
								new GetPersonSignAsync().execute("");
							}
						} else
						{
							// Same check at day granularity against today.
							searchAttendanceDate = format.format(date).toString();
							try
							{
								Date datet = format.parse(searchAttendanceDate);
							} catch (ParseException e)
							{												
								e.printStackTrace();
							}
							if (searchAttendanceDate.compareTo(format.format(new Date())) > 0)
							{
								showToast(activity, "开始日期不能大于当前日期!", Constants.TOAST_TYPE.INFO, 0);
							} else
							{
								list.clear();
								isDisplayLoadding = true;
								new GetPersonSignAsync().execute("");
							}
						}
					}
				});

			}
		});
		// The first fetch uses the initial mode and today's date.
		new GetPersonSignAsync().execute("");
		isAddance = false;
	}

	// 切换考勤(1)与签到(2)数据
	private void bottomBtnPressed(int id)
	{
		// Every switch shows the progress dialog. id 1 selects attendance and id 2 sign; other
		// values only rebuild the popup.
		isDisplayLoadding = true;
		if (id == 1)
		{
			isAddance = false;
			strGetDataType = "attendance";
			list.clear();
			// Keeps a day chosen from a sign row; otherwise resets to today.
			if (!isfromAddtence)
			{
				searchAttendanceDate = format.format(new Date());
			}
			isfromAddtence = false;
			// The list is hidden before the fetch so stale sign rows do not show while the
			// timeline loads.
			mPullToRefreshListView.setVisibility(View.GONE);
			new GetPersonSignAsync().execute("");

		} else if (id == 2)
		{
			isAddance = true;
			
			strGetDataType = "sign";
			list.clear();				
			// When returning from a tapped row the earlier month stays; otherwise it resets to the
			// current month. The flag is cleared after execute, once the month is already set.
			if(!bifFormSignList)
			{
				searchSignDate = sdf.format(new Date());	
			}
			new GetPersonSignAsync().execute("");
			bifFormSignList = false;	
		}
		// Recreates the popup so sign mode picks year and month and attendance picks a full date.
		if (strGetDataType.equals("sign"))
		{
			pwStartTime = new TimePopupWindow(ShakeToSignListActivity.this,TimePopupWindow.Type.YEAR_MONTH);

		} else
		{
			pwStartTime = new TimePopupWindow(ShakeToSignListActivity.this,TimePopupWindow.Type.YEAR_MONTH_DAY);
		}
	}

	/**
	 * True after a sign row opened the timeline.
	 */
	private Boolean bifFormSignList=false;
	@Override
	public void onBackPressed()
	{
		// Back from that timeline returns to the sign month instead of closing the activity.
		if (bifFormSignList)
		{
			bottomBtnPressed(2);
		} else
		{
			activity.finish();
		}
	}

	/**
	 * 单击事件
	 **/
	@Override
	public void forClick(View view)
	{
		// Each tab first moves the underline and highlight colour, then switches mode.
		switch (view.getId())
		{
		case R.id.common_top_opt_panel_mid1_tv:
			commonTopOptMid1View.setVisibility(View.VISIBLE);
			commonTopOptMid2View.setVisibility(View.GONE);
			commonTopOptMid1Tv.setTextColor(getResources().getColor(R.color.main_line_select_color));
			commonTopOptMid2Tv.setTextColor(getResources().getColor(R.color.black));
			bottomBtnPressed(1);
			break;
		case R.id.common_top_opt_panel_mid2_tv:
			commonTopOptMid1View.setVisibility(View.GONE);
			commonTopOptMid2View.setVisibility(View.VISIBLE);
			commonTopOptMid1Tv.setTextColor(getResources().getColor(R.color.black));
			commonTopOptMid2Tv.setTextColor(getResources().getColor(R.color.main_line_select_color));
			bottomBtnPressed(2);
			break;

		}
	}

	/**
	 * 设置时间选择器，设置下拉菜单
	 */
	private void setDate()
	{
		// Opens a date dialog at today's date; in sign mode it hides one inner field by walking
		// the picker's child layout (first child, its first child, then index 2) and titles the
		// dialog with year and month only.
		calendar = Calendar.getInstance(Locale.CHINA);
		mDialog = new CustomerDatePickerDialog(ShakeToSignListActivity.this, dateSetListener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));

		mDialog.show();
		if (strGetDataType.equals("sign"))
		{
			DatePicker dp = findDatePicker((ViewGroup) mDialog.getWindow().getDecorView());
			if (dp != null)
			{
				// 隐藏date
				((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2)
						.setVisibility(View.GONE);
			}
			// Calendar.MONTH is zero-based, hence the + 1.
			mDialog.setTitle(calendar.get(Calendar.YEAR) + "年"
					+ (calendar.get(Calendar.MONTH) + 1) + "月");
		}
	}

	// 日期选择完成后更新输入框
	private void updateEditText()
	{
		// Writes the picked date into the mode's search field at its granularity and shows it in
		// searchDateEditText.
		if (strGetDataType.equals("sign"))
		{
			searchSignDate = sdf.format(calendar.getTime());
			searchDateEditText.setText(searchSignDate);
		} else
		{
			searchAttendanceDate = format.format(calendar.getTime());
			searchDateEditText.setText(searchAttendanceDate);
		}

	}

	/**
	 * 日期控件的事件
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
	{

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			// Stores the picked fields in calendar; updateEditText then formats it.
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateEditText();
		}
	};

	class CustomerDatePickerDialog extends DatePickerDialog
	{
		public CustomerDatePickerDialog(Context context,
				DatePickerDialog.OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth)
		{
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day)
		{
			super.onDateChanged(view, year, month, day);
			// Keeps the month-only title in sign mode as the spinners move; month is zero-based
			// here too.
			if (strGetDataType.equals("sign"))
			{
				mDialog.setTitle(year + "年" + (month + 1) + "月");
			}
		}
	}

	private DatePicker findDatePicker(ViewGroup group)
	{
		if (group != null)
		{
			// Depth-first search returning the first DatePicker in child order; returns null when
			// group is null or none is found.
			for (int i = 0, j = group.getChildCount(); i < j; i++)
			{
				View child = group.getChildAt(i);
				if (child instanceof DatePicker)
				{
					return (DatePicker) child;
				} else if (child instanceof ViewGroup)
				{
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	private class GetPersonSignAsync extends AsyncTask<String, Integer, Boolean>
	{
		@Override
		protected void onPreExecute()
		{
			// Runs on the UI thread as soon as execute is called.
			mListViewNoDataLL.setVisibility(View.GONE);
			if(isDisplayLoadding)
			{
				// Any earlier dialog is dismissed before a new one replaces it, and the flag is
				// cleared so later refreshes stay silent.
				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}
				progressDialog = CustomProgressDialog.show(activity, "", "正在获取数据,请稍候...", true);
				isDisplayLoadding=false;
			}
		}

		@Override
		protected Boolean doInBackground(String... params)
		{
			try
			{
				// Mode and date fields are read on the worker thread, so they hold whatever values
				// they have when this runs.
				if (strGetDataType.equals("sign"))
				{
					resInfo = client.getShakeList(searchSignDate);
				} else
				{
					resInfo = client.getSignList(searchAttendanceDate);
				}
				// Success means a response exists and its getSuccess() is 0; any other value, or
				// an exception, returns false and onPostExecute shows a failure toast.
				if (resInfo != null && resInfo.getSuccess() == 0)
				{
					return true;
				} else
				{
					return false;
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				msg = "获取个人签到数据失败!";
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			try
			{
				if (result)
				{
					if (strGetDataType.equals("sign"))
					{
						// Sign mode hides the timeline views and shows the pull-to-refresh list.
						scrollView.setVisibility(View.GONE);
						shake_verticalTv.setVisibility(View.GONE);
						shake_sign_nodata.setVisibility(View.GONE);
						shakeRefresh.setVisibility(View.VISIBLE);
						mPullToRefreshListView.setVisibility(View.VISIBLE);
						mFrameLayout.setVisibility(View.GONE);

						listResult = resInfo.getList("SHAKETOSIGN_LIST");
						list.clear();
						Map<String, Object> map = null;
						String signDate = "";
						Calendar c = new GregorianCalendar();
						for (Map<String, String> result0 : listResult)
						{
							map = new HashMap<String, Object>();
							// A missing SIGN_DATE becomes an empty string; dayForWeek cannot parse
							// that, so the exception reaches the catch below, which shows the
							// failure toast with the list only partly built.
							signDate = result0.get("SIGN_DATE") ==null ? "":result0.get("SIGN_DATE").toString();
							String week = dayForWeek(signDate);
							map.put("SIGN_DATE", signDate+"  "+week);
							map.put("M_SIGNESC_IN",result0.get("M_SIGNESC_IN"));
							map.put("M_SIGNESC_OUT",result0.get("M_SIGNESC_OUT"));
							map.put("A_SIGNESC_IN",result0.get("A_SIGNESC_IN"));
							map.put("A_SIGNESC_OUT",result0.get("A_SIGNESC_OUT"));
							list.add(map);
						}
						attendenceAdapter = new AttendenceAdapter(activity,list);
						mPullToRefreshListView.setAdapter(attendenceAdapter);
					} else
					{
						// list is shared with the sign adapter, so it is emptied and the adapter
						// notified before it is refilled with timeline rows.
						list.clear();
						if(attendenceAdapter!=null)
						{
							attendenceAdapter.notifyDataSetChanged();
						}
						shakeRefresh.setVisibility(View.GONE);
						scrollView.setVisibility(View.VISIBLE);
						shake_verticalTv.setVisibility(View.VISIBLE);
						mPullToRefreshListView.setVisibility(View.GONE);
						mFrameLayout.setVisibility(View.VISIBLE);
						
						listResult = resInfo.getList("SHAKETOINFO_LIST");
						Map<String, Object> map = null;
						for (Map<String, String> result0 : listResult)
						{
							map = new HashMap<String, Object>();
							map.put("INFO_TIME", result0.get("INFO_TIME"));
							map.put("INFO_ADDRESS", result0.get("INFO_ADDRESS"));
							list.add(map);
						}
						updateUI();	
					}
				} else
				{
					showToast(activity, "获取数据失败!", Constants.TOAST_TYPE.INFO, 0);
				}
			} catch (Exception el)
			{
				el.printStackTrace();
				showToast(activity, "获取数据失败!", Constants.TOAST_TYPE.INFO, 0);
			} finally
			{
				// Runs on success and failure: dismisses the dialog, ends the refresh spinner and
				// sets the empty view when listResult has no rows.
				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}
				mPullToRefreshListView.onRefreshComplete();
				if(listResult.size()<1)
				{
					mPullToRefreshListView.setEmptyView(mListViewNoDataLL);
				}
				// An empty pageNextNum allows pulling from the start only; otherwise both
				// directions are enabled.
				if(pageNextNum.equals(""))
				{
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}else
				{
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
			}
		}

		// 判断是星期几
		public String dayForWeek(String pTime) throws Exception
		{
			String week = "";
			Calendar cal = Calendar.getInstance();
			// Expects the text to begin with yyyy-MM-dd; parse throws ParseException otherwise,
			// and the caller passes it on.
			cal.setTime(format.parse(pTime));
			// Calendar counts Sunday as 1 through Saturday as 7; this moves Sunday to 7 and shifts
			// the others down by one, so 1 to 7 run Monday to Sunday. For example Wednesday, 4,
			// becomes 3 and maps to 星期三, while Monday, 2, becomes 1 and falls to the default.
			int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
			if (dayOfWeek == 1)
			{
				dayOfWeek += 6;
			} else
			{
				dayOfWeek -= 1;
			}
			switch (dayOfWeek)
			{
			case 2:
				week = "星期二";
				break;
			case 3:
				week = "星期三";
				break;
			case 4:
				week = "星期四";
				break;
			case 5:
				week = "星期五";
				break;
			case 6:
				week = "星期六";
				break;
			case 7:
				week = "星期日";
				break;
			default:
				week = "星期一";
				break;
			}
			return week;
		};
		
		/**
		 * 更新UI
		 */
		private void updateUI()
		{
			// Rebuilds the timeline from scratch. With entries it inflates list.size() + 1 rows:
			// row 0 is a header showing only the first entry's month and day, and row i shows
			// entry i - 1. For example, three entries give four rows, with the first entry in both
			// the header and the first detail row.
			shakeSub.removeAllViews();
			if (list.size() > 0)
			{
				for (int i = 0; i < list.size() + 1; i++)
				{

					// Each pass overwrites the public view fields with the row being built, so
					// after the loop they refer to the last row.
					View v = inflater.inflate(R.layout.shake_sign_fllows, null);

					// 表单内容
					shake_LL = (LinearLayout) v.findViewById(R.id.shake_ll);
					shake_month = (TextView) v.findViewById(R.id.shake_month);
					shake_day = (TextView) v.findViewById(R.id.shake_day);
					shake_time = (TextView)v.findViewById(R.id.shake_time);
					shake_location = (TextView)v.findViewById(R.id.shake_location);
					shake_desc_LL = (LinearLayout)v.findViewById(R.id.shake_desc_ll);

					shake_desc_lin_view = (TextView) v.findViewById(R.id.shake_desc_lin_view);
					app_shake_middle_line_ll = (TextView) v.findViewById(R.id.app_shake_middle_line_ll);
					shake_sign_nodata.setVisibility(View.GONE);
					String SHAKETOINFO_ID, SHAKETOINFO_DATE;
					if (i == 0)
					{
						// INFO_TIME is cut by position: characters 0 to 7 give yyyy-MM, 8 to 10
						// the day, and from 10 to the end the time part with its leading
						// separator.
						SHAKETOINFO_ID = list.get(i).get("INFO_TIME").toString().substring(0, 7);
						SHAKETOINFO_DATE = list.get(i).get("INFO_TIME").toString().substring(8, 10);
						shake_LL.setVisibility(View.VISIBLE);
						shake_month.setText(SHAKETOINFO_ID);
						shake_day.setText(SHAKETOINFO_DATE);
						shake_desc_LL.setVisibility(View.GONE);
						shake_desc_lin_view.setVisibility(View.GONE);
						app_shake_middle_line_ll.setVisibility(View.GONE);
						shakeSub.addView(v);

					} 
					else
					{
						SHAKETOINFO_ID = list.get(i-1).get("INFO_TIME").toString().substring(0, 7);
						SHAKETOINFO_DATE = list.get(i-1).get("INFO_TIME").toString().substring(8, 10);
						String SHAKETOINFO_TIME = list.get(i-1).get("INFO_TIME").toString().substring(10, list.get(i-1).get("INFO_TIME").toString().length());
						shake_month.setText(SHAKETOINFO_ID);
						shake_day.setText(SHAKETOINFO_DATE);
						shake_time.setText(SHAKETOINFO_TIME);
						shake_location.setText((CharSequence) list.get(i-1).get("INFO_ADDRESS").toString());
						shake_desc_LL.setVisibility(View.VISIBLE);
						shake_desc_lin_view.setVisibility(View.VISIBLE);
						shakeSub.addView(v);
					}
				}
			} else
			{
				// No entries: hide the vertical line and show the no-data panel.
				list.clear();
				shake_verticalTv.setVisibility(View.GONE);
				shake_sign_nodata.setVisibility(View.VISIBLE);
			}
		}		
	}

}
