/*
 * Describes the query for one attendance record's details. It is declared as a plain class with
 * SERVICE, Request and Response, and Response names the file, address, coordinates, remark, time
 * and file list.
 */
package com.bribetor.ioop.bcs.agreement.pojo.attendance;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 查询考勤信息详情
 * 
 */
public class AttendanceDetail{
    
    /**
     * 服务地址
     */
    public static final String SERVICE = "/resources/attendance/detail";
    
	/**
	 * The key is ATTENDANCEID, with no underscore, unlike the ATTENDANCE_ID key in the list
	 * responses, so an id copied from those lists has to be put under this name.
	 */
	public static interface Request extends IRequestObject {
		/** 考勤id */
		String ATTENDANCEID = "ATTENDANCEID";

	}

	public static interface Response extends IResponseObject {
		
        /**文件地址**/
        String  FILE_URL="FILE_URL";
        /**签到地址**/
        String  INFO_ADDRESS="INFO_ADDRESS";
        /**经度**/
        String  INFO_LNG="INFO_LNG";
        /**纬度**/
        String  INFO_LAT="INFO_LAT";
        /**备注**/
        String  INFO_MARK="INFO_MARK";
        /**签到时间**/
        String  INFO_TIME="INFO_TIME";

        /**文件列表**/
        String  FILE_LIST="FILE_LIST";

	}
}
