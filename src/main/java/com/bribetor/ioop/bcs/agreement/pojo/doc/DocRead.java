package com.bribetor.ioop.bcs.agreement.pojo.doc;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 获取待阅文档列表
 */
public interface DocRead extends Doc {

	/**
	 * bcs服务地址
	 */
	public static final String SERVICE = "/resources/doc/doc_read";

	/**
	 * 获取待阅文档列表请求
	 **/
	public interface Request extends IRequestObject{

		/**
		 * 用户id
		 */
		public static final String USER_ID = "USER_ID";

		/**
		 * 文档类别
		 */
		public static final String DOC_TYPE = "DOC_TYPE";

		/**
		 * 搜索关键字
		 */
		public static final String SEARCH_KEY = "SEARCH_KEY";

	}

	/**
	 * 待阅文档列表返回
	 **/
	public interface Response extends IResponseObject{
		/**
		 * 获取待阅文档列表
		 */
		public static final String DOCREAD_LIST = "DOCREAD_LIST";

		/**
		 * 文档主键
		 */
		public static final String DOC_ID = "DOC_ID";

		/**
		 * 公文紧急程度
		 */
		public static final String DOC_KIND = "DOC_KIND";

		/**
		 * 文档标题
		 */
		public static final String DOC_TITLE = "DOC_TITLE";

		/**
		 * 发文单位
		 */
		public static final String DOC_SENDER = "DOC_SENDER";

		/**
		 * 发文时间
		 */
		public static final String DOC_DATE = "DOC_DATE";

		/**
		 * 发文单位ID
		 */
		public static final String DOC_SENDER_ID = "DOC_SENDER_ID";
	}
}
