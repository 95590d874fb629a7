/*
 * Defines the attendance calendar query: SERVICE holds the resource path, Request names the
 * parameter keys and Response the result keys, each constant's value equal to its own name. It is
 * declared as a plain class, so unlike the interfaces here it is not an Attendance subtype.
 */
package com.bribetor.ioop.bcs.agreement.pojo.attendance;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 获取考勤信息列表 日历
 * 
 */
public class AttendanceCalendarList{
    
    /**
     * 服务地址
     */
    public static final String SERVICE = "/resources/attendance/calendarList";
    
	public static interface Request extends IRequestObject {
		/** 搜索的月份,时间形式YYYY-MM */
		String SEARCHTIME = "SEARCHTIME";

	}

	public static interface Response extends IResponseObject {
		/** 表格 */
		String CALENDAR_MAP = "CALENDAR_MAP";  
		/** 签到时间 */
		String SIGN_LIST = "SIGN_LIST";
		/** 签退时间 */
		String OUT_SIGN_LIST = "OUT_SIGN_LIST";
		
		
		/** 考勤id */
        String ATTENDANCE_ID = "ATTENDANCE_ID";
		/** 文件地址 */
        String FILE_URL = "FILE_URL";
        /** 签到时间 */
        String INFO_TIME = "INFO_TIME";
        /** 签到地址 */
        String INFO_ADDRESS = "INFO_ADDRESS";
		

	}
}
