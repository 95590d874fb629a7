/*
 * Declares the keys for fetching reminder settings: SERVICE names the endpoint path, and Response
 * lists the three keys to read from the reply.
 */
package com.bribetor.ioop.bcs.agreement.pojo.remindSet;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 获取提醒设置列表
 */
public interface RemindSetList extends RemindSet {

	public static final String SERVICE = "/nma/mbe/remind_set_list";

	/**
	 * Empty, so the list call defines no request keys of its own.
	 */
	public interface Request extends IRequestObject {

	}

	public interface Response extends IResponseObject {

		/**
		 * 非空：1:开 0：关
		 */
		public static final String SWITCH_STATE = "SWITCH_STATE";

		/**
		 * 非空：1:开 0：关
		 */
		public static final String PHONE_ROLL = "PHONE_ROLL";

		/**
		 * 非空：1:开;0：关 （0:消息、通知、文件交换(单聊)；1:内部邮件；2:日程提醒；3:计划提醒；4:任务提醒；5:提醒事项；6:周报提醒；7:月报提醒；
		 * 8:审核消息；9:签收消息；10:会议通知；11:视频消息；12:通知；13:文件交换(群聊)；14:云通知；15:告警提醒(监控短信通知开关)
		 * ）
		 */
		public static final String REMIND_LIST = "REMIND_LIST";
	}

}
