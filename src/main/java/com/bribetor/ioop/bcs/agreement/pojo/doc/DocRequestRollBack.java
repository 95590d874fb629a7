package com.bribetor.ioop.bcs.agreement.pojo.doc;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 选人退回
 */
public interface DocRequestRollBack extends Doc {

	/**
	 * bcs服务地址
	 */
	public static final String SERVICE = "";

	/**
	 * 文档提交/获取批阅意见详情
	 **/
	public interface Request extends IRequestObject{
		/**
		 * 文档ID
		 */
		public static final String DOC_ID = "DOC_ID";

		/**
		 * 流程标识符
		 */
		public static final String TASK_ID = "TASK_ID";

		/**
		 * 环节ID
		 */
		public static final String WORKFLOW_ID = "WORKFLOW_ID";

	}

	/**
	 * 文档提交/获取批阅意见详情
	 **/
	public interface Response extends IResponseObject{
		/**
		 * 组织list 
		 */
		public static final String ORG_LISTS = "ORG_LISTS";

		/**
		 * 节点 
		 */
		public static final String TO_ROLL_BACK = "TO_ROLL_BACK";

		/**
		 * 文档id 
		 */
		public static final String DOC_ID = "DOC_ID";

		/**
		 * 环节id 
		 */
		public static final String ACTIVITY_CODE = "ACTIVITY_CODE";

		/**
		 * 环节名称 
		 */
		public static final String ACTIVITY_NAME = "ACTIVITY_NAME";

		/**
		 * 用户list  
		 */
		public static final String USER_LISTS = "USER_LISTS";

		/**
		 * 单位list  
		 */
		public static final String ORG_LIST = "ORG_LIST";

		/**
		 * 任务id
		 */
		public static final String TASK_ID = "TASK_ID";

		/**
		 * 单位类型 
		 */
		public static final String ORG_TYPE = "ORG_TYPE";

		/**
		 * 单位名称 
		 */
		public static final String ORG_NAME = "ORG_NAME";

		/**
		 * 单位id 
		 */
		public static final String ORG_ID = "ORG_ID";

		/**
		 * 用户list  
		 */
		public static final String USER_LIST = "USER_LIST";

		/**
		 * 用户id 
		 */
		public static final String USER_ID = "USER_ID";

		/**
		 * 用户名称 
		 */
		public static final String USER_NAME = "USER_NAME";

	}
}
