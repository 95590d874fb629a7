/*
 * Fills a six-week month grid. The constructor rewinds the given Calendar to a week start and
 * records 42 consecutive Dates into titles once. getView then draws one cell per Date: the day
 * number, the text from CalendarUtil, a marker for today, and the first character of a matching
 * duty type for the user in Cache.SID. Cells outside the month the Calendar started in are greyed.
 * The caller's Calendar object itself is moved and ends 42 days after the grid start.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetor.util.Cache;
import com.bribetor.util.CalendarUtil;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CalendarAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Replaced by the constructor's argument, which getDates then advances one day per cell, so
     * after construction it no longer sits in the shown month.
     */
    private Calendar calendar = Calendar.getInstance();
    // 选择的calendar
    private Calendar calSelected = Calendar.getInstance();
    // 今天的calendar
    private Calendar calToday = Calendar.getInstance();
    /**
     * The 42 cell dates, built once in the constructor; notifyDataSetChanged does not rebuild
     * them.
     */
    private ArrayList<Date> titles;
    // 当前显示月  
    private int iMonthViewCurrentMonth = 0;
    // 值班信息
    private List<Map<String, String>> list = null;

    /**
     * 日历控件adapter
     *
     * @param context  context
     * @param cal      Calendar
     * @param dutyList 值班信息
     */
    public CalendarAdapter(Context context, Calendar cal, List<Map<String, String>> dutyList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.calendar = cal;
        // Must run before getView, because getDates also sets iMonthViewCurrentMonth, which
        // getView uses to grey other months.
        this.titles = getDates();
        this.list = dutyList;
    }

    public void setSelectedDate(Calendar cal) {
        this.calSelected = cal;
    }

    /**
     * Returns 42 Dates (six rows of seven), starting from the rewound Calendar and adding one day
     * per cell.
     */
    private ArrayList<Date> getDates() {
        UpdateStartDateForMonth();
        ArrayList<Date> alArrayList = new ArrayList<Date>();
        for (int i = 1; i <= 42; i++) {
            alArrayList.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return alArrayList;
    }

    /**
     * Records the current month, then moves the Calendar back to the Monday of its week and one
     * more day, to the Sunday before. Example: a Wednesday (DAY_OF_WEEK 4) gives iDay 4-2=2, back
     * to Monday, then Sunday. A Sunday (1) gives -1, which becomes 6, so the grid starts on the
     * Sunday a week earlier.
     */
    private void UpdateStartDateForMonth() {
        iMonthViewCurrentMonth = calendar.get(Calendar.MONTH);
        // update days for week
        int iDay = 0;
        int iFirstDayOfWeek = Calendar.MONDAY;
        int iStartDay = iFirstDayOfWeek;
        if (iStartDay == Calendar.MONDAY) {
            iDay = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
            if (iDay < 0) {
                iDay = 6;
            }
        }
        if (iStartDay == Calendar.SUNDAY) {
            iDay = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            if (iDay < 0) {
                iDay = 6;
            }
        }
        calendar.add(Calendar.DAY_OF_WEEK, -iDay);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.yw_rota_calendar_item, null);
        Date myDate = (Date) getItem(position);

        Calendar calCalendar = Calendar.getInstance();
        calCalendar.setTime(myDate);
        int iMonth = calCalendar.get(Calendar.MONTH);
        int iWeekDay = calCalendar.get(Calendar.DAY_OF_WEEK);
        TextView gRday = (TextView) view.findViewById(R.id.gr_day);
        TextView cHday = (TextView) view.findViewById(R.id.ch_day);
        TextView rotaType = (TextView) view.findViewById(R.id.rota_type);
        CalendarUtil calendarUtil = new CalendarUtil(calCalendar);
        int month = (myDate.getMonth()) + 1;
        int day = myDate.getDate();
        // Compares year, month and day only, so any time on today's date gets the today
        // background.
        if (equalsDate(calToday.getTime(), myDate)) {
            gRday.setText(String.valueOf(day));
            gRday.setBackgroundResource(R.drawable.yw_icon_cal_today);
            cHday.setText(calendarUtil.toString());
        } else {
            gRday.setText(String.valueOf(day));
            cHday.setText(calendarUtil.toString());
        }

        // 循环获取值班信息
        for (Map<String, String> row : list) {
            String sDate = StringHelper.convertToString(row.get("DUTY_DATE"));
            String id = StringHelper.convertToString(row.get("SCHEDUING_PERSONN_ID"));
            // DUTY_DATE is read as yyyy-MM-dd. Chars 5-7 are the month, minus one to match the
            // zero-based Calendar.MONTH, and chars 8-10 are the day. The year is not compared. A
            // shorter string or non-digits there throws.
            if (row.get("DUTY_TYPE_NAME") != null && StringHelper.isNotBlank(sDate) &&
                    (Integer.parseInt(sDate.substring(5, 7)) - 1) == iMonth && // 同月同天
                    Integer.parseInt(sDate.substring(8, 10)) == day && id.equals(Cache.SID)) {
                rotaType.setText(StringHelper.convertToString(row.get("DUTY_TYPE_NAME")).substring(0, 1));
                rotaType.setTextColor(Color.WHITE);
                rotaType.setVisibility(View.VISIBLE);
                break;
            } else {
                rotaType.setVisibility(View.GONE);
            }
        }

        // 非当前月 date的字体色
        if (iMonth != iMonthViewCurrentMonth) {
            gRday.setTextColor(context.getResources().getColor(R.color.rota_gray_color));
        } else {
            gRday.setTextColor(context.getResources().getColor(R.color.rota_black_color));
        }
        view.setTag(myDate);
        return view;
    }

    /**
     * Uses the deprecated Date getters; the time of day is ignored.
     */
    private Boolean equalsDate(Date date1, Date date2) {
        if (date1.getYear() == date2.getYear() &&
                date1.getMonth() == date2.getMonth() &&
                date1.getDate() == date2.getDate()) {
            return true;
        }
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
