package com.bribetor.ioop.bcs.agreement.pojo.doc;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 转待办选人
 */
public class DocTurnTodoSelectUser {

	/**
	 * bcs服务地址
	 */
	public static final String SERVICE = "/resources/doc/turntodo_select_user";

	/**
	 * 转待办选人请求
	 **/
	public interface Request extends IRequestObject{
		/**
		 * 用户列表
		 */
		public static final String USER_IDS = "USER_IDS";

		/**
		 * 流程标识符
		 */
		public static final String TASK_ID = "TASK_ID";

	}

	/**
	 * 文档提交/获取批阅意见详情
	 **/
	public interface Response extends IResponseObject{

	}
}
