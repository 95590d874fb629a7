/*
 * Describes sign-in by WiFi: Request sends only the MAC address, under the same key string as
 * AttendanceConfigBindAdd.Request, and Response adds no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.attendance;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 设备签到
 *
 */
public interface AttendanceWifiSign extends Attendance {
	
    /**
     * 服务地址
     */
    String SERVICE = "/resources/attendance/wifi_sign";
    
	public static interface Request extends IRequestObject {
		/** Mac地址 */
        String MAC_ADDRESS = "MAC_ADDRESS";

	}

	public static interface Response extends IResponseObject {

	}
}
