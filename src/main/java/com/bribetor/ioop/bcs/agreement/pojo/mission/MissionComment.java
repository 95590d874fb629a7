/*
 * Declares the path and request keys for posting a comment on a task. The response defines no
 * keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.mission;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 功能说明          ：任务评论<br>
 */
public interface  MissionComment extends Mission{
	final static String SERVICE = "/nma/esb/task_comment";
	
	public interface Request extends IRequestObject{
		
		/**
		 * The wire key is TASK_ID, not the constant's name, so a rename must keep this string.
		 */
		public final static String MISSION_ID = "TASK_ID";//任务id
		public final static String COMMENT_CONTENT = "COMMENT_CONTENT";//评论内容
		
	}
	
	public interface Response extends IResponseObject{
		
	}
}
