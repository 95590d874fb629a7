/*
 * Declares the path for fetching a task's comments. The request names the task, and the response
 * names the list along with each comment's content, time and author.
 */
package com.bribetor.ioop.bcs.agreement.pojo.mission;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 功能说明          ：任务评论列表<br>
 */
public interface  MissionCommentList extends Mission{
	
	final static String SERVICE = "/nma/esb/task_comment_list";
	
	public interface Request extends IRequestObject{
		
		/**
		 * Sends TASK_ID, the same key string MissionComment uses to name the task.
		 */
		public final static String MISSION_ID = "TASK_ID";//任务id
		
	}
	
	public interface Response extends IResponseObject{
		
		public final static String COMMENT_LIST = "COMMENT_LIST";//评论列表
		public final static String COMMENT_CONTENT = "COMMENT_CONTENT";//评论内容
		public final static String COMMENT_TIME = "COMMENT_TIME";//评论时间
		public final static String COMMENT_USER = "COMMENT_USER";//评论人
		
	}
	
}
