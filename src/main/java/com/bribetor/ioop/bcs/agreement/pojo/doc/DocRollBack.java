package com.bribetor.ioop.bcs.agreement.pojo.doc;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;
import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 直接点击退回按钮，提交
 */
public interface DocRollBack extends IMutual{

	/**
	 * bcs服务地址
	 */
	public static final String SERVICE = "/resources/doc/doc_rollback";

	/**
	 * 文档提交/获取批阅意见详情
	 **/
	public interface Request extends IRequestObject{
		/**
		 * 文档ID
		 */
		public static final String DOC_ID = "DOC_ID";

		/**
		 * 文档紧急程度
		 */
		public static final String DOC_KIND = "DOC_KIND";

		/**
		 * 流程标识符
		 */
		public static final String TASK_ID = "TASK_ID";

		/**
		 * 环节ID
		 */
		public static final String WORK_FLOW_ID = "WORK_FLOW_ID";

		/**
		 * 退回意见
		 */
		public static final String DEAL_MESSAGE = "DEAL_MESSAGE";

		/**
		 * 用户ID列表
		 */
		public static final String USER_IDS = "USER_IDS";

		/**
		 * 退回注释
		 */
		public static final String ROLL_BACK_MES = "ROLL_BACK_MES";
		
		/**
		 * 退回到环节ID
		 */
		public static final String ACTIVITY_CODE = "ACTIVITY_CODE";

	}

	/**
	 * 文档提交/获取批阅意见详情
	 **/
	public interface Response extends IResponseObject{

	}
}
