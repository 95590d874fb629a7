/*
 * Declares the path and keys for fetching one task's full record. The request names the task. The
 * response keys cover the task's own text and state, the people involved (creator, leader,
 * executors, head, sharers), option flags, the subtask count and an attachment list described by
 * the MISSION_FILE_ keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.mission;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 功能说明                 ：获取任务详情信息<br>
 */
public interface MissionDetail extends Mission {
	final static String SERVICE = "/resources/task/detail";
	
	public interface Request extends IRequestObject{

		/**
		 * The request sends the id under TASK_ID, but the response returns it under the MISSION_ID
		 * string, so the two keys are not interchangeable.
		 */
		public static final String MISSION_ID = "TASK_ID";//任务id
	}
	
	public interface Response extends IResponseObject{

		public static final String MISSION_FILE_ID = "MISSION_FILE_ID";//任务 信息表id
		public static final String MISSION_FILE_TITLE = "MISSION_FILE_TITLE";//任务附件文件标题
		public static final String MISSION_FILE_SIZE = "MISSION_FILE_SIZE";//任务附件文件大小
		public static final String MISSION_FILE_TYPE = "MISSION_FILE_TYPE";//任务附件文件类型
		public static final String MISSION_FILE_URL = "MISSION_FILE_URL";//  URL
		public static final String MISSION_ID = "MISSION_ID";//任务id
		public static final String MISSION_TITLE = "MISSION_TITLE";//  标题
		public static final String MISSION_CONTENT = "MISSION_CONTENT";//  内容
		public static final String CREATE_USER_ID = "CREATE_USER_ID";//  创建人id
		public static final String CREATE_USER_NAME = "CREATE_USER_NAME";//  创建人
		/**
		 * Uses the same key string as MissionList.Response.MISSION_STATE and
		 * MissionSubList.Response.MISSION_STATE.
		 */
		public static final String MISSION_STATE = "MISSION_STATE";// 任务状态
		/**
		 * MissionPercent's request sends progress under this same PERCENTAGE string.
		 */
		public static final String PERCENTAGE = "PERCENTAGE";//  完成百分比
		public static final String CANCEL_CAUSE = "CANCEL_CAUSE";//   取消原因
		public static final String PRIORITY = "PRIORITY";//  优先级
		public static final String CHECK_USER_ID = "CHECK_USER_ID";//   领导id
		public static final String CHECK_USER_NAME = "CHECK_USER_NAME";//  领导
		public static final String START_TIME = "START_TIME";//  开始时间
		public static final String END_TIME = "END_TIME";//  结束时间
		public static final String COMPLETE_TIME = "COMPLETE_TIME";//  完成时间
		public static final String PARENT_ID = "PARENT_ID";//  父任务id
		public static final String EXECUTE_USER_IDS = "EXECUTE_USER_IDS";//  执行人ids
		public static final String EXECUTE_USER_NAMES = "EXECUTE_USER_NAMES";//  执行人
		public static final String HEAD_USER_ID = "HEAD_USER_ID";//  负责人id
		public static final String HEAD_USER_NAME = "HEAD_USER_NAME";//  负责人
		public static final String IS_ALLOW = "IS_ALLOW";//  是否缠身子任务
		public static final String IS_SHARE = "IS_SHARE";//  是否共享
		/**
		 * The string here is SHARE_USER_IDS, while MissionSave's request sends sharer ids under
		 * SHARE_USERS_IDS. Code copying between the two must map one key to the other.
		 */
		public static final String SHARE_USER_IDS = "SHARE_USER_IDS";//  共享人ids
		public static final String SHARE_USER_NAMES = "SHARE_USER_NAMES";//  共享人
		public static final String SMS_FLAG = "SMS_FLAG";//  短信提醒标志
		public static final String SUB_TASK_SIZE = "SUB_TASK_SIZE";//  子任务数量
		/**
		 * The same key string as MissionPercentList.Response.MISSION_FILE_LIST, and the
		 * MISSION_FILE_ keys above match that interface's strings too.
		 */
		public static final String MISSION_FILE_LIST = "MISSION_FILE_LIST";//  任务附件
	}
}
