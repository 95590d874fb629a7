/*
 * Keeps calendar state in static fields shared by the calendar screens: the delegating user's id,
 * the delegation flags, the agent rows and, per month, the days that have schedules. clear resets
 * all of them except DATA_CHANGED.
 */
package com.bribetor.androidnma.activity.calendar;

import android.content.Context;
import android.util.Log;

import com.bribetor.androidnma.client.CalendarClient;
import com.bribetor.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 日程辅助类
 * 
 */
public class CalendarHelper {
	
	public static String AGENT_ID;   //被代理人id
	public static boolean CAN_AGENT = false;
	public static boolean DATA_CHANGED = false;
	public static List agentUser = new ArrayList();
	public static Map<String,Set<Integer>> schedules = new HashMap<String, Set<Integer>>();
	private static final String LOGTAG = LogUtils.makeLogTag(CalendarHelper.class);
	
	public static void clear(){
		AGENT_ID = null;
		CAN_AGENT = false;
		agentUser.clear();
		schedules.clear();
	}
	
	/**
	 * 获取一个月的安排
	 * @param year
	 * @param month
	 */
	public static void getSchedules(Context context,int year,int month){
		try {
			// For month 3 the query text ends in "-03", while the key written to schedules below
			// ends in "-3".
			String currMonth = year + "-" + (month < 10 ? "0" + month : String.valueOf(month));
			Set<String> date = CalendarClient.queryByMonthList(currMonth);
			Set<Integer> data = new HashSet<Integer>();
			for (String item : date) {
				if(item.indexOf(currMonth) != -1){
					// Characters 8 and 9 of a yyyy-MM-dd value are the day, so a value ending in
					// "-05" gives 5; a shorter item throws, and the catch below then leaves
					// schedules without an entry for this month.
					int day = Integer.parseInt(item.substring(8, 10).replaceAll(" ", ""));
					data.add(day);
				}
			}
			schedules.put(year + "-" + month,data);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(LOGTAG,"查询日程月视图出错:" + e.getMessage());
		}
	}
	
}
