/*
 * Holds the keys of the teacher attendance service at /nma/yjt/manmAttendance; the path text
 * differs from the class name. A request covers the period from STARTTIME to ENDTIME for the login
 * phone. The response lists teachers under ATTENDANCE_LIST with phone, name and one key per
 * attendance category.
 */
package com.bribetor.ioop.bcs.agreement.pojo.yjt;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 老师服务的考勤情况
 * 
 */
public class ManagerAttendance {
	/**
	 * The category keys S000 to S00H are the codes themselves, so readers look values up by these
	 * codes rather than by descriptive names.
	 */
	public static final String SERVICE = "/nma/yjt/manmAttendance";

	/**
	 * 请求
	 */
	public interface Request extends IRequestObject {
		/**
		 * 登录的手机号
		 */
		String LOGINPHONE = "LOGINPHONE";

		/**
		 * 月初
		 */
		String STARTTIME = "STARTTIME";

		/**
		 * 月末
		 */
		String ENDTIME = "ENDTIME";
		
	}

	/**
	 * 响应
	 */
	public interface Response extends IResponseObject {
		
		/**
		 * 老师手机号
		 */
		String USERPHONE = "USERPHONE";

		/**
		 * 老师名字
		 */
		String USERNAME = "USERNAME";
		
		/**
		 * 迟到
		 */
		String S000 = "S000";
		/**
		 * 病假
		 */
		String S00A = "S00A";
		/**
		 * 事假
		 */
		String S00B = "S00B";
		/**
		 * 生理假
		 */
		String S00C = "S00C";
		/**
		 * 周末无坐班
		 */
		String S00D = "S00D";
		/**
		 * 年休假
		 */
		String S00E = "S00E";
		/**
		 * 出差
		 */
		String S00F = "S00F";
		/**
		 * 公假
		 */
		String S00G = "S00G";
		/**
		 * 晚到
		 */
		String S00H = "S00H";
		
		/**
		 * 考勤记录集合
		 */
		String ATTENDANCE_LIST = "ATTENDANCE_LIST";
		
	}

}
