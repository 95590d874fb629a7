/*
 * Declares the keys for creating a report: one request carries the title, content, type,
 * recipients, copy and reviewer lists, time window, save-or-submit state and notification flags,
 * and the response defines no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.report;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface ReportAdd extends Report{
	public static final String  SERVICE = "/resources/report/add";
	
	public interface Request extends IRequestObject {
		public static final String REPORT_ID = "REPORT_ID";	//报告ID
		public static final String REPORT_TYPE = "REPORT_TYPE";	//报告类型	1日报2周报3月报4年报5定时6不定时7即时8审批
		public static final String REPORT_TITLE = "REPORT_TITLE";	//标题
		/**
		 * REPORT_TARGET says which kind of id OBJECT_ID holds; for example, target 2 means
		 * OBJECT_ID is a department id.
		 */
		public static final String REPORT_TARGET = "REPORT_TARGET";		//接收对象	是个枚举值/存ID逗号隔开	1:单位 2:部门 3:人员 
		public static final String OBJECT_ID = "OBJECT_ID";	//设置接收对象ID：个人ID/部门ID/单位ID
		public static final String REPORT_CONTENT = "REPORT_CONTENT";	//报告内容
		public static final String COPY_IDS = "COPY_IDS";	//抄送人IDS
		public static final String COPY_NAMES = "COPY_NAMES";	//抄送人名字
		public static final String PY_IDS = "PY_IDS";	//批阅人IDS
		public static final String PY_NAMES = "PY_NAMES";	//批阅人名字
		public static final String START_TIME = "START_TIME";	//开始时间
		public static final String END_TIME = "END_TIME";	//截止时间
		public static final String DISPLAY_TIME = "DISPLAY_TIME";	//创建时间
		public static final String STATE = "STATE";	//设置制订状态：1保存 2制订
		/**
		 * SMS_FLAG and MSG_FLAG encode on and off differently: SMS uses 1 to send, while MSG uses
		 * 1 to send and 2 not to send, so do not copy values between them unchanged.
		 */
		public static final String SMS_FLAG = "SMS_FLAG";	//短信标识(0为不发短信通知1为发短信通知
		public static final String MSG_FLAG = "MSG_FLAG";	//消息标识(1为发送消息2为不发)
		public static final String REPORT_DETAIL_LIST = "REPORT_DETAIL_LIST";	//延时信息列表
		public static final String REPORT_DETAIL = "REPORT_DETAIL";	//延时信息
	}
	public interface Response extends IResponseObject{
	
	}
}
