/*
 * Describes the current-day attendance query. It is declared as a plain class rather than an
 * Attendance subtype; SERVICE is its path, Request sends SEARCHTIME, and Response names the
 * sign-in and sign-out lists and the record fields.
 */
package com.bribetor.ioop.bcs.agreement.pojo.attendance;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 获取考勤信息列表 当日数据
 * 
 */
public class AttendanceCurrentDayList{
    
    /**
     * 服务地址
     */
    public static final String SERVICE = "/resources/attendance/currentList";
    
	public static interface Request extends IRequestObject {
		/** 搜索的月份,时间形式YYYY-MM  </br>
		  	YYYY-MM
		*/
		String SEARCHTIME = "SEARCHTIME";

	}

	/**
	 * Holds the same keys as AttendanceCalendarList.Response, minus CALENDAR_MAP, so the two
	 * replies share field names.
	 */
	public static interface Response extends IResponseObject {
		/** 签到时间列表  */
		String SIGN_LIST = "SIGN_LIST";
		/** 签退时间列表  */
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
