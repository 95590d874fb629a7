/*
 * Describes the location-based sign-in call: Request sends the coordinate, a remark, ATTENDANCE_ID
 * and TYPE, and Response adds no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.attendance;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 设备签到
 *
 */
public interface AttendanceSign extends Attendance {
	
    /**
     * 服务地址
     */
    String SERVICE = "/resources/attendance/sign";
    
	/**
	 * TYPE takes M or A, per its comment. ATTENDANCE_ID is the same key string used in the
	 * calendar and current-day responses.
	 */
	public static interface Request extends IRequestObject {
        /** 坐标 */
		String COORDINATE = "COORDINATE";
		
		/** 备注 */
        String MARK_CONTENT = "MARK_CONTENT";

        /** 考勤配置ID*/
        String ATTENDANCE_ID = "ATTENDANCE_ID";

        /**  考勤类型(M:上班打卡,A:下班打卡*/
        String TYPE = "TYPE";
        
        

	}

	public static interface Response extends IResponseObject {

	}
}
