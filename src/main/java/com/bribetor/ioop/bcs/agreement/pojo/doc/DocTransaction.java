package com.bribetor.ioop.bcs.agreement.pojo.doc;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 排除文档提交
 */
public interface DocTransaction extends Doc {

	/**
	 * bcs服务地址
	 */
	public static final String SERVICE = "/resources/doc/doc_submit";

	/**
	 * 文档提交/获取批阅意见详情
	 **/
	public interface Request extends IRequestObject{
		/**
		 * 文档ID
		 */
		public static final String DOC_ID = "DOC_ID";

		/**
		 * 文档类别
		 */
		public static final String DOC_KIND = "DOC_KIND";

		/**
		 * 流程标识符
		 */
		public static final String TASK_ID = "TASK_ID";

		/**
		 * 当前环节的关联流程ID
		 */
		public static final String WORKFLOW_ID = "WORKFLOW_ID";

		/**
		 * 修改列表
		 */
		public static final String MODIFS = "MODIFS";

		/**
		 * 修改对象名称
		 */
		public static final String MODIF_NAME = "MODIF_NAME";

		/**
		 * 签章图片
		 */
		public static final String SIGN_IMAGE_STR = "SIGN_IMAGE_STR";

		/**
		 * 签章信息
		 */
		public static final String SIGN_MESSAGE = "SIGN_MESSAGE";

		/**
		 * 是否退回后选人
		 */
		public static final String IS_BEBACK = "IS_BEBACK";

		/**
		 * 是否空待办选人
		 */
		public static final String IS_EMPTY_PARTI = "IS_EMPTY_PARTI";

	}

	/**
	 * 文档提交/获取批阅意见详情
	 **/
	public interface Response extends IResponseObject{
		/**
		 * 提交判断信息
		 */
		public static final String SUBMIT_MESSAGE = "SUBMIT_MESSAGE";

	}
}
