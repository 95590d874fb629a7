/*
 * Describes the attendance point list query: Request adds no parameters, and Response names the
 * list key plus the id, name, latitude and longitude of each point.
 */
package com.bribetor.ioop.bcs.agreement.pojo.attendance;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 查询考勤点列表
 * 
 */
public interface AttendanceConfigList extends Attendance {
	
    /**
     * 服务地址
     */
    String SERVICE = "/resources/attendance_config/list";
    
	public static interface Request extends IRequestObject {

	}

	/**
	 * CONFIG_ID, CONFIG_NAME, ORG_LAT and ORG_LNG use the same key strings as
	 * AttendanceConfigView.Response, so a point read from this list carries the same field names
	 * as the single-point view.
	 */
	public static interface Response extends IResponseObject {

		/** 考勤点列表 */
		String ATTENDACNCE_CONFIG_LIST = "ATTENDACNCE_CONFIG_LIST";
		/** 配置id主键 */
		String CONFIG_ID = "CONFIG_ID";
		/** 考勤点名称 */
		String CONFIG_NAME = "CONFIG_NAME";
		/** 纬度 */
		String ORG_LAT = "ORG_LAT";
		/** 经度 */
		String ORG_LNG = "ORG_LNG";
	}
}
