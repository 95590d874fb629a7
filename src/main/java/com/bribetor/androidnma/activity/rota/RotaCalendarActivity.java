/*
 * Shows a month calendar of duty rotas for the chosen duty unit, with a list below it of the duty
 * types and staff for a tapped day. On start it builds the views, draws a grid for the current
 * week's Monday, and loads the duty units; the first unit then triggers loading that unit's duty
 * table for the shown "yyyy-MM" month. Month changes (arrows, swipes, the today button) update
 * calStartDate and the month fields, then reload the table; each ViewFlipper animation end
 * rebuilds the single grid from calStartDate and tableData. Tapping a day filters tableData into
 * the bottom list, and tapping a list row opens a detail screen.
 */
package com.bribetor.androidnma.activity.rota;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.CalendarAdapter;
import com.bribetor.androidnma.adapter.YwRotaCalendarButtomAdapter;
import com.bribetor.androidnma.adapter.YwRotaPopwindowAdapter;
import com.bribetor.androidnma.client.CalendarClient;
import com.bribetor.androidnma.client.DutyClient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.calendar.CalendarGridView;
import com.bribetor.util.Cache;
import com.bribetor.util.CalendarUtil;
import com.bribetor.util.Constants;
import com.bribetor.util.NumberHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RotaCalendarActivity extends BaseActivity implements OnTouchListener{    
	/** 本地消息 */
	private static final String MESSAGE="msg";
	/**滑动事件识别*/
	GestureDetector mGesture = null;
	
	private ViewFlipper viewFlipper;
	private CalendarAdapter currentGridAdapter;
	private GridView currentGridView;
	/** 加载数据是否显示loading */
	private boolean isDisplayLoadding=true;
	
	/**
	 * Shared by all four slide animations, so every flip ends by replacing the flipper's only
	 * child with a freshly built grid.
	 */
	Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			createGirdView();
		}
	};
	
	private ImageView preMonth;
	private ImageView afterMonth;
	private TextView today;
	private TextView backToday;
	private String date;
	private String strToday = "";
	/**
	 * Date the grid adapter is built from; month navigation moves it to day 1 of the shown month.
	 */
	private Calendar calStartDate = Calendar.getInstance();
    
	/**
	 * Zero-based like Calendar.MONTH (0 = January), kept in step with mMonthViewCurrentYear.
	 */
	private int mMonthViewCurrentMonth = 0;
	private int mMonthViewCurrentYear = 0;
	private int iFirstDayOfWeek = Calendar.MONDAY;
	
	/**
	 * Raw tableData rows behind the bottom list, in the order getListData adds them, so a list
	 * position indexes its row.
	 */
	private List<Map> list = new ArrayList<Map>();
	private List<Map> alllist = new ArrayList<Map>();

	/**
	 * Duty unit rows, each read by its DUTY_UNIT_ID key; replaced whole when units load.
	 */
	private List<Map<String, String>> unitData = new ArrayList<Map<String, String>>();
	/**
	 * Duty table rows for the shown month and unit, read by DUTY_DATE, DUTY_TYPE_NAME,
	 * SCHEDUING_PERSONN_NAME and DUTY_DESCRIPTION.
	 */
	private List<Map<String, String>> tableData = new ArrayList<Map<String, String>>();

	private Button mTodayBtn;//返回当天的button
	private LinearLayout calendar_top; // 身份选择排班选中标志在那一段时间的布局
	private ImageView rightOpt;
	private View mSeperatorLine;
	private ImageView triangle;
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;

	private YwRotaCalendarButtomAdapter mAdapter;//底部展示列表的适配器
	private YwRotaPopwindowAdapter popAdapter;
	/**
	 * Grid position of the highlighted day; -1 means no cell is highlighted yet.
	 */
	private int prepos = -1;
	private Button anButton;//按年排班显示
	private Button bnButton;////按月排班显示
	private PopupWindow popupWindow;
	
	// 当前选择的排班单元ID
	private String dutyUnitId = "";
	@SuppressWarnings("rawtypes")
	private DutyClient dutyClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = this;
		dutyClient = new DutyClient();
		// run() is called directly rather than start(), so the body executes synchronously on the
		// calling thread and any exception is only printed.
		new Thread(){
			@Override
			public void run() {
				super.run();
				try{
					setContentView(R.layout.yw_rota_calendar);
					mGesture = new GestureDetector(activity, new GestureListener());
					initView();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}.run();
	}
	//调用 initView()方法 初始化页面变量
	private void initView() throws Exception {
		initCommonTopOptBar(new String[]{"个人排班","科室排班"},"",true,false);		
		// Marks the personal-rota tab as the selected one.
		changeTopBtn();
		
		this.calendar_top = (LinearLayout)findViewById(R.id.calendar_top);
		
		this.triangle = (ImageView)findViewById(R.id.triangle);
		this.triangle.setVisibility(View.INVISIBLE);
		this.today = (TextView) findViewById(R.id.today);
		this.backToday = (TextView) findViewById(R.id.back_today);
		this.rightOpt = (ImageView) findViewById(R.id.calendar_right_opt);//右上角弹出全部排班单元的按钮
		

		viewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper);
		this.preMonth = (ImageView)this.findViewById(R.id.pre_month);
		this.afterMonth = (ImageView)this.findViewById(R.id.after_month);
		this.preMonth.setOnClickListener(onPreMonthClickListener);
		this.afterMonth.setOnClickListener(onNextMonthClickListener);
		//点击今天
		this.backToday.setOnClickListener(onTodayClickListener);
		//右上角的三角形床
		this.rightOpt.setOnClickListener(onRightOptClickListener);
		
		
		date = TimeHelper.getCurrentDate();
		// Later overwritten in place by reloadList, which clears this list before each fill.
		list = CalendarClient.queryByDayList(date);
		this.mSeperatorLine = findViewById(R.id.list_speperator_view);
		listView = (ListView)findViewById(R.id.calendar_list_view);
		
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.yw_slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.yw_slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.yw_slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this, R.anim.yw_slide_right_out);
		
		slideLeftIn.setAnimationListener(animationListener);
		slideLeftOut.setAnimationListener(animationListener);
		slideRightIn.setAnimationListener(animationListener);
		slideRightOut.setAnimationListener(animationListener);
		
		popAdapter = new YwRotaPopwindowAdapter(activity, unitData);
		// Must come before createGirdView, since it sets strToday, the month fields and
		// calStartDate that the grid and the first requests use.
		updateStartDateForMonth();
		createGirdView();
		// Unit loading comes first; its completion picks the first unit and starts the table load.
		new GetDutyUnitDataTask().execute("");
		//个人排班
		commonTopOptMid1Tv.setOnClickListener(new OnClickListener() {
			// Already on the personal rota, so this tab does nothing.
			public void onClick(View v) {
			}
		});
		//科室排班
		commonTopOptMid2Tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches to the department rota and closes this screen.
				intent=new Intent(activity,RotaDeptActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
	
	private void changeTopBtn(){
		commonTopOptMid1Tv.setTextColor(getResources().getColor(R.color.main_line_select_color));
		commonTopOptMid1View.setVisibility(View.VISIBLE);
		commonTopOptMid2Tv.setTextColor(getResources().getColor(R.color.black));
		commonTopOptMid2View.setVisibility(View.GONE);
	}
	//牵涉到日历的今一天
	private void updateStartDateForMonth() {
		// Captured before calStartDate is moved back, so the month fields stay on the current
		// month even when the week's Monday lies in the previous month.
		mMonthViewCurrentMonth = this.calStartDate.get(Calendar.MONTH);
		mMonthViewCurrentYear = this.calStartDate.get(Calendar.YEAR);
		
        this.strToday = ((calStartDate.get(Calendar.YEAR)) + "-"
                + NumberHelper.LeftPad_Tow_Zero((calStartDate.get(Calendar.MONTH) + 1)));
        this.today.setText(this.strToday);
		
		int iDay = 0;
		int iFirstDayOfWeek = Calendar.MONDAY;
		int iStartDay = iFirstDayOfWeek;
		if (iStartDay == Calendar.MONDAY) {
			// Days back to Monday: a Wednesday (DAY_OF_WEEK 4) gives 4 - 2 = 2; a Sunday (1) gives
			// -1, which is mapped to 6.
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;       
			if (iDay < 0)
				iDay = 6;
		}

		if (iStartDay == Calendar.SUNDAY){			
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			if (iDay < 0) 
				iDay = 6;
		}						
		// A negative add on DAY_OF_WEEK moves the date back whole days, rolling into the previous
		// month when needed.
		this.calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
	}	
	
	private void createGirdView(){
		// strToday is set by updateStartDateForMonth before the first call, so normally the month
		// fields supply the label.
		if(StringHelper.isBlank(strToday)){
			strToday = ((TimeHelper.getCurrentYear()) + "-"
					+ (TimeHelper.getCurrentMonth()));
		}else{
			strToday = (mMonthViewCurrentYear) + "-"
	                + NumberHelper.LeftPad_Tow_Zero((mMonthViewCurrentMonth + 1));
		}
		today.setText(strToday);
		
		// A new grid and adapter each time, so the cells reflect the current tableData and
		// calStartDate.
		currentGridView = new CalendarGridView(this.activity);
		currentGridAdapter = new CalendarAdapter(this.activity, calStartDate , tableData);
		currentGridView.setAdapter(currentGridAdapter);
		
		currentGridView.setOnTouchListener(this);
		currentGridView.setSelector(new ColorDrawable(0));
		
		// Keeps the flipper at one child; showNext and showPrevious therefore only animate and
		// never move to another month's grid.
		if (viewFlipper.getChildCount() != 0) {
			viewFlipper.removeAllViews();
		}
		viewFlipper.addView(currentGridView);
	}
	//向后翻，日历全部往生移动
	private void setPrevViewItem() {
		// Wraps January back to December of the previous year: month 0 of 2024 becomes month 11 of
		// 2023.
		mMonthViewCurrentMonth--;
		if (mMonthViewCurrentMonth == -1) {
			mMonthViewCurrentMonth = 11;
			mMonthViewCurrentYear--;
		}
		// Day is set to 1 before month and year, so the resolved date is the first of the target
		// month whatever the day was.
		calStartDate.set(Calendar.DATE, 1);
		calStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, mMonthViewCurrentYear);
		
		loadDutydata();
    }
	//向前翻，日历全部往左移动
	private void setNextViewItem() {
		// Wraps December forward: month 11 of 2024 becomes month 0 of 2025.
		mMonthViewCurrentMonth++;
		if (mMonthViewCurrentMonth == 12) {
			mMonthViewCurrentMonth = 0;
			mMonthViewCurrentYear++;
		}
		calStartDate.set(Calendar.DATE, 1);
		calStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, mMonthViewCurrentYear);
		
		loadDutydata();
	}
	//点击今天，日历直接回到本月，并且条目是当天排班
	private void setToday(){
		// Uses the month fields the caller has already set to today's month.
		calStartDate.set(Calendar.DATE, 1);
		calStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, mMonthViewCurrentYear);
		
		loadDutydata();
	}
	
	private OnClickListener onPreMonthClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			viewFlipper.setInAnimation(slideRightIn);
			viewFlipper.setOutAnimation(slideRightOut);
			// The animation's end rebuilds the grid; setPrevViewItem then moves the date and
			// starts the reload.
			viewFlipper.showPrevious();
			setPrevViewItem();
		}
	};

	private OnClickListener onNextMonthClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			viewFlipper.setInAnimation(slideLeftIn);
			viewFlipper.setOutAnimation(slideLeftOut);
			viewFlipper.showNext();
			setNextViewItem();
		}
	};

	private OnClickListener onTodayClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// TimeHelper gives a one-based month, so "03" parses to 3 and becomes index 2 below.
			int toMonth = Integer.parseInt(TimeHelper.getCurrentMonth());
			int toYear  = Integer.parseInt(TimeHelper.getCurrentYear());
			
			if(toMonth < mMonthViewCurrentYear){
				viewFlipper.setInAnimation(slideLeftIn);
				viewFlipper.setOutAnimation(slideLeftOut);
			}else{
				viewFlipper.setInAnimation(slideRightIn);
				viewFlipper.setOutAnimation(slideRightOut);
			}
			mMonthViewCurrentMonth = toMonth - 1;
			mMonthViewCurrentYear  = toYear;
			
			// These animations are set last, so they are the ones showNext uses.
			viewFlipper.setInAnimation(slideLeftIn);
			viewFlipper.setOutAnimation(slideLeftOut);
			viewFlipper.showNext();
			setToday();
			
			new GetDutyTableDataTask().execute("");
		}
	};

	private OnClickListener onBnButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			intent=new Intent(RotaCalendarActivity.this.activity,RotaDeptActivity.class);
			startActivity(intent);
			finish();
		}
	};
	
	private OnClickListener onRightOptClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Builds a new popup, adapter and list on each tap, using the unit rows loaded so far.
			View popupWindow_view = getLayoutInflater().inflate(R.layout.yw_rota_popupwindow, null, false);
			ListView listView = (ListView)popupWindow_view.findViewById(R.id.listView);
			popAdapter = new YwRotaPopwindowAdapter(activity, unitData);
			listView.setAdapter(popAdapter);
			
			// 240 pixels wide and focusable; the x offset of display width minus that width places
			// it at the right edge under the top bar.
			popupWindow = new PopupWindow(popupWindow_view, 240, FrameLayout.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setAnimationStyle(R.style.AnimationFade);
			triangle.setVisibility(View.VISIBLE);
			WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			int xPos = wm.getDefaultDisplay().getWidth()-popupWindow.getWidth();
			popupWindow.showAsDropDown(calendar_top,xPos,0);
		
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					if(popupWindow!= null&&popupWindow.isShowing())
					{
						popupWindow.dismiss();
						triangle.setVisibility(View.INVISIBLE);
						popupWindow = null;
					}
					// Empties the bottom list before the new unit's table arrives.
					reloadList("");
					// 设置选择的排班单元ID
					dutyUnitId = unitData.get(arg2).get("DUTY_UNIT_ID");
					
					// 查询条目列表
					new GetDutyTableDataTask().execute("");
				}
			});
			// Any touch on the popup closes it; returning false leaves the event unconsumed.
			popupWindow_view.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(popupWindow!= null&&popupWindow.isShowing())
					{
						popupWindow.dismiss();
						triangle.setVisibility(View.INVISIBLE);
						popupWindow = null;
					}
					return false;
				}
			});
		}
	};
	//底部列表点击事件
	private OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		//parentview 即calendar_list_view
		@Override
		public void onItemClick(AdapterView<?> parentview, View view, int position,long id) {
			// An empty list means no day's rows are shown, so the tap is ignored.
			if(!list.isEmpty()){
				Map m = list.get(position);
				// Passes the row's type name and description to the detail screen.
				view((String)m.get("DUTY_TYPE_NAME"),(String)m.get("DUTY_DESCRIPTION"));
			}
			
		}
	};
	
	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
			try {
				// right to left swipe
				if (e1.getX() - e2.getX() > 30) {
					viewFlipper.setInAnimation(slideLeftIn);
					viewFlipper.setOutAnimation(slideLeftOut);
					viewFlipper.showNext();
					setNextViewItem();
					return true;
				} else if (e1.getX() - e2.getX() < -30) {
					viewFlipper.setInAnimation(slideRightIn);
					viewFlipper.setOutAnimation(slideRightOut);
					viewFlipper.showPrevious();
					setPrevViewItem();
					return true;
				}
			} catch (Exception e) {
			}
			return false;
		}
		
		//点击事件
		public boolean onSingleTapUp(MotionEvent e) {
			// Only cells tagged with a Date are days; others are ignored.
			int pos = currentGridView.pointToPosition((int) e.getX(), (int) e.getY());
			@SuppressWarnings("deprecation")
			View view=currentGridView.getChildAt(pos);
			if(view==null||view.getTag()==null)
				return false;
			// Highlights the tapped cell and resets the previously highlighted one to the touched
			// colour.
			view.setBackgroundResource(R.color.rota_orange_color);
			if(prepos!=-1){
				currentGridView.getChildAt(prepos).setBackgroundResource(R.color.calendar_touched_cell);
			}
			prepos = pos;
			Date date = (Date) view.getTag();
			Calendar calSelected = Calendar.getInstance();
			calSelected.setTime(date);
			intent = new Intent();
			// The Intent is only built here and not started.
			intent.putExtra("DATE", CalendarUtil.getDay(calSelected));
			// Filters tableData to the tapped day and refreshes the bottom list.
			reloadList(CalendarUtil.getDay(calSelected));
			
			return false;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}

	public boolean onTouch(View v, MotionEvent event) {
		// The grid's touch listener, so swipes and taps on the grid reach the gesture detector.
		return mGesture.onTouchEvent(event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isTrue = false;
		// Only the first back press (repeat count 0) closes with RESULT_CANCELED; other keys
		// return false without reaching the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
	            && event.getRepeatCount() == 0) {
			activity.setResult(RESULT_CANCELED);
			activity.finish();
			return true;
		}
		return isTrue;
	}

	//条目的详细页面
	private void view(String type,String discription){
		intent = new Intent(this,RotaCalendarViewActivity.class);
		intent.putExtra("TYPE",type);
		intent.putExtra("DESCRIPTION",discription);
		// Starts the detail screen for a result with request code 1.
		intent.putExtra("pos",1);
		startActivityForResult(intent,1);
	}
		 
	private void reloadList(String date){
		// Cleared first because getListData appends to it.
		list.clear();
		try {
			//获取排班类型列表
			List<Map<String, Object>> rolist = getListData(date);
			//获取排班类型对应的经办人列表
			List<Map<String, Object>> sourceList = getData(rolist);
			// rolist gives one row per duty type for the day; sourceList gives the staff rows
			// matched to those types.
			mAdapter = new YwRotaCalendarButtomAdapter(activity, rolist, sourceList);
			listView.setAdapter(mAdapter);
			listView.setOnItemClickListener(this.onItemClickListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void loadDutydata(){
		// An empty date matches only rows whose DUTY_DATE is the empty string, so the list is
		// usually emptied until a day is tapped.
		reloadList("");
		// The request month, e.g. "2024-03", built from calStartDate after it was set to day 1 of
		// the new month.
		strToday = (calStartDate.get(Calendar.YEAR)) + "-"
                + NumberHelper.LeftPad_Tow_Zero((calStartDate.get(Calendar.MONTH) + 1));
		new GetDutyTableDataTask().execute("");
	}
	
	//获取排班经办人的列表
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private List<Map<String, Object>> getData(List<Map<String, Object>> rolist){
		List<Map<String, Object>> sourceList = new ArrayList<Map<String, Object>>();
		Map<String,Object> tempMap = new HashMap<String,Object>();
			// Gives one entry per table row whose date and type appear in rolist, in tableData
			// order; rows with no type name are skipped.
			for(Map map : tableData) {
				for(int i=0;i<rolist.size();i++){
					if(map.get("DUTY_TYPE_NAME")==null){
						continue;
					}
					// Rows in rolist are already unique per date and type, so at most one matches;
					// break stops once it is found.
					if(map.get("DUTY_DATE").equals(rolist.get(i).get("DUTY_DATE"))&&map.get("DUTY_TYPE_NAME").equals(rolist.get(i).get("DUTY_TYPE"))){	
							HashMap<String, Object> tempHashMap = new HashMap<String, Object>();
							tempHashMap.put("ItemName", map.get("SCHEDUING_PERSONN_NAME"));
							tempHashMap.put("ItemType", map.get("DUTY_TYPE_NAME"));
							sourceList.add(tempHashMap);
							break;
					}
				}
		}
		return sourceList;
	}
	
	//获取排班列表
	@SuppressWarnings("rawtypes")
	private List<Map<String, Object>> getListData(String date){
		
		List<Map<String, Object>> rolist = new ArrayList<Map<String, Object>>();
		Map tempMap = new HashMap();
		String dutyTypes = "";
		  // Keeps the first row of each duty type on the given date; dutyTypes is a comma-joined
		  // record of type names already taken.
		  for(Map<String,String> map :this.tableData) {
			if(!dutyTypes.contains(StringHelper.convertToString(map.get("DUTY_TYPE_NAME")))
					&&date.equals(map.get("DUTY_DATE"))){
				HashMap<String, Object> tempHashMap = new HashMap<String, Object>();
				// Missing type names are converted by StringHelper before being stored and
				// compared.
				tempHashMap.put("DUTY_TYPE", StringHelper.convertToString(map.get("DUTY_TYPE_NAME")));
				tempHashMap.put("DUTY_DATE", date);
				rolist.add(tempHashMap);
				// Stored in the same order as rolist so bottom-list positions line up.
				list.add(map);//底部列表点击时据此查看该排班类型
				dutyTypes+=StringHelper.convertToString(map.get("DUTY_TYPE_NAME"))+",";
			}
		}
		return rolist;
	}
	
	// 获取排班日历表
	private class GetDutyTableDataTask extends AsyncTask<String, Integer, Boolean> {
		
		@Override
		protected void onPreExecute() {
			// Replaces any open dialog so at most one is showing.
			if(isDisplayLoadding){
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				progressDialog = CustomProgressDialog.show(activity, "", "正在获取数据,请稍候...", true);
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				msg = "";	
				
				// Runs off the UI thread and writes the shared resInfo and msg fields.
				resInfo = dutyClient.getDutyTable(strToday, dutyUnitId);
				// A success code of 0 is the only case that returns true.
				if(resInfo!=null && resInfo.getSuccess()==0) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg = "获取数据失败!";
				return false;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if(result) {
					// Replaced only on success; a failed request leaves the previous month's rows.
					tableData = resInfo.getList("UNIT_LIST");
					
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity,"获取数据失败!",Constants.TOAST_TYPE.ALERT,1);
			}finally {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Always flips, so the animation's end rebuilds the grid with whatever tableData
				// now holds.
				viewFlipper.setInAnimation(slideLeftIn);
				viewFlipper.setOutAnimation(slideLeftOut);
				viewFlipper.showNext();
				// Resets calStartDate to day 1 of the shown month for the next rebuild.
				calStartDate.set(Calendar.DATE, 1);
				calStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth);
				calStartDate.set(Calendar.YEAR, mMonthViewCurrentYear);
				
			}
		}
	}	
	
	// 获取排班单元
	private class GetDutyUnitDataTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			if(isDisplayLoadding){
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				progressDialog = CustomProgressDialog.show(activity, "", "正在获取数据,请稍候...", true);
				// Cleared after the first dialog, so later tasks skip their dialog.
				isDisplayLoadding = false;
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				msg = "";	
				
				// Queries units for the cached session id and the shown month.
				resInfo = dutyClient.getDutyUnit(Cache.SID, strToday);
				if(resInfo!=null && resInfo.getSuccess()==0) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg = "排班单元获取失败!";
				return false;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if(result) {
					
					unitData = resInfo.getList("UNIT_LIST");
					
					
					
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity,"排班单元获取失败!",Constants.TOAST_TYPE.ALERT,1);
			}finally {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// With no units, no table is requested; a failed load keeps the earlier list, at
				// first empty.
				if(unitData.size()>0) {
					// Picks the first unit by default, the same value the popup sets when a unit
					// is chosen.
					dutyUnitId = unitData.get(0).get("DUTY_UNIT_ID");
					new GetDutyTableDataTask().execute("");
				}
			}
		}
	}	
	
	
	  
}
