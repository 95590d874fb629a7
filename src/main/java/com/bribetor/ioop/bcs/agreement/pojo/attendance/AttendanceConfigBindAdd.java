/*
 * Describes the call that binds a WiFi network to an attendance point: the request goes to the
 * SERVICE path with the attendance point id, WiFi name and MAC address under the three Request
 * keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.attendance;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 增加考勤点wifi绑定
 *
 */
public interface AttendanceConfigBindAdd extends Attendance {
	
    /**
     * 服务地址
     */
    String SERVICE = "/resources/attendance_config/bind_add";
    
	public static interface Request extends IRequestObject {
        /** 考勤点id */
        String CONFIG_ID = "CONFIG_ID";
        /** wifiName */
        String WIFI_NAME = "WIFI_NAME";
        /** Mac地址 */
        String MAC_ADDRESS = "MAC_ADDRESS";

	}

	/**
	 * Declares no keys of its own, so the reply carries only what IResponseObject defines.
	 */
	public static interface Response extends IResponseObject {

	}
}
