package com.bribetor.ioop.bcs.agreement.pojo.doc;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;
import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 选人文档
 */
public interface DocSelectUsers extends IMutual {

	/**
	 * bcs服务地址
	 */
	public static final String SERVICE = "/resources/doc/doc_selectUser";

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
		 * 文档ID
		 */
		public static final String DOC_ID = "DOC_ID";
		/**
		 * 所有环节列表
		 */
		public static final String DOC_ACTIVITY = "DOC_ACTIVITY";
		/**
		 * 环节ID
		 */
		public static final String ACTIVITY_CODE = "ACTIVITY_CODE";
		/**
		 * 环节名称
		 */
		public static final String ACTIVITY_NAME = "ACTIVITY_NAME";
		/**
		 * 是否存在附件
		 */
		public static final String IS_EXIST_DOC = "IS_EXIST_DOC";

		/**
		 * 组织列表
		 */
		public static final String ORG_LIST = "ORG_LIST";

		/**
		 * 用户列表
		 */
		public static final String USER_LIST = "USER_LIST";

		/**
		 * 单位ID
		 */
		public static final String ORG_ID = "ORG_ID";

		/**
		 * 单位类型
		 */
		public static final String ORG_TYPE = "ORG_TYPE";

		/**
		 * 单位名称
		 */
		public static final String ORG_NAME = "ORG_NAME";

		/**
		 * 用户ID
		 */
		public static final String USER_ID = "USER_ID";

		/**
		 * 用户名称
		 */
		public static final String USER_NAME = "USER_NAME";

		/**
		 * 排序
		 */
		public static final String ORDER = "ORDER";

		/**
		 * 当前环节的关联流程ID
		 */
		public static final String WORK_FLOW_ID = "WORK_FLOW_ID";

		/**
		 * 任务ID
		 */
		public static final String TASK_ID = "TASK_ID";

		/**
		 * 是否串行
		 */
		public static final String IS_SERIAL = "IS_SERIAL";

	}
}
