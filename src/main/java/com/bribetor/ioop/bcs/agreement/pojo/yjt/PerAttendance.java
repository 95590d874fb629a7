/*
 * Holds the keys of the personal attendance service at /nma/yjt/perAttendance and, unlike
 * ConsumptionRecorde and ManagerAttendance, implements Yjt. A request sends login phone, login
 * name and SEARCHTIME. The response lists days under ATTENDANCE_LIST with date, status, type ID
 * and description.
 */
package com.bribetor.ioop.bcs.agreement.pojo.yjt;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 校园yjt的个人考勤
 */
public class PerAttendance implements Yjt {
	/**
	 * ATTENDANCE_LIST has the same text as in ManagerAttendance.Response, so both responses use
	 * one collection key.
	 */
	public static final String SERVICE = "/nma/yjt/perAttendance";

	/**
	 * 请求
	 */
	public interface Request extends IRequestObject {
		/**
		 * 登录的手机号
		 */
		String LOGINPHONE = "LOGINPHONE";

		/**
		 * 登录用户名
		 */
		String LOGINNAME = "LOGINNAME";
		
		/**
		 * 查询时间
		 */
		String SEARCHTIME = "SEARCHTIME";
	}

	/**
	 * 响应
	 */
	public interface Response extends IResponseObject {
		/**
		 * 日期
		 */
		String YJTDATE = "YJTDATE";
		/**
		 * 到班状况
		 */
		String YJTTYPE = "YJTTYPE";
		/**
		 * 到班类型id
		 */
		String YJTID = "YJTID";
		
		/**
		 * 到班详细说明
		 */
		String YJTDESC = "YJTDESC";
		
		/**
		 * 考勤记录集合
		 */
		String ATTENDANCE_LIST = "ATTENDANCE_LIST";
		
	}

}
