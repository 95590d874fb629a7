/*
 * Shows one department's duty rota for a single Monday-to-Sunday week: a header with the seven day
 * numbers, then one row per person with seven shift cells. Navigation moves currentDate, stateDate
 * and endDate together, redraws the header and starts GetDutyUnitDataTask. That task loads the
 * duty units for the week, picks the first one and chains into GetDutyTableDataTask, whose result
 * initViewItem turns into rows. The popup lets the user choose another unit, which runs only the
 * table task. The two tasks share isDisplayLoadding so that only one progress dialog shows across
 * the chain.
 */
package com.bribetor.androidnma.activity.rota;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.YwRotaPopwindowAdapter;
import com.bribetor.androidnma.client.DutyClient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows added to content_layout are also recorded in viewList, so every reload removes exactly the
 * rows it added earlier and leaves the header views alone.
 */
public class RotaDeptActivity extends BaseActivity {

	private ImageView triangle,after_month,pre_month,calendar_right_opt;
	private TextView today,back_today,week_text_1,week_text_2,week_text_3,week_text_4,week_text_5,week_text_6,week_text_7;
	private LinearLayout calendar_top,content_layout,week_layout_1,week_layout_2,week_layout_3,week_layout_4,week_layout_5,week_layout_6,week_layout_7;
	
	//弹出filter
	private PopupWindow popupWindow;
	private YwRotaPopwindowAdapter popAdapter;
	private DutyClient dutyClient;
	/**
	 * Indexed by weekNum to label the week in the header; weekNum of 1 gives "一", and index 0
	 * gives an empty label.
	 */
	String array[] = new String[] { "", "一", "二", "三", "四", "五", "六" };
	/**
	 * The dates are yyyy-MM-dd strings, the format getWeekAndDay and initWeekText parse. stateDate
	 * and endDate are the Monday and Sunday sent as the query range, and currentDate is the day
	 * the header is computed from.
	 */
	private String currentDate,stateDate,endDate,dutyUnitId;
	/**
	 * Days are numbered Monday=1 to Sunday=7. weekNumToday and dayNumToday are set once, by
	 * getDayTime, when the activity is created.
	 */
	private int weekNum, dayNum ,weekNumToday, dayNumToday;
	/**
	 * Shared by both tasks. The unit task clears it so a chained table task reuses the dialog that
	 * is already showing, and it is set back to true once loading ends.
	 */
	private boolean isDisplayLoadding = true;
	/**
	 * Keyed "0" to "6" in Monday-to-Sunday order, the index order of dateToWeek's list, which
	 * initWeekText relies on.
	 */
	private Map<String, TextView> dataMap;
	private Map<String, LinearLayout> layoutMap;
	/**
	 * Read by position both by the popup adapter and by its item click, so the list and its index
	 * must stay in step. It keeps its previous contents when a unit fetch fails.
	 */
	private List<Map<String,String>> unitData = new ArrayList<Map<String,String>>();
	
	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView finds the views and builds the maps, initControl attaches listeners to those
		// views, and initData fills them, so the order of these calls matters.
		super.onCreate(savedInstanceState);
		this.activity = this;
		setContentView(R.layout.yw_rota_dept);
		initView();
		initControl();
		initData();
	}

	@SuppressLint("ResourceAsColor")
	private void initView(){
		dutyClient = new DutyClient();
		today = (TextView)findViewById(R.id.today);
		pre_month = (ImageView)findViewById(R.id.pre_month);
		after_month = (ImageView)findViewById(R.id.after_month);
		
		// Two tabs; changeTopBtn marks the second one, for this screen, as selected.
		String str[]=new String[]{"个人排班", "科室排班"};
		initCommonTopOptBar(str, "", false, false);
			changeTopBtn();


			triangle = (ImageView)findViewById(R.id.triangle);
			triangle.setVisibility(View.INVISIBLE);
			calendar_top = (LinearLayout)findViewById(R.id.calendar_top);
			calendar_right_opt = (ImageView)findViewById(R.id.calendar_right_opt);
			back_today = (TextView)findViewById(R.id.back_today);
			week_text_1=(TextView)findViewById(R.id.week_text_1);
			week_text_2=(TextView)findViewById(R.id.week_text_2);
			week_text_3=(TextView)findViewById(R.id.week_text_3);
			week_text_4=(TextView)findViewById(R.id.week_text_4);
			week_text_5=(TextView)findViewById(R.id.week_text_5);
			week_text_6=(TextView)findViewById(R.id.week_text_6);
			week_text_7=(TextView)findViewById(R.id.week_text_7);
			dataMap=new HashMap<String, TextView>();
			dataMap.put("0", week_text_1);
			dataMap.put("1", week_text_2);
			dataMap.put("2", week_text_3);
			dataMap.put("3", week_text_4);
			dataMap.put("4", week_text_5);
			dataMap.put("5", week_text_6);
			dataMap.put("6", week_text_7);
			week_layout_1=(LinearLayout)findViewById(R.id.week_layout_1);
			week_layout_2=(LinearLayout)findViewById(R.id.week_layout_2);
			week_layout_3=(LinearLayout)findViewById(R.id.week_layout_3);
			week_layout_4=(LinearLayout)findViewById(R.id.week_layout_4);
			week_layout_5=(LinearLayout)findViewById(R.id.week_layout_5);
			week_layout_6=(LinearLayout)findViewById(R.id.week_layout_6);
			week_layout_7=(LinearLayout)findViewById(R.id.week_layout_7);
			layoutMap=new HashMap<String, LinearLayout>();
			layoutMap.put("0", week_layout_1);
			layoutMap.put("1", week_layout_2);
			layoutMap.put("2", week_layout_3);
			layoutMap.put("3", week_layout_4);
			layoutMap.put("4", week_layout_5);
			layoutMap.put("5", week_layout_6);
			layoutMap.put("6", week_layout_7);
			content_layout=(LinearLayout)findViewById(R.id.content_layout);
			dataList = new ArrayList<Map<String,String>>();
			viewList = new ArrayList<View>();
			
			// The first tab replaces this screen with RotaCalendarActivity. finish() keeps the two
			// tabs from piling up on the back stack.
			commonTopOptMid1Tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(activity, RotaCalendarActivity.class);
					startActivity(intent);
					finish();
				}
			});
			
		    // The second tab is the screen already showing, so its click does nothing.
		    commonTopOptMid2Tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {			
				}
			});
	}
	
	private void changeTopBtn(){
		commonTopOptMid2Tv.setTextColor(getResources().getColor(R.color.main_line_select_color));
		commonTopOptMid2View.setVisibility(View.VISIBLE);
		commonTopOptMid1Tv.setTextColor(getResources().getColor(R.color.black));
		commonTopOptMid1View.setVisibility(View.GONE);
	}
	
	private void initControl(){
		// Moves back one week. The rows are removed first so the new week's rows are not drawn
		// under the old ones. All three dates shift by seven days, so stateDate and endDate stay a
		// Monday–Sunday pair.
		pre_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				for (View view : viewList) {
					content_layout.removeView(view);
				}
				viewList.clear();
				currentDate = TimeHelper.addDay(currentDate, -7);
				stateDate = TimeHelper.addDay(stateDate, -7);
				endDate = TimeHelper.addDay(endDate, -7);
				getWeekAndDay(currentDate);
				today.setText(lineDate(currentDate,array[weekNum]));
				initWeekText(currentDate);
				new GetDutyUnitDataTask().execute("");
			}
		});
		
		// Moves forward one week, with the same steps as the previous-week handler. The unit task
		// then resets dutyUnitId to the first unit of the new week.
		after_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				for (View view : viewList) {
					content_layout.removeView(view);
				}
				viewList.clear();
				currentDate = TimeHelper.addDay(currentDate, 7);
				stateDate = TimeHelper.addDay(stateDate, 7);
				endDate = TimeHelper.addDay(endDate, 7);
				getWeekAndDay(currentDate);
				today.setText(lineDate(currentDate,array[weekNum]));
				initWeekText(currentDate);
				new GetDutyUnitDataTask().execute("");
			}
		});
		
		// Returns to the current week by recomputing all three dates from the clock instead of
		// shifting them.
		back_today.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				for (View view : viewList) {
					content_layout.removeView(view);
				}
				viewList.clear();
				currentDate = TimeHelper.getCurrentDate();
				stateDate = TimeHelper.getMondayOFWeek();
				endDate = TimeHelper.getSundayOFWeek();
				getWeekAndDay(currentDate);
				today.setText(lineDate(currentDate,array[weekNum]));
				initWeekText(currentDate);
				new GetDutyUnitDataTask().execute("");
			}
		});
		
		calendar_right_opt.setOnClickListener(onRightOptClickListener);
		}
	 
	/**
	 * Builds a new popup on each click from the current unitData, so it lists the units of the
	 * week last loaded.
	 */
	private View.OnClickListener onRightOptClickListener = new View.OnClickListener() {
		@Override
		@SuppressLint("ClickableViewAccessibility")
		public void onClick(View v) {
			View popupWindow_view = getLayoutInflater().inflate(R.layout.yw_rota_popupwindow, null, false);
			ListView listView = (ListView) popupWindow_view.findViewById(R.id.listView);
			popAdapter=new YwRotaPopwindowAdapter(activity, unitData);
			listView.setAdapter(popAdapter);
			// 创建一个PopuWidow对象
			popupWindow = new PopupWindow(popupWindow_view, 240,ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setAnimationStyle(R.style.AnimationFade);
			// 显示三角形
			triangle.setVisibility(View.VISIBLE);
			// 获取屏幕宽度
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
			// showAsDropDown offsets from the anchor's left edge. On a 1080-pixel-wide display the
			// offset is 1080 - 240 = 840, which puts the popup's right edge at the screen edge
			// when calendar_top starts at the left edge.
			int xPos = windowManager.getDefaultDisplay().getWidth()- popupWindow.getWidth(); 
			popupWindow.showAsDropDown(calendar_top, xPos, 0);
			// Choosing a unit closes the popup and reloads only the table for the same week.
			// isDisplayLoadding is true at this point, so the table task shows its own dialog.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
						triangle.setVisibility(View.INVISIBLE);
						popupWindow = null;
				    }
					dutyUnitId = unitData.get(arg2).get("DUTY_UNIT_ID");
					for (View view : viewList) {
						content_layout.removeView(view);
					}
					viewList.clear();
					new GetDutyTableDataTask().execute("");
				}
		    });
			// A touch the list does not consume closes the popup and hides the triangle. Returning
			// false leaves the event unconsumed.
			popupWindow_view.setOnTouchListener( new View.OnTouchListener() { 
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
						triangle.setVisibility(View.INVISIBLE);
						popupWindow = null;
			        }
					return false;
				} }); 
		}
	};
	
	
	/**
	 * getDayTime runs first so that weekNumToday and dayNumToday are ready before any rows are
	 * drawn.
	 */
	private void initData(){
		getDayTime();
		currentDate = TimeHelper.getCurrentDate();
		stateDate = TimeHelper.getMondayOFWeek();
		endDate = TimeHelper.getSundayOFWeek();
		getWeekAndDay(currentDate);
        today.setText(lineDate(currentDate,array[weekNum]));
		initWeekText(currentDate);
		new GetDutyUnitDataTask().execute("");
	}
	
	
	/**
	 * Replaced by each successful table fetch and emptied after rendering, so a failed fetch draws
	 * no rows.
	 */
	private List<Map<String,String>> dataList;
    private List<View> viewList;
    @SuppressLint("InflateParams")
	private void initViewItem(){
    	// Each entry is one person: a name under "doctor_name" and seven cells under "week_rang_1"
    	// to "week_rang_7", Monday first.
    	if (dataList!=null && dataList.size()>0) {
    		for (Map<String, String> rangMap : dataList) {
    			View view = LayoutInflater.from(activity).inflate(R.layout.yw_rota_dept_item, null);
    			TextView doctor_name = (TextView)view.findViewById(R.id.doctor_name);
    			TextView week_rang_1 = (TextView)view.findViewById(R.id.week_rang_1);
    			TextView week_rang_2 = (TextView)view.findViewById(R.id.week_rang_2);
    			TextView week_rang_3 = (TextView)view.findViewById(R.id.week_rang_3);
    			TextView week_rang_4 = (TextView)view.findViewById(R.id.week_rang_4);
    			TextView week_rang_5 = (TextView)view.findViewById(R.id.week_rang_5);
    			TextView week_rang_6 = (TextView)view.findViewById(R.id.week_rang_6);
    			TextView week_rang_7 = (TextView)view.findViewById(R.id.week_rang_7);
    			
    			doctor_name.setText(rangMap.get("doctor_name"));
    			// substring(0, 7) is the yyyy-MM part. When the month and the week number both
    			// equal today's, the displayed week is today's week, so today's column is
    			// highlighted.
    			String str1 = currentDate.substring(0, 7);
    			String str2 = TimeHelper.getCurrentDate().substring(0, 7);
    			if (str1.equals(str2) && weekNum==weekNumToday) {
    				week_rang_1.setText(rangMap.get("week_rang_1"));
    				week_rang_2.setText(rangMap.get("week_rang_2"));
    				week_rang_3.setText(rangMap.get("week_rang_3"));
    				week_rang_4.setText(rangMap.get("week_rang_4"));
    				week_rang_5.setText(rangMap.get("week_rang_5"));
    				week_rang_6.setText(rangMap.get("week_rang_6"));
    				week_rang_7.setText(rangMap.get("week_rang_7"));
    				// Each column from 1 to 7 is compared with dayNumToday; the matching column
    				// gets itemGroundColor and the others the normal background.
    				if (dayNumToday==1) {
    					week_rang_1.setBackgroundColor(getResources().getColor(R.color.itemGroundColor));
					} else {
						week_rang_1.setBackgroundColor(getResources().getColor(R.color.mainlineGroundColor));
					}
    				if (dayNumToday==2) {
    					week_rang_2.setBackgroundColor(getResources().getColor(R.color.itemGroundColor));
					} else {
						week_rang_2.setBackgroundColor(getResources().getColor(R.color.mainlineGroundColor));
					}
    				if (dayNumToday==3) {
    					week_rang_3.setBackgroundColor(getResources().getColor(R.color.itemGroundColor));
					} else {
						week_rang_3.setBackgroundColor(getResources().getColor(R.color.mainlineGroundColor));
					}
    				if (dayNumToday==4) {
    					week_rang_4.setBackgroundColor(getResources().getColor(R.color.itemGroundColor));
					} else {
						week_rang_4.setBackgroundColor(getResources().getColor(R.color.mainlineGroundColor));
					}
    				if (dayNumToday==5) {
    					week_rang_5.setBackgroundColor(getResources().getColor(R.color.itemGroundColor));
					} else {
						week_rang_5.setBackgroundColor(getResources().getColor(R.color.mainlineGroundColor));
					}
    				if (dayNumToday==6) {
    					week_rang_6.setBackgroundColor(getResources().getColor(R.color.itemGroundColor));
					} else {
						week_rang_6.setBackgroundColor(getResources().getColor(R.color.mainlineGroundColor));
					}
    				if (dayNumToday==7) {
    					week_rang_7.setBackgroundColor(getResources().getColor(R.color.itemGroundColor));
					} else {
						week_rang_7.setBackgroundColor(getResources().getColor(R.color.mainlineGroundColor));
					} 
				} else {
					// A week other than today's shows the same text with no highlighted column.
					week_rang_1.setText(rangMap.get("week_rang_1"));
  				    week_rang_2.setText(rangMap.get("week_rang_2"));
	    			week_rang_3.setText(rangMap.get("week_rang_3"));
	    			week_rang_4.setText(rangMap.get("week_rang_4"));
	    			week_rang_5.setText(rangMap.get("week_rang_5"));
	    			week_rang_6.setText(rangMap.get("week_rang_6"));
	    			week_rang_7.setText(rangMap.get("week_rang_7"));
  				    
  				    week_rang_1.setBackgroundColor(getResources().getColor(R.color.mainlineGroundColor));
  				    week_rang_2.setBackgroundColor(getResources().getColor(R.color.mainlineGroundColor));
  				    week_rang_3.setBackgroundColor(getResources().getColor(R.color.mainlineGroundColor));
  				    week_rang_4.setBackgroundColor(getResources().getColor(R.color.mainlineGroundColor));
  				    week_rang_5.setBackgroundColor(getResources().getColor(R.color.mainlineGroundColor));
  				    week_rang_6.setBackgroundColor(getResources().getColor(R.color.mainlineGroundColor));
  				    week_rang_7.setBackgroundColor(getResources().getColor(R.color.mainlineGroundColor));
				}
    			// Recorded in viewList so the next reload can remove this row.
    			viewList.add(view);
    			content_layout.addView(view);
			}
    		// The data is cleared once drawn, so a later call with no new fetch adds no duplicate
    		// rows.
    		dataList.clear();
		}
	}
	 
	
    @SuppressLint("SimpleDateFormat")
	private void getWeekAndDay(String dates){
		try {
			SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd");
			Date date = sdfs.parse(dates);
			Calendar calendar = Calendar.getInstance(); 
			calendar.setTime(date); 
			weekNum =(calendar.get(Calendar.WEEK_OF_MONTH));
			dayNum = (calendar.get(Calendar.DAY_OF_WEEK));
			// Moving Sunday back by one week gives it the same week number as the Monday before
			// it, when the calendar starts weeks on Sunday.
			if (dayNum==1) {
				dayNum =7;
				weekNum -=1;
			} else {
				dayNum =dayNum -1;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
    
    /**
     * The same conversion as getWeekAndDay, applied to the current clock time instead of a parsed
     * string.
     */
    private void getDayTime(){
    	Calendar calendar = Calendar.getInstance(); 
    	weekNumToday =(calendar.get(Calendar.WEEK_OF_MONTH));
    	dayNumToday = (calendar.get(Calendar.DAY_OF_WEEK));
		if (dayNumToday==1) {
			dayNumToday =7;
			weekNumToday -=1;
		} else {
			dayNumToday =dayNumToday -1;
		}
    }
    
    /**
     * Returns the first seven characters (year and month) followed by the week label; a label of
     * "三" gives year-month + " 第三周".
     */
    private String lineDate(String curYearAndMonth, String weeks) {
		return curYearAndMonth.substring(0, 7) + " "
				+ "第" + weeks  + "周" + "";
	}
    
    /**
     * Fills the seven header cells with two-digit day numbers, and gives the cell whose full date
     * equals today its own background color. A parse error leaves the header unchanged.
     */
    @SuppressLint("SimpleDateFormat")
	private void initWeekText(String dateString){
    	try {
    		String todayDate = TimeHelper.getCurrentDate();
			SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd");
			Date currentdate = sdfs.parse(dateString);
			SimpleDateFormat sdf = new SimpleDateFormat("dd");
			List<Date> dayList = dateToWeek(currentdate);
			for (int i = 0; i < dayList.size(); i++) {
				dataMap.get(String.valueOf(i)).setText(sdf.format(dayList.get(i)));
				// The full yyyy-MM-dd date is compared, not the day number alone, so the same day
				// number in another month is not marked.
				if (sdfs.format(dayList.get(i)).equals(todayDate)) {
					layoutMap.get(String.valueOf(i)).setBackgroundColor(getResources().getColor(R.color.yypaibanBackGroundColor));
				} else {
					layoutMap.get(String.valueOf(i)).setBackgroundColor(getResources().getColor(R.color.topGroundColor));
				}	
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	
    }
    /**
     * Returns seven Dates from Monday to Sunday of mdate's week, in order, each at mdate's time of
     * day.
     */
    public List<Date> dateToWeek(Date mdate) {  
        // Date.getDay() returns Sunday=0..Saturday=6, and a Sunday is counted as 7. Subtracting
        // that many days lands on the Sunday before the Monday of mdate's week. For example, a
        // Wednesday has b=3, so the result is the preceding Sunday.
        int b = mdate.getDay() == 0 ? 7 : mdate.getDay();  
        List<Date> list = new ArrayList<Date>();
        Date fdate;  
        // The millisecond arithmetic stays within int range. The largest product is 7 * 86,400,000
        // = 604,800,000, both here and in the loop.
        Long fTime = mdate.getTime() - b * 24 * 3600000;  
        for (int a = 1; a <= 7; a++) {  
            fdate = new Date();  
            fdate.setTime(fTime + (a * 24 * 3600000));  
            // The loop adds a days to the Sunday before the Monday, so a=1 is Monday and a=7 is
            // Sunday. Inserting at index a - 1 simply appends.
            list.add(a - 1, fdate);  
        }  
        return list;
    }
    
    /**
	 * 获取排班单元列表
	 * */
	private class GetDutyUnitDataTask extends AsyncTask<String, Integer, Boolean> {
		
		/**
		 * Always shows the dialog and clears isDisplayLoadding, because this task always leads
		 * into the table fetch or dismisses the dialog itself.
		 */
		@Override
		protected void onPreExecute() {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			progressDialog = CustomProgressDialog.show(activity, "", "正在获取数据,请稍候...", true);
			isDisplayLoadding = false;
		}
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				msg = "";
				// A success code of 0 is taken as success. Any other code, or a null response,
				// returns false with msg left empty.
				resInfo = dutyClient.getDutyUnitByDept(Cache.SID, "", stateDate, endDate);
				
				if (resInfo != null && resInfo.getSuccess() == 0) {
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
				if (result) {
					// On failure unitData is left as it was, so the finally block may chain using
					// units from an earlier week.
					unitData = resInfo.getList("UNIT_LIST");
				} 
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "排班单元获取失败!", Constants.TOAST_TYPE.ALERT, 1);
			} finally {
				// The finally block runs on both success and failure. With units available, the
				// first unit is chosen and the table task keeps the dialog open; without any, the
				// chain ends here.
				if(unitData.size() > 0 ){
					dutyUnitId = unitData.get(0).get("DUTY_UNIT_ID");
					new GetDutyTableDataTask().execute("");
				}else{
					if (progressDialog != null) {
						progressDialog.dismiss();
		            }
					isDisplayLoadding = true;
				}

			}
		}
	}
	/**
	 * 获取人员排班数据
	 * */
	private class GetDutyTableDataTask extends AsyncTask<String, Integer, Boolean> {
		
		@Override
		protected void onPreExecute() {
			// Shows its own dialog only when it was not started by the unit task. A chained run
			// reuses the dialog that is already showing.
			if (isDisplayLoadding) {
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
				// The query is for the chosen unit over the same Monday-to-Sunday range as the
				// unit list.
				resInfo = dutyClient.getDutyTableByDept(Cache.SID, dutyUnitId, stateDate , endDate );
				if (resInfo != null && resInfo.getSuccess() == 0) {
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
				if (result) {
					// The old list is cleared before the reference is replaced.
					dataList.clear();
					dataList = resInfo.getList("UNIT_LIST");
				} 
			} catch (Exception e) {
				e.printStackTrace();
				showToast(activity, "获取数据失败!", Constants.TOAST_TYPE.ALERT, 1);
			} finally {
				if (progressDialog != null) {
					progressDialog.dismiss();
	            }
				// Setting the flag back to true lets a later unit choice from the popup show its
				// own dialog.
				isDisplayLoadding = true;
				// initViewItem runs even after a failure; dataList was emptied by the last render,
				// so no rows appear.
				initViewItem();
			}
		}
	}
}
