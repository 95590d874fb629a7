package com.bribetor.ioop.bcs.agreement.pojo.sys;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 登陆之后的待办的信息
 */
public interface WaitHandle extends Sys {
	/** 服务 */
	public static final String SERVICE = "";

	/** 请求对象 */
	public static interface Request extends IRequestObject {
	}

	/** 响应对象 */	
	public static interface Response extends IResponseObject {
		/** 邮件待处理 */
		public static final String MAIL_UR = "MAIL_UR";
		/** 会议待处理 */
		public static final String MEETING_WH = "MEETING_WH";
		/** 日程待处理 */
		public static final String SCHEDULE_WH = "SCHEDULE_WH";
		/** 办公待办 */
		public static final String COLL_WH = "COLL_WH";
		/** 公文待处理 */
		public static final String DOC_IN_WH = "DOC_IN_WH";
		/** 公文待发 */
		public static final String DOC_OUT_WH = "DOC_OUT_WH";
		/** 通告待处理 */
		public static final String EBULLETIN_UR = "EBULLETIN_UR";
		
	}
}
