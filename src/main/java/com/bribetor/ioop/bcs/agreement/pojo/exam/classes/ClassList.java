/*
 * Holds the path and keys for listing classes by grade. CLASS_LIST names the collection, and
 * CLASS_ID and CLASS_NAME name fields of each class entry in it.
 */
package com.bribetor.ioop.bcs.agreement.pojo.exam.classes;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @work 获取全部班级信息
 */
public interface ClassList extends ClassInfo {
	
	public final static String SERVICE = "/resources/class/list";

	/**
	 * 请求响应参数
	 */
	public interface Response extends IResponseObject {
		 final static String CLASS_LIST = "CLASS_LIST";//班级信息集合
		 final static String CLASS_ID = "CLASS_ID";// 班级ID
		 final static String CLASS_NAME = "CLASS_NAME";// 班级名字
	 }
	
	/**
	 * 请求必传与可选参数
	 */
	public interface Request extends IRequestObject {
		/**
		 * Has the same text as GadeList.Response.GRADE_ID, so a grade ID read from a grade entry
		 * is sent here under an identical key.
		 */
		final static String GRADE_ID = "GRADE_ID";// 年级ID
	}
}
