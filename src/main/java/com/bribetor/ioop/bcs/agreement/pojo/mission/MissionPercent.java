/*
 * Declares the path and request keys for recording one progress update on a task, with a
 * percentage, a location and a description. The response defines no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.mission;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 功能说明                 ：记录任务完成百分比情况<br>
 */
public interface MissionPercent extends Mission {
	final static String SERVICE = "/resources/task/percent";
	
	public interface Request extends IRequestObject{
		/**
		 * Keyed by the string MISSION_ID, whereas MissionDetail's request names the task with
		 * TASK_ID.
		 */
		public static final String MISSION_ID = "MISSION_ID";//	任务id
		public static final String PERCENTAGE = "PERCENTAGE";//	完成百分比	0到100，
		public static final String LOCATION_NAME = "LOCATION_NAME";
		public static final String DESCRIBE = "DESCRIBE";
		public static final String LOCATION_COOR = "LOCATION_COOR";//	 ****自定义字符串	进行解析
	}
	
	public interface Response extends IResponseObject{

	}
}
