/*
 * Declares the keys for viewing one report: the request names it by REPORT_ID and IN_TYPE, and the
 * reply carries the fields sent by ReportAdd plus submission time, attachments, copy and reviewer
 * users, review state and approval information.
 */
package com.bribetor.ioop.bcs.agreement.pojo.report;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 查看研知报
 */
public interface ReportView extends Report {
	public static final String SERVICE = "/resources/report/report_view";  //业务名称	
	public interface Request extends IRequestObject {
		public static final String REPORT_ID = "REPORT_ID";			 //报告ID
		/**
		 * IN_TYPE is a caller flag, and no values for it are defined here.
		 */
		public static final String IN_TYPE = "IN_TYPE";			 //调用标识
	}
	public interface Response extends IResponseObject{
		public static final String REPORT_ID = "REPORT_ID";			//报告ID
		/**
		 * Many of these key strings match those in ReportAdd.Request, such as REPORT_TITLE,
		 * SMS_FLAG, STATE and REPORT_DETAIL_LIST.
		 */
		public static final String SMS_FLAG = "SMS_FLAG";			//短信标识(0为不发短信通知1为发短信通知
		public static final String STATE = "STATE";			//设置制订状态：1保存 2制订
		public static final String START_TIME = "START_TIME";			//开始时间
		public static final String DISPLAY_TIME = "DISPLAY_TIME";			//显示时间
		public static final String END_TIME = "END_TIME";			//截止时间
		public static final String SUB_TIME = "SUB_TIME";			//提交时间
		public static final String REPORT_TITLE = "REPORT_TITLE";			//标题
		public static final String REPORT_CONTENT = "REPORT_CONTENT";		//内容
		public static final String REPORT_TARGET = "REPORT_TARGET";	//接收对象	是个枚举值/存ID逗号隔开	1:单位 2:部门 3:人员 
		/**
		 * The REPORT_FILE_ keys form a group: REPORT_FILE_LIST holds the attachments, and the five
		 * keys below it describe each attachment.
		 */
		public static final String REPORT_FILE_LIST = "REPORT_FILE_LIST";	//附件信息列表
		public static final String REPORT_FILE_ID = "REPORT_FILE_ID";	//附件ID
		public static final String REPORT_FILE_TITLE = "REPORT_FILE_TITLE";	//附件标题
		public static final String REPORT_FILE_TYPE = "REPORT_FILE_TYPE";	//附件类型
		public static final String REPORT_FILE_SIZE = "REPORT_FILE_SIZE";	//附件大小
		public static final String REPORT_FILE_URL = "REPORT_FILE_URL";	//附件地址
		
		/**
		 * Copy and reviewer users come back as name and id pairs under key strings that differ
		 * from the COPY_IDS/COPY_NAMES and PY_IDS/PY_NAMES that ReportAdd sends.
		 */
		public static final String COPY_USER = "COPY_USER";	//抄送人
		public static final String COPY_USER_ID = "COPY_USER_ID";	//抄送人ID
		public static final String PY_USER = "PY_USER";	//批阅人
		public static final String PY_USER_ID = "PY_USER_ID";	//批阅人ID
		/**
		 * The meaning is inverted from a usual flag: 0 means already reviewed and 1 means not yet,
		 * so checking for 1 finds the reviewers who have not read it.
		 */
		public static final String REPORT_PY_STATE = "REPORT_PY_STATE"; //表明此人是否批阅(枚举／0：已经1:未)
		public static final String REPORT_TYPE = "REPORT_TYPE";	//报告类型	1日报2周报3月报4年报5定时6不定时7即时8审批
		public static final String CREATER_ID = "CREATER_ID";	//创建人ID
		public static final String CREATER_NAME = "CREATER_NAME";	//创建人姓名
		public static final String MSG_FLAG = "MSG_FLAG";	//消息标识(1为发送消息2为不发)
		public static final String OBJECT_ID = "OBJECT_ID";	//设置接收对象ID：个人ID/部门ID/单位ID
		
		public static final String REPORT_DETAIL_LIST = "REPORT_DETAIL_LIST";	//延时信息列表
		public static final String REPORT_DETAIL = "REPORT_DETAIL";	//延时信息
		
		/**
		 * 已阅批信息
		 */
		public static final String AUDITED_USER ="AUDITED_USER";
		
		/**
		 * 未阅批信息
		 */
		public static final String UNAUDITED_USER ="UNAUDITED_USER";
		
		/**
		 * 审批意见
		 */
		public static final String AUDIT_CONTENT ="AUDIT_CONTENT";
	}
}
