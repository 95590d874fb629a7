/*
 * Shows a month calendar with one day's punch records split into two tabs: attendance records
 * (layoutType 0) and outing records (layoutType 1). Picking a day, tapping the today button or
 * moving by a month builds a zero-padded date and passes it to getDataOfSomeDay. That method
 * updates the weekday label and posts the date to the attendance list endpoint. On success it
 * replaces both static lists and installs a fresh MyAdapter, which reads whichever list layoutType
 * selects. handleDate and getDate work out the target date of a month step, using the last day of
 * the target month when the current day does not exist there.
 */
package com.bribetor.androidnma.activity.shake;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.ShakeClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.Orientation;
import com.bribetor.components.TimelineView;
import com.bribetor.components.calendar.CalendarCell;
import com.bribetor.components.calendar.CalendarLayout;
import com.bribetor.components.calendar.CalendarView;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Registers itself on the CalendarLayout as the day-click listener in init; onMonthChanged only
 * refreshes the year/month header.
 */
public class AttendanceCalendarActivity extends BaseActivity implements CalendarView.OnMonthChangeListener, CalendarLayout.OnDayClickListener {

    private TextView mDateTv, mTodayTv, mDateWeekTv, mAttendanceTv, mOutTv,
            mNoDataTv;
    private ImageView mPreMonthIv, mNextMonthIv;

    private Orientation mOrientation;
    private CalendarLayout mCalendarView;
    private CalendarView mView;
    /**
     * Builds the request parameters that getDataOfSomeDay posts for a given date string.
     */
    private ShakeClient mClient = new ShakeClient();

    private ListView mListView;

    /**
     * Both lists are reassigned, not cleared, on each successful load, so MyAdapter must read
     * these fields on every call instead of caching a reference.
     */
    public static List<Map<String, String>> mListAttendanceData = new ArrayList<Map<String, String>>(); // 考勤数据源
    public static List<Map<String, String>> mListOutData = new ArrayList<Map<String, String>>(); // 外出数据源
    private int layoutType = 0; // layoutType = 0 考勤记录 layoutType = 1 外出记录

    private ImageView mUnderlineView; // 标签下划线
    private MyAdapter mAdapter;

    /**
     * Scratch calendar reused by every getDate call; its fields are overwritten each time, so no
     * state carries between calls.
     */
    private Calendar mCalendar = Calendar.getInstance();

    /**
     * Sizes the underline to one tab's width and serves as the left margin that moves it under the
     * second tab.
     */
    private int halfScreenWidth; //对半分后的宽度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_view);
        // The activity field is the context used later by the adapter inflation, the progress
        // dialog and the detail Intent, so it must be set before init runs.
        activity = this;
        init();
        // 初始化之后加载当天的信息
        getDataOfSomeDay(TimeHelper.getCurrentDate());
    }

    /**
     * 初始化
     */
    private void init() {
        // The only checked exception is the weekday parse below; if it throws, the list view,
        // empty view and first switchLayout after it are skipped.
        try {
            initCommonTopOptBar(new String[]{"打卡记录"}, 
                                null,
                                false,
                                false);
            mCalendarView = (CalendarLayout) findViewById(R.id.attendance_view_calendar_view);
            mCalendarView.setDayClickListener(this); // 设置日期点击监听事件
            mView = mCalendarView.getMainView(); // mView是当前要展示的月份下的日历,用来设置当前展示的月份，获取当前的年月

            mDateTv = (TextView) findViewById(R.id.attendance_view_date_tv);
            // getMonth is shown as returned, without padding; the same values are later parsed
            // with a one-based "yyyy-M-d" pattern, so the month is treated as one-based here.
            mDateTv.setText(mView.getYear() + " 年 " + mView.getMonth() + " 月");

            mTodayTv = (TextView) findViewById(R.id.attendance_view_today_tv);
            mTodayTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCalendarView.toToday(); // 跳转到今天
                    mDateTv.setText(mCalendarView.getMainView().getYear() + " 年 " + mCalendarView.getMainView().getMonth() + " 月");
                    // Pads month and day to two digits, so 2024, 3, 5 becomes "2024-03-05".
                    String date = mCalendarView.getMainView().getYear() + "-" + (mCalendarView.getMainView().getMonth() > 9 ? mCalendarView.getMainView().getMonth() : "0" + mCalendarView.getMainView().getMonth()) + "-" + (mCalendarView.getMainView().getDay() > 9 ? mCalendarView.getMainView().getDay() : "0" + mCalendarView.getMainView().getDay());
                    getDataOfSomeDay(date);
                }
            });

            mPreMonthIv = (ImageView) findViewById(R.id.attendance_view_pre_month_iv);
            mNextMonthIv = (ImageView) findViewById(R.id.attendance_view_next_month_iv);

            mPreMonthIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCalendarView.toPreMonth(); // 跳转到上个月
                    mDateTv.setText(mCalendarView.getMainView().getYear() + " 年 " + mCalendarView.getMainView().getMonth() + " 月");
                    // handleDate treats the touched cell's values as the date before the step and
                    // shifts them back one month; for example, a touched 2024-03-31 becomes
                    // "2024-02-29".
                    String date = handleDate(mCalendarView.getMainView().getmTouchedCell().getYear(),
                                             mCalendarView.getMainView().getmTouchedCell().getMonth(),
                                             mCalendarView.getMainView().getmTouchedCell().getDayOfMonth(),
                                             -1);
                    getDataOfSomeDay(date);
                }
            });

            mNextMonthIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCalendarView.toNextMonth(); // 跳转到下个月
                    mDateTv.setText(mCalendarView.getMainView().getYear() + " 年 " + mCalendarView.getMainView().getMonth() + " 月");
                    // Same as the previous-month handler with index 1; for example, a touched
                    // 2024-01-31 becomes "2024-02-29" and 2024-12-15 becomes "2025-01-15".
                    String date = handleDate(mCalendarView.getMainView().getmTouchedCell().getYear(),
                                             mCalendarView.getMainView().getmTouchedCell().getMonth(),
                                             mCalendarView.getMainView().getmTouchedCell().getDayOfMonth(),
                                             1);
                    getDataOfSomeDay(date);
                }
            });

            // Integer halving, so on an odd screen width the two halves are one pixel short of the
            // full width.
            halfScreenWidth = AndroidHelper.getScreenWidth(this) / 2;

            mUnderlineView = (ImageView) findViewById(R.id.attendance_view_view);
            ViewGroup.LayoutParams params = mUnderlineView.getLayoutParams();
            params.width = halfScreenWidth;
            mUnderlineView.setLayoutParams(params);

            mAttendanceTv = (TextView) findViewById(R.id.attendance_view_attendance_tv);
            mOutTv = (TextView) findViewById(R.id.attendance_view_out_tv);

            mAttendanceTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutType = 0;
                    switchLayout();
                }
            });

            mOutTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutType = 1;
                    switchLayout();
                }
            });

            mDateWeekTv = (TextView) findViewById(R.id.attendance_view_date_week_tv);
            // "yyyy-M-d" accepts both unpadded and zero-padded parts, so the raw ints from the
            // calendar parse directly.
            Date date = new SimpleDateFormat("yyyy-M-d").parse(mView.getYear() + "-" + mView.getMonth() + "-" + mView.getDay());
            // E gives the weekday name in the device's default locale, after the two-digit month
            // and day.
            mDateWeekTv.setText(new SimpleDateFormat("MM月dd日" + "  " + "E").format(date));

            mListView = (ListView) findViewById(R.id.attendance_view_listview);
            mNoDataTv = (TextView) findViewById(R.id.attendance_view_nodata_tv);
            // When getCount returns 0, the ListView hides itself and shows the no-data text
            // instead.
            mListView.setEmptyView(mNoDataTv);

            // Applies the initial tab (attendance), sets the tab colours and underline position,
            // and attaches the first, empty adapter.
            switchLayout();

        } catch (ParseException e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * ListView展示的内容
     */
    private void initListView() {
        // A new adapter is created on every tab switch and every data load, which makes the
        // ListView rebuild its rows from the current layoutType and lists.
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only outing rows open the detail screen; attendance rows ignore clicks.
                if (layoutType == 1) {
                    Map<String, String> map = mListOutData.get(position);
                    String aid = map.get("ATTENDANCE_ID");
                    String time = map.get("INFO_TIME");
                    intent = new Intent(activity, AttendanceDetailActivity.class);
                    intent.putExtra("id", aid);
                    CalendarCell cell = mView.getmTouchedCell();
                    // Joins the touched cell's padded date with the row's INFO_TIME, giving
                    // "2024-03-05 " followed by that time for a cell of 2024/3/5.
                    intent.putExtra("date", cell.getYear() + "-" + (cell.getMonth() > 9 ? cell.getMonth() : "0" + cell.getMonth()) + "-" + (cell.getDayOfMonth() > 9 ? cell.getDayOfMonth() : "0" + cell.getDayOfMonth()) + " " + time);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 实现listview的ui切换
     */
    private void switchLayout() {
        // The selected tab gets the highlight colour and the other gets the normal font colour,
        // driven only by layoutType.
        mAttendanceTv.setTextColor(layoutType == 0 ? getResources().getColor(R.color.main_line_select_color) : getResources().getColor(R.color.app_doc_right_font_col));
        mOutTv.setTextColor(layoutType == 1 ? getResources().getColor(R.color.main_line_select_color) : getResources().getColor(R.color.app_doc_right_font_col));
        // Resets the adapter before moving the underline so the rows match the tab just chosen.
        initListView();
        // The cast requires the underline's parent to be a FrameLayout; any other parent would
        // throw ClassCastException here.
        FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) mUnderlineView.getLayoutParams();
        switch (layoutType) {
            case 0: // 考勤记录 0px
                params.leftMargin = 0;
                break;
            case 1: // 外出记录 半个屏幕宽度
                params.leftMargin = halfScreenWidth;
                break;
            default:
                break;
        }
        mUnderlineView.setLayoutParams(params);
    }

    /**
     * 实现listview适配器
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Null lists count as 0 rows, which makes the empty view appear.
            return layoutType == 0 ? (mListAttendanceData != null ? mListAttendanceData.size() : 0) : (mListOutData != null ? mListOutData.size() : 0);
        }

        @Override
        public Map<String, String> getItem(int position) {
            // Picks from the list matching the current tab, so the same position means different
            // records in each tab.
            return layoutType == 0 ? mListAttendanceData.get(position) : mListOutData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            int lineType;
            TextView timeTv;
            TextView locTv;
            TimelineView tlv;
            ImageView iv;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map<String, String> map = layoutType == 0 ? mListAttendanceData.get(position) : mListOutData.get(position);
            if (layoutType == 0) {
                ViewHolder viewHolder = null;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = View.inflate(activity, R.layout.attendance_view_timeline, null);
                    viewHolder.timeTv = (TextView) convertView.findViewById(R.id.attendance_view_timeline_time_tv);
                    viewHolder.locTv = (TextView) convertView.findViewById(R.id.attendance_view_timeline_loc_tv);
                    viewHolder.tlv = (TimelineView) convertView.findViewById(R.id.canvas_timeline_view_item_timeline);
                    // The timeline segment type is computed from position and total count when the
                    // row is first inflated, and it is kept in the view's tag.
                    viewHolder.lineType = TimelineView.getTimeLineViewType(position, getCount());
                    viewHolder.tlv.initLine(viewHolder.lineType);
                    viewHolder.tlv.setTag(viewHolder.lineType);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                    // On reuse, the segment type is read back from the tag stored at inflation
                    // rather than recomputed for the new position.
                    viewHolder.tlv.initLine(Integer.parseInt(viewHolder.tlv.getTag().toString()));
                }
                viewHolder.timeTv.setText(map.get("INFO_TIME"));
                viewHolder.locTv.setText(map.get("INFO_ADDRESS"));
            } else if (layoutType == 1) {
                ViewHolder viewHolder = null;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = View.inflate(activity, R.layout.attendance_view_out, null);
                    viewHolder.timeTv = (TextView) convertView.findViewById(R.id.attendance_view_out_time_tv);
                    viewHolder.locTv = (TextView) convertView.findViewById(R.id.attendance_view_out_loc_tv);
                    viewHolder.iv = (ImageView) convertView.findViewById(R.id.attendance_view_out_iv);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                viewHolder.timeTv.setText(map.get("INFO_TIME"));
                viewHolder.locTv.setText(map.get("INFO_ADDRESS"));
                String url = map.get("FILE_URL");
                // The photo view is hidden for rows without FILE_URL; the explicit VISIBLE branch
                // matters because recycled rows may still be GONE from an earlier row.
                if (!TextUtils.isEmpty(url)) {
                    viewHolder.iv.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(url, viewHolder.iv);
                }else{
                    viewHolder.iv.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

    }

    @Override
    public void onDayClick(boolean fromClick) {
        try {
            // A day tap always returns to the attendance tab before loading that day.
            layoutType = 0;
            switchLayout();
            CalendarCell cell = mView.getmTouchedCell();
            // Builds an unpadded date from the touched cell only to get the weekday label; the
            // request below uses a padded form.
            Date date = new SimpleDateFormat("yyyy-M-d").parse(cell.getYear() + "-" + cell.getMonth() + "-" + cell.getDayOfMonth());
            mDateWeekTv.setText(new SimpleDateFormat("MM月dd日" + "  " + "E").format(date));
            // The ternary mixes int and String, so String.valueOf turns either into text; a month
            // of 3 becomes "03" and 11 stays "11".
            String month = String.valueOf(cell.getMonth() > 9 ? cell.getMonth() : "0" + cell.getMonth());
            String day = String.valueOf(cell.getDayOfMonth() > 9 ? cell.getDayOfMonth() : "0" + cell.getDayOfMonth());
            getDataOfSomeDay(cell.getYear() + "-" + month + "-" + day);
        } catch (ParseException e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public void onMonthChanged() {
        // Reads the main view again, so the header follows swipes and arrow taps alike.
        mDateTv.setText(mView.getYear() + " 年 " + mView.getMonth() + " 月");
    }

    /**
     * 点击左右箭头切换月份时，计算切换后要加载的日期；
     * 目标月份没有这一天时，取目标月份的最后一天。
     * index 既不是 -1 也不是 1 时，依次落入后面的分支。
     *
     * @param year  初始年份
     * @param month 初始月份
     * @param day   初始哪一天
     * @param index 表示向左还是向右切换，值 =-1 或 =1
     * @return 切换后的日期
     */
    private String handleDate(int year, int month, int day, int index) {
        // Each case starts from the source month and returns the neighbouring month, moving the
        // year at January going back and December going forward.
        String keepDate = null;
        switch (month) {
            case 1:
                //上一个月是12月
                if (index == -1) {
                    // December has 31 days, so the day is kept unchanged; 2024-01-15 stepping back
                    // becomes "2023-12-15".
                    keepDate = (year - 1) + "-" + "12" + '-' + (day > 9 ? day : "0" + day);
                    break;
                }
                if (index == 1) {
                    //日期大于28号时取二月的最后一天
                    if (day > 28) {
                        // getDate takes a zero-based month, so passing 1 means February; for
                        // 2024-01-30 stepping forward this gives "2024-02-29", and in 2023 it
                        // gives "2023-02-28".
                        keepDate = getDate(year, month, index);
                    } else {
                        keepDate = year + "-" + "02" + '-' + (day > 9 ? day : "0" + day);
                    }
                    break;
                }
            case 2:
                if (index == -1) {
                    keepDate = year + "-" + "01" + '-' + (day > 9 ? day : "0" + day);
                    break;
                }
                if (index == 1) {
                    keepDate = year + "-" + "03" + '-' + (day > 9 ? day : "0" + day);
                    break;
                }
            case 3:
                if (index == -1) {
                    if (day > 28) {
                        // 取二月的最后一天
                        keepDate = getDate(year, month - 2, index);
                    } else {
                        keepDate = year + "-" + "02" + '-' + (day > 9 ? day : "0" + day);
                    }
                    break;
                }
                if (index == 1) {
                    if (day == 31) {
                        // Passing the unchanged month 3 means April in zero-based terms, so March
                        // 31 steps forward to "yyyy-04-30".
                        keepDate = getDate(year, month, index);
                    } else {
                        keepDate = year + "-" + "04" + '-' + (day > 9 ? day : "0" + day);
                    }
                    break;
                }
            case 4:
                if (index == -1) {
                    keepDate = year + "-" + "03" + '-' + (day > 9 ? day : "0" + day);
                    break;
                }
                if (index == 1) {
                    keepDate = year + "-" + "05" + '-' + (day > 9 ? day : "0" + day);
                    break;
                }
            case 5:
                // A 31st in May steps forward to June 30 (zero-based 5) or back to April 30
                // (zero-based 3), both via getDate.
                if (day == 31) {
                    month = index == 1 ? month : month - 2;
                    keepDate = getDate(year, month, index);
                    break;
                }
                if (index == -1) {
                    keepDate = year + "-" + "04" + '-' + (day > 9 ? day : "0" + day);
                    break;
                }
                if (index == 1) {
                    keepDate = year + "-" + "06" + '-' + (day > 9 ? day : "0" + day);
                    break;
                }
            case 6:
                if (index == -1) {
                    keepDate = year + "-" + "05" + '-' + (day > 9 ? day : "0" + day);
                    break;
                }
                if (index == 1) {
                    keepDate = year + "-" + "07" + '-' + (day > 9 ? day : "0" + day);
                    break;
                }
            case 7:
                if (index == -1) {
                    if (day == 31) {
                        // Zero-based 5 is June, so July 31 steps back to "yyyy-06-30".
                        keepDate = getDate(year, month - 2, index);
                    } else {
                        keepDate = year + "-" + "06" + '-' + (day > 9 ? day : "0" + day);
                    }
                    break;
                }
                if (index == 1) {
                    keepDate = year + "-" + "08" + '-' + (day > 9 ? day : "0" + day);
                    break;
                }
            case 8:
                if (index == -1) {
                    keepDate = year + "-" + "07" + '-' + (day > 9 ? day : "0" + day);
                    break;
                }
                if (index == 1) {
                    if (day == 31) {
                        // Zero-based 8 is September, so August 31 steps forward to "yyyy-09-30".
                        keepDate = getDate(year, month, index);
                    } else {
                        keepDate = year + "-" + "09" + '-' + (day > 9 ? day : "0" + day);
                    }
                    break;
                }
            case 9:
                if (index == -1) {
                    keepDate = year + "-" + "08" + '-' + (day > 9 ? day : "0" + day);
                    break;
                }
                if (index == 1) {
                    keepDate = year + "-" + "10" + '-' + (day > 9 ? day : "0" + day);
                    break;
                }
            case 10:
                // A 31st in October steps to November 30 going forward (zero-based 10) or
                // September 30 going back (zero-based 8).
                if (day == 31) {
                    month = index == 1 ? month : month - 2;
                    keepDate = getDate(year, month, index);
                    break;
                }
                if (index == -1) {
                    keepDate = year + "-" + "09" + '-' + (day > 9 ? day : "0" + day);
                    break;
                }
                if (index == 1) {
                    keepDate = year + "-" + "11" + '-' + (day > 9 ? day : "0" + day);
                    break;
                }
            case 11:
                if (index == -1) {
                    keepDate = year + "-" + "10" + '-' + (day > 9 ? day : "0" + day);
                    break;
                }
                if (index == 1) {
                    keepDate = year + "-" + "12" + '-' + (day > 9 ? day : "0" + day);
                    break;
                }
            case 12:
                if (index == -1) {
                    if (day == 31) {
                        // Zero-based 10 is November, so December 31 steps back to "yyyy-11-30".
                        keepDate = getDate(year, month - 2, index);
                    } else {
                        keepDate = year + "-" + "11" + '-' + (day > 9 ? day : "0" + day);
                    }
                    break;
                }
                if (index == 1) {
                    // Crossing into January moves the year forward; 2024-12-31 becomes
                    // "2025-01-31".
                    keepDate = (year + 1) + "-" + "01" + '-' + (day > 9 ? day : "0" + day);
                    break;
                }
            default:
                // Reached when no earlier branch breaks; it formats the inputs unchanged with
                // padding, so 2024, 7, 4 gives "2024-07-04".
                keepDate = year + "-" + (month > 9 ? month : "0" + month) + "-" + (day > 9 ? day : "0" + day);
                break;
        }
        return keepDate;
    }

    /**
     * 获取指定月份（从0开始计数）最后一天的日期
     */
    private String getDate(int year, int month, int index) {
        String keepDate;
        // The fields are only stored here; Calendar recomputes the date when getActualMaximum or
        // get is called, so the order of these set calls matters.
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month);
        // Setting day 1 first keeps the pending date inside the target month; a leftover day such
        // as 31 would otherwise roll February into March before the maximum is read.
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // getActualMaximum follows the real month length, including leap years, so zero-based
        // month 1 gives 29 in 2024 and 28 in 2023.
        mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        // Converts the zero-based month back to one-based for display, so month 1 and day 29 give
        // "yyyy-02-29".
        keepDate = year + "-" + (month + 1 > 9 ? month + 1 : "0" + (month + 1)) + "-" + (day > 9 ? day : "0" + day);
        return keepDate;
    }

    /**
     * 日期点击事件，请求数据
     *
     * @param date 日期，格式 yyyy-MM-dd
     */
    private void getDataOfSomeDay(String date) {
        try {
            // Parses only to redraw the weekday label; a bad date logs the error and sends no
            // request.
            Date correct = new SimpleDateFormat("yyyy-M-d").parse(date);
            mDateWeekTv.setText(new SimpleDateFormat("MM月dd日" + "  " + "E").format(correct));
            // The request is asynchronous, so lists and adapter change only in the callbacks,
            // after this method has returned.
            AsyncHttpclient.post("/resources/attendance/currentList", mClient.getDataOfSomeday(date), new TextHttpResponseHandler() {

                @Override
                public void onStart() {
                    // Each request shows a new progress dialog in the shared progressDialog field,
                    // which the failure and success paths dismiss.
                    progressDialog = CustomProgressDialog.show(activity, "", "数据正在加载,请稍候...", false);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    LogUtils.e(throwable.getMessage());
                    requestFailTips(null, "数据获取失败!");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    try {
                        resInfo = getResult(response);
                        // A success code of 0 is the only case that replaces the data; anything
                        // else keeps the previous lists and shows a tip.
                        if (resInfo != null && resInfo.getSuccess() == 0) {
                            // SIGN_LIST feeds the attendance tab and OUT_SIGN_LIST the outing tab,
                            // both replaced together from one response.
                            mListAttendanceData = resInfo.getList("SIGN_LIST");
                            mListOutData = resInfo.getList("OUT_SIGN_LIST");
                            // Rebuilds the adapter so the current tab shows the new data without
                            // resetting layoutType.
                            initListView();
                        } else {
                            requestFailTips(resInfo, "数据获取失败!");
                        }
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage());
                        showToast(activity, "数据获取失败!", Constants.TOAST_TYPE.INFO, 1);
                    } finally {
                        // In finally, the dialog closes whether parsing succeeds, fails the
                        // success check or throws.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }

            }, true);
        } catch (ParseException e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 保存日历方向
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (null != mOrientation) {
            // Whenever mOrientation is set, the constant vertical is stored, not the value held in
            // mOrientation.
            outState.putSerializable("orientation", Orientation.vertical);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 恢复日历方向
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            if (savedInstanceState.containsKey("orientation")) {
                // mOrientation is assigned only here, so after a fresh start it stays null and
                // onSaveInstanceState writes nothing.
                mOrientation = (Orientation) savedInstanceState.getSerializable("orientation");
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

}
