/*
 * Describes the query for one attendance point's settings: the request sends CONFIG_ID, and
 * Response names the morning and afternoon sign-in windows, the name, latitude and longitude, the
 * allowed distance range and the list of bound WiFi networks.
 */
package com.bribetor.ioop.bcs.agreement.pojo.attendance;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 考勤点信息
 *
 */
public interface AttendanceConfigView extends Attendance {
	
    /**
     * 服务地址
     */
    String SERVICE = "/resources/attendance_config/view";
    
	public static interface Request extends IRequestObject {

        /**
         * Key for the attendance point id. Response declares the same string, so referencing code
         * must write Request.CONFIG_ID or Response.CONFIG_ID.
         */
        String CONFIG_ID = "CONFIG_ID";
	}

	/**
	 * The last four keys, from ATTENDACNCE_CONFIG_BIND_LIST to MAC_ADDRESS, repeat
	 * AttendanceWifiList.Response with identical strings.
	 */
	public static interface Response extends IResponseObject {
	    /**
	     * 上班打卡开始时间
	     */
        String M_SIGN_IN = "M_SIGN_IN";
	    /**
	     * 上班打卡结束时间
	     */
        String M_SIGN_OUT = "M_SIGN_OUT";
	    /**
	     * 下班打卡开始时间
	     */
        String A_SIGN_IN = "A_SIGN_IN";
	    /**
	     * 下班打卡结束时间
	     */
        String A_SIGN_OUT = "A_SIGN_OUT";
	    /**
	     * 考勤配置id
	     */
        String CONFIG_ID = "CONFIG_ID";
	    /**
	     * 考勤点名称
	     */
        String CONFIG_NAME = "CONFIG_NAME";
	    /**
	     * 纬度
	     */
	    String ORG_LAT = "ORG_LAT";
	    /**
	     * 经度
	     */
	    String ORG_LNG = "ORG_LNG";
	    /**
	     * 考勤距离范围
	     */
	    String DISTANCE = "DISTANCE";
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
