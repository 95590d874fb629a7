/*
 * Declares the path and keys for listing tasks. LIST_TYPE selects which set is returned,
 * MISSION_TITLE optionally narrows by title, and TASK_FLAG picks received or sent tasks for
 * process monitoring. The response carries the list plus the keys for each task's fields.
 */
package com.bribetor.ioop.bcs.agreement.pojo.mission;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 功能说明                 ：任务处理模块列表接口<br>
 */
public interface MissionList extends Mission {
	final static String SERVICE = "/resources/task/list";
	
	public interface Request extends IRequestObject{
		public static final String LIST_TYPE = "LIST_TYPE";//列表类型 :0 : 待创建的任务    1 : 待我处理的任务 2 : 还在处理中的任务 3:收到的已经完成的任务 4：我收到的已经取消的任务 5：我属于过程监控涉及到的任务6：还在处理中的任务--评论的任务
		public static final String MISSION_TITLE = "MISSION_TITLE";//任务title,可进行本名查询，非必须
		public static final String TASK_FLAG = "TASK_FLAG";//过程监控标志 0 收到的任务  1 发出的任务

	}
	
	public interface Response extends IResponseObject{

		public static final String MISSION_LIST = "MISSION_LIST";//获取的任务列表
		/**
		 * The response sends id and title as TASK_ID and TASK_TITLE, while the request's title
		 * filter uses the MISSION_TITLE string. The same constant name therefore maps to two
		 * different strings in this file.
		 */
		public static final String MISSION_ID = "TASK_ID";//任务id
		public static final String MISSION_TITLE = "TASK_TITLE";//任务标题
		public static final String MISSION_STATE = "MISSION_STATE";//任务状态，0为还在处理中，-1为已经取消，1为已经办结
		public static final String PERCENTAGE = "PERCENTAGE";//该任务的完成情况
		public static final String START_TIME = "START_TIME";//任务的开始时间
		public static final String END_TIME = "END_TIME";//任务的结束时间
		public static final String CREATE_TIME = "CREATE_TIME";//任务的创建时间
		public static final String SEND_USER_ID = "SEND_USER_ID";//任务创建人ID
		public static final String SEND_USER_NAME = "SEND_USER_NAME";//任务创建人名称
		public static final String PRIORITY = "PRIORITY";//任务重要性，0为一般任务 1为较重要任务 2为特别重要任务
	}
}
