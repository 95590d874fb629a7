/*
 * Describes the call that removes one attendance-point WiFi binding, identified by a single key.
 */
package com.bribetor.ioop.bcs.agreement.pojo.attendance;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 删除考勤点wifi绑定
 *
 */
public interface AttendanceConfigBindDelete extends Attendance {
	
    /**
     * 服务地址
     */
    String SERVICE = "/resources/attendance_config/bind_delete";
    
	/**
	 * CONFIG_BIND_ID is the same key string that AttendanceConfigView.Response and
	 * AttendanceWifiList.Response use for each binding's id.
	 */
	public static interface Request extends IRequestObject {
        /** 考勤点wifi绑定id主键 */
        String CONFIG_BIND_ID = "CONFIG_BIND_ID";

	}

	public static interface Response extends IResponseObject {

	}
}
