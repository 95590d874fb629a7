package com.bribetor.ioop.bcs.agreement.pojo.doc;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 转待办文档提交
 */
public class DocTurnTodoSubmit {

	/**
	 * bcs服务地址
	 */
	public static final String SERVICE = "/resources/doc/turntodo_submit";

	/**
	 * 转待办提交请求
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
		 * 用户列表
		 */
		public static final String USER_IDS = "USER_IDS";

		/**
		 * 修改列表
		 */
		public static final String MODIFS = "MODIFS";

	}

	/**
	 * 文档提交/获取批阅意见详情
	 **/
	public interface Response extends IResponseObject{

	}
}
