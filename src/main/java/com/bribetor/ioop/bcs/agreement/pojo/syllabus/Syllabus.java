/*
 * Declares the path and keys for querying a timetable: the request filters by SELECTR_GRADE_ID,
 * SELECTR_CLASS_ID and SELECTR_USRE_NAME, and the response carries week-related keys. The grade
 * and class request keys have exactly the same values as those in GradeClassInfo.Request.
 */
package com.bribetor.ioop.bcs.agreement.pojo.syllabus;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 我的课表
 */
public interface Syllabus extends IRequestObject {
	public static final String	SERVICE	= "/resources/syllabusInfo/list";

	// *******************************请求
	// KEY*********************************************/
	public interface Request extends IRequestObject {
		/**
		 * 查询年级
		 */
		public static final String	SELECTR_GRADE_ID	= "SELECTR_GRADE_ID";
		/**
		 * 查询班级
		 */
		public static final String	SELECTR_CLASS_ID	= "SELECTR_CLASS_ID";
		/**
		 * 查询教师姓名
		 */
		public static final String	SELECTR_USRE_NAME	= "SELECTR_USRE_NAME";
	}

	// ****************************返回结果
	// KEY****************************************/
	public interface Response extends IResponseObject {
		/**
		 * 星期信息
		 */
		public static final String	WEEK_DATE	= "WEEK_DATE";
		/**
		 * WEEK_DAY, WEEK_LIST and WEEK_CROUSE follow WEEK_DATE without doc comments; each value
		 * equals its constant name.
		 */
		public static final String	WEEK_DAY	= "WEEK_DAY";
		public static final String	WEEK_LIST	= "WEEK_LIST";
		public static final String	WEEK_CROUSE	= "WEEK_CROUSE";

	}

}
