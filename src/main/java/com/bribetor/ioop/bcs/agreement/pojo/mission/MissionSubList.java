/*
 * Declares the path and keys for listing a task's subtasks. The response keys match MissionList's
 * response keys string for string, so code reading either list can use the same field names.
 */
package com.bribetor.ioop.bcs.agreement.pojo.mission;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 功能说明                 ：子任务列表<br>
 */
public interface MissionSubList extends Mission {
	final static String SERVICE = "/resources/task/sub_list";
	
	public interface Request extends IRequestObject{
		/**
		 * TASK_ID here is the same string the response uses for each subtask's id through its
		 * MISSION_ID constant.
		 */
		public static final String TASK_ID = "TASK_ID";//跟任务id
	}
	
	public interface Response extends IResponseObject{

		public static final String MISSION_LIST = "MISSION_LIST";//	获取的任务列表
		public static final String MISSION_ID = "TASK_ID";//	任务id		 
		public static final String MISSION_TITLE = "TASK_TITLE";// 任务标题		 
		public static final String MISSION_STATE = "MISSION_STATE";//	任务状态，0为还在处理中，-1为已经取消，1为已经办结		 
		public static final String PERCENTAGE = "PERCENTAGE";//	该任务的完成情况		 
		public static final String START_TIME = "START_TIME";//	任务的开始时间		 
		public static final String END_TIME = "END_TIME";//	任务的结束时间		 
		public static final String CREATE_TIME = "CREATE_TIME";//	任务的创建时间		 
		public static final String SEND_USER_ID = "SEND_USER_ID";//	任务创建人ID		 
		public static final String SEND_USER_NAME = "SEND_USER_NAME";//	任务创建人名称		 
		public static final String PRIORITY = "PRIORITY";//	任务重要性，0为一般任务 1为较重要任务 2为特别重要任务

	}
}
