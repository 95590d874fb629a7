/*
 * Declares the keys for saving reminder settings: the same three key strings that RemindSetList
 * returns in its Response are sent here in the Request, and the Response defines no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.remindSet;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 保存提醒设置
 */
public interface RemindSetSave extends RemindSet {
	public static final String SERVICE = "/nma/mbe/remind_set_save";

	/**
	 * REMIND_LIST is sent as one comma-joined string of category numbers, for example "2,3,10" for
	 * calendar, plan and meeting reminders.
	 */
	public interface Request extends IRequestObject {
		/**
		 * 非空：1:开;0：关 等于手机提醒和短信提醒同时开启或者关闭
		 */
		public static final String SWITCH_STATE = "SWITCH_STATE";

		/**
		 * 非空：1:开;0：关
		 */
		public static final String PHONE_ROLL = "PHONE_ROLL";

		/**
		 * 可空：挨个字段以","分割 (0:消息 、通知、文件交换(单聊)；1:内部邮件；2:日程提醒；3:计划提醒；4:任务提醒；5:提醒事项；6:周报提醒；
		 * 7:月报提醒； 8:审核消息；9:签收消息；10:会议通知；11:视频消息；12:通知；13:文件交换(群聊) ；14:云通知；15:告警提醒(监控短信通知开关)）
		 * 
		 */
		public static final String REMIND_LIST = "REMIND_LIST";

	}

	public interface Response extends IResponseObject {

	}
}
