/*
 * Holds the path and keys for listing grades. The Request declares none, and GRADE_LIST's entries
 * carry GRADE_ID and GRADE_NAME. It extends Grade, which adds nothing to IMutual.
 */
package com.bribetor.ioop.bcs.agreement.pojo.exam.grade;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @work 获取所有年级
 */
public interface GadeList extends Grade {
	
	public final static String SERVICE = "/resources/grade/list";

	/**
	 * 请求响应参数
	 */
	public interface Response extends IResponseObject {
		final static String GRADE_LIST = "GRADE_LIST";//年级
		final static String GRADE_ID = "GRADE_ID";// 年级ID
		final static String GRADE_NAME = "GRADE_NAME";//年级名字
	}
	
	/**
	 * 请求必传与可选参数
	 */
	public interface Request extends IRequestObject {
	}
}
