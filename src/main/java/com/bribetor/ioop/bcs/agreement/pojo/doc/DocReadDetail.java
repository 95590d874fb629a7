package com.bribetor.ioop.bcs.agreement.pojo.doc;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 获取待阅文档信息
 */
public interface DocReadDetail extends Doc {

	/**
	 * bcs服务地址
	 */
	public static final String SERVICE = "/resources/doc/doc_read_detail";

	/**
	 * 获取待阅文档信息请求
	 **/
	public interface Request extends IRequestObject{
		/**
		 * 文档ID
		 */
		public static final String DOC_ID = "DOC_ID";

		/**
		 * 文档类型
		 */
		public static final String DOC_TYPE = "DOC_TYPE";

		/**
		 * 文档紧急程度
		 */
		public static final String DOC_KIND = "DOC_KIND";

	}

	/**
	 * 获取待阅文档信息返回
	 **/
	public interface Response extends IResponseObject{
		/**
		 * 文档ID
		 */
		public static final String DOC_ID = "DOC_ID";
	
		/**
		 * 文档主要内容块
		 */
		public static final String IS_CONTENT = "IS_CONTENT";

		/**
		 * 主要内容块ID
		 */
		public static final String CONTENT_ID = "CONTENT_ID";

		/**
		 * 主要内容块路径
		 */
		public static final String CONTENT_URL = "CONTENT_URL";

		/**
		 * 主要内容块预览路径
		 */
		public static final String CONTENT_VIEW_URL = "CONTENT_VIEW_URL";

		/**
		 * 手写板
		 */
		public static final String VIEW_HAND_WEB = "VIEW_HAND_WEB";

		/**
		 * 手写板照片
		 */
		public static final String HANDWRITE_PHOTO = "HANDWRITE_PHOTO";

		/**
		 * 公文类型
		 */
		public static final String CONTENT_TYPE = "CONTENT_TYPE";

		/**
		 * 公文结构
		 */
		public static final String SPLIT_TYPE = "SPLIT_TYPE";

		/**
		 * 页面大小
		 */
		public static final String CONTENT_PAGE = "CONTENT_PAGE";

		/**
		 * 任务id
		 */
		public static final String TASK_ID = "TASK_ID";

		/**
		 * 是否退回
		 */
		public static final String IS_ROLL_BACK = "IS_ROLL_BACK";

		/**
		 * 附件是否存在
		 */
		public static final String IS_EXIST_DOC = "IS_EXIST_DOC";

		/**
		 * 所有环节列表
		 */
		public static final String DOC_ACTIVITY = "DOC_ACTIVITY";

		/**
		 * 规范列表
		 */
		public static final String DOC_IDEALS = "DOC_IDEALS";

		/**
		 * 规范名称
		 */
		public static final String DOC_IDEAL_NAME = "DOC_IDEAL_NAME";

		/**
		 * 是否退回选人
		 */
		public static final String IS_BEBACK = "IS_BEBACK";

		/**
		 * 是否遵从规范
		 */
		public static final String IS_SELECT = "IS_SELECT";

		/**
		 * 流程标识符
		 */
		public static final String WORKFLOW_ID = "WORKFLOW_ID";

		/**
		 * 字段列表
		 */
		public static final String DOC_FIELD = "DOC_FIELD";

		/**
		 * 字段名称
		 */
		public static final String DOC_FIELD_NAME = "DOC_FIELD_NAME";

		/**
		 * 字段值
		 */
		public static final String DOC_FIELD_VALUE = "DOC_FIELD_VALUE";

		/**
		 * 字段权限
		 */
		public static final String DOC_FIELD_RIGHT = "DOC_FIELD_RIGHT";

		/**
		 * 当前环节的相关流程信息
		 */
		public static final String DOC_DETAIL = "DOC_DETAIL";

		/**
		 * 附件列表
		 */
		public static final String DOC_FILE = "DOC_FILE";

		/**
		 * 文件类型
		 */
		public static final String DOC_FILE_TYPE = "DOC_FILE_TYPE";

		/**
		 * 文件大小
		 */
		public static final String DOC_FILE_SIZE = "DOC_FILE_SIZE";

		/**
		 * 文件Id
		 */
		public static final String DOC_FILE_ID = "DOC_FILE_ID";

		/**
		 * 文件名
		 */
		public static final String DOC_FILE_NAME = "DOC_FILE_NAME";

		/**
		 * 文件路径
		 */
		public static final String DOC_FILE_URL = "DOC_FILE_URL";

		/**
		 * 修改列表
		 */
		public static final String DOC_MODIFY = "DOC_MODIFY";

		/**
		 * 是否存在前置环节
		 */
		public static final String IS_GETING = "IS_GETING";

		/**
		 * 前置环节ID
		 */
		public static final String UP_TASK_ID = "UP_TASK_ID";

		/**
		 * 前置环节名
		 */
		public static final String TASK_NAME = "TASK_NAME";

		/**
		 * 是否存在空待办环节
		 */
		public static final String IS_EMPTY_PARTI = "IS_EMPTY_PARTI";


	}
}
