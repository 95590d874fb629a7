package com.bribetor.ioop.bcs.agreement.pojo.doc;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;
import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 直接点击退回按钮，提交
 */
public interface DocRollBackInfo extends IMutual{

	/**
	 * bcs服务地址
	 */
	public static final String SERVICE = "/resources/doc/doc_rollback_info";

	/**
	 * 文档提交/获取批阅意见详情
	 **/
	public interface Request extends IRequestObject{

		/**
		 * 环节ID
		 */
		public static final String WORKFLOW_ID = "WORKFLOW_ID";

		/**
		 * 流程标识符
		 */
		public static final String TASK_ID = "TASK_ID";

	}

	/**
	 * 文档提交/获取批阅意见详情
	 **/
	public interface Response extends IResponseObject{
		/**
		 * 是否存在国纲国要
		 */
		public static final String HAS_00G = "HAS_00G";

		/**
		 * 当前环节名
		 */
		public static final String CURRENT_ACTIVITY_NAME = "CURRENT_ACTIVITY_NAME";

		/**
		 * 可退回至环节
		 */
		public static final String DEF_NEXT_ACTIVITY = "DEF_NEXT_ACTIVITY";

	}
}
