/*
 * Declares the path and keys for deleting tasks in bulk. The request lists the ids to delete, and
 * the response lists those that were deleted.
 */
package com.bribetor.ioop.bcs.agreement.pojo.mission;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 功能说明                 ：任务处理模块-删除<br>
 */
public interface MissionDelete extends Mission {
	final static String SERVICE = "/resources/task/delete";
	
	public interface Request extends IRequestObject{

		/**
		 * Wire keys are TASK_IDS and TASK_DELETED_IDS, which differ from the constant names.
		 */
		public static final String MISSION_IDS = "TASK_IDS";//待删除任务的ids
	}
	
	public interface Response extends IResponseObject{

		public static final String MISSION_DELETED_IDS = "TASK_DELETED_IDS";//	已经被删除的任务
	}
}
