/*
 * Declares the path and request keys for saving a task. PARENT_ID decides whether it is a root
 * task or a subtask, and OPT_TYPE chooses between submitting and drafting. The response defines no
 * keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.mission;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 功能说明                 ：任务创建，可以创建跟任务或子任务，控制层需根据参数 “PARENT_ID”的值来区分<br>
 */
public interface MissionSave extends Mission {
	final static String SERVICE = "/resources/task/save";
	
	public interface Request extends IRequestObject{

		/**
		 * Id, title and content go out as TASK_ID, TASK_TITLE and TASK_CONTENT, while
		 * MissionDetail returns them as MISSION_ID, MISSION_TITLE and MISSION_CONTENT.
		 */
		public static final String MISSION_ID = "TASK_ID";//	任务id
		public static final String MISSION_TITLE = "TASK_TITLE";//	标题
		public static final String MISSION_CONTENT = "TASK_CONTENT";//	内容
		public static final String CHECK_USER_ID = "CHECK_USER_ID";//	领导id	
		public static final String CHECK_USER_NAME = "CHECK_USER_NAME";//	领导	
		public static final String START_TIME = "START_TIME";//	开始时间	
		public static final String END_TIME = "END_TIME";//	结束时间	
		public static final String PARENT_ID = "PARENT_ID";//	父任务id	
		public static final String EXECUTE_USER_IDS = "EXECUTE_USER_IDS";//	执行人ids	
		public static final String EXECUTE_USER_NAMES = "EXECUTE_USER_NAMES";//	执行人	
		public static final String IS_ALLOW = "IS_ALLOW";//	是否缠身子任务	
		public static final String IS_SHARE = "IS_SHARE";//	是否共享	
		/**
		 * The wire key is SHARE_USERS_IDS, whereas MissionDetail's response uses SHARE_USER_IDS.
		 * Keep each string as it is when renaming.
		 */
		public static final String SHARE_USER_IDS = "SHARE_USERS_IDS";//	共享人ids	
		public static final String SHARE_USER_NAMES = "SHARE_USER_NAMES";//	共享人	
		public static final String SMS_FLAG = "SMS_FLAG";//	短信提醒标志	
		public static final String HEAD_USER_ID = "HEAD_USER_ID";//	负责人id	
		public static final String HEAD_USER_NAME = "HEAD_USER_NAME";//	负责人	
		public static final String IS_ATTACHS = "IS_ATTACHS";
		public static final String PRIORITY = "PRIORITY";//	优先级	
		public static final String OPT_TYPE = "OPT_TYPE";//操作类型：3：提交任务  4：起草任务
		
	}
	
	public interface Response extends IResponseObject{
		
	}
}
