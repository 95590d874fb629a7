/*
 * Declares the path and request keys for acting on a task: accepting, rejecting, cancelling,
 * completing or confirming it, with a reason and an optional message reminder. The response
 * defines no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.mission;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 功能说明                 ：功能描述：任务处理<br>
 */
public interface MissionHandle extends Mission {
	final static String SERVICE = "/resources/task/handle";
	
	public interface Request extends IRequestObject{

		/**
		 * The wire key is TASK_ID, not the constant's name.
		 */
		public static final String MISSION_ID = "TASK_ID";//	任务id
		public static final String OPERATE_STATE = "OPERATE_STATE";//	操作状态：0：接受  1：驳回  2：取消  3：完成 4：确认第一次 5 确认更多次
		public static final String CANCEL_CAUSE = "CANCEL_CAUSE";//	取消或拒绝原因：当不接受或取消之后，必须提供原因
		public static final String SMS_FLAG = "SMS_FLAG";//	短信提醒标志： 0：无短信提醒   1：有短信提醒
	}
	
	public interface Response extends IResponseObject{
		
	}
}
