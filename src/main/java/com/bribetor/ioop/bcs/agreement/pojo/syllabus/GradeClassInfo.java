/*
 * Declares the path and keys for looking up grades and classes: the request takes SELECTR_GRADE_ID
 * and SELECTR_CLASS_ID, and the response carries grade and class fields. It extends IRequestObject
 * directly, as its nested Request also does.
 */
package com.bribetor.ioop.bcs.agreement.pojo.syllabus;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 年级和班级
 */
public interface GradeClassInfo extends IRequestObject {
	public static final String	SERVICE	= "/resources/syllabusInfo/gradeAndClass";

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

	}

	// ****************************返回结果
	// KEY****************************************/
	public interface Response extends IResponseObject {
		/**
		 * 年级信息
		 */
		public static final String	GRADE_ID	= "GRADE_ID";
		/**
		 * GRADE_NAME and the CLASS_ keys that follow have no doc comments of their own; each holds
		 * its constant name as its value.
		 */
		public static final String	GRADE_NAME	= "GRADE_NAME";
		public static final String	CLASS_LIST	= "CLASS_LIST";
		public static final String	CLASS_INFO	= "CLASS_INFO";
		public static final String	CLASS_ID	= "CLASS_ID";
		public static final String	CLASS_NAME	= "CLASS_NAME";

	}

}
