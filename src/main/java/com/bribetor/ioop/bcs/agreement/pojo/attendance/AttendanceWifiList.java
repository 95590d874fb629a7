/*
 * Describes the query for the WiFi networks bound to attendance points. Request adds no parameters
 * beyond what IRequestObject defines.
 */
package com.bribetor.ioop.bcs.agreement.pojo.attendance;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 考勤点绑定wifi列表
 *
 */
public interface AttendanceWifiList extends Attendance {
	
    /**
     * 服务地址
     */
    String SERVICE = "/resources/attendance_config/wifi_list";
    
	public static interface Request extends IRequestObject {
	}

	/**
	 * These four keys repeat the binding keys of AttendanceConfigView.Response with identical
	 * strings, so code reading a binding entry can use either set of constants.
	 */
	public static interface Response extends IResponseObject {

	    /**
	     * 考勤点绑定列表
	     */
	    String ATTENDACNCE_CONFIG_BIND_LIST = "ATTENDACNCE_CONFIG_BIND_LIST";
	    /**
	     * 考勤点绑定id主键
	     */
	    String CONFIG_BIND_ID = "CONFIG_BIND_ID";
	    /**
	     * wifiName
	     */
	    String WIFI_NAME = "WIFI_NAME";
	    /**
	     * Mac地址
	     */
	    String MAC_ADDRESS = "MAC_ADDRESS";

	}
}
