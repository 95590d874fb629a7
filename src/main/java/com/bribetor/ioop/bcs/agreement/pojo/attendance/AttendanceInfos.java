/*
 * Describes the daily sign-in information query: Request sends a date under SEARCHTIME, and
 * Response names the sign-in list key plus each entry's address, time and Y/N flag.
 */
package com.bribetor.ioop.bcs.agreement.pojo.attendance;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 获取考勤信息
 *
 */
public interface AttendanceInfos extends Attendance {
	
    /**
     * 服务地址
     */
    String SERVICE = "/resources/attendance/info";
    
	/**
	 * Same key string as the month searches in the other list calls, but here the documented value
	 * is a full date in YYYY-MM-DD form.
	 */
	public static interface Request extends IRequestObject {
        /**签到时间 YYYY-MM-DD**/
		String SEARCHTIME = "SEARCHTIME";

	}

	public static interface Response extends IResponseObject {
		
        /**签到列表**/
		String SHAKETOINFO_LIST = "SHAKETOINFO_LIST";
		

        /**签到地址**/
        String  INFO_ADDRESS="INFO_ADDRESS";
        
        /**签到时间**/
        String  INFO_TIME="INFO_TIME";
        
        /**签到信息（Y/N）**/
        String   INFO_STR="INFO_STR";

	}
}
