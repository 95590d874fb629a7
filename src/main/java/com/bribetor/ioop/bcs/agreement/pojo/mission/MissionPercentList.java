/*
 * Declares the path and keys for reading a task's progress history. The request names the task,
 * and the response holds a list of progress records plus keys for the attachment list.
 */
package com.bribetor.ioop.bcs.agreement.pojo.mission;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 功能说明                 ：多条记录任务完成百分比情况并获取<br>
 */
public interface  MissionPercentList extends Mission{
	final static String SERVICE = "/resources/task/percentlist";
	
	public interface Request extends IRequestObject{
		
		/**
		 * Keyed by MISSION_ID, the same string MissionPercent's request uses.
		 */
		public final static String MISSION_ID = "MISSION_ID";//任务id
	}
	
	public interface Response extends IResponseObject{
		
		/**
		 * PERCENTAGE, LOCATION_NAME and DESCRIBE match the key strings MissionPercent's request
		 * sends, so a recorded update comes back under the same names.
		 */
		public final static String IN_EVIDENCE_LIST = "IN_EVIDENCE_LIST";//过程列表
		public final static String PERCENTAGE_ID = "PERCENTAGE_ID";//过程id
		public final static String CREATE_TIME = "CREATE_TIME";//创建时间
		public final static String USER_NAME = "USER_NAME";//用户名称
		public final static String PERCENTAGE = "PERCENTAGE";//完成百分比
		public final static String LOCATION_NAME = "LOCATION_NAME";//位置
		public final static String DESCRIBE = "DESCRIBE";//描述
		
		/**
		 * These MISSION_FILE_ strings are the same ones MissionDetail's response uses for task
		 * attachments.
		 */
		public final static String MISSION_FILE_LIST = "MISSION_FILE_LIST";//任务过程信息表附件列表
		public final static String MISSION_FILE_ID = "MISSION_FILE_ID";//任务 信息表id
		public final static String MISSION_FILE_TITLE = "MISSION_FILE_TITLE";//文件标题
		public final static String MISSION_FILE_SIZE = "MISSION_FILE_SIZE";//文件大小
		public final static String MISSION_FILE_TYPE = "MISSION_FILE_TYPE";//文件类型
		public final static String MISSION_FILE_URL = "MISSION_FILE_URL";//文件路径  URL

	}
	
}
