/*
 * Holds the path and keys for listing exam types. The Request declares no keys, and the Response
 * holds EXAM_TYPE_LIST, whose entries carry a type ID and a type name.
 */
package com.bribetor.ioop.bcs.agreement.pojo.exam.examType;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @work 获取所有考试类型
 */
public interface ExamTypeList extends ExamType {
	
	public final static String SERVICE = "/resources/examType/list";

	/**
	 * 请求响应参数
	 */
	public interface Response extends IResponseObject {
		final static String EXAM_TYPE_LIST = "EXAM_TYPE_LIST";//考试类型
		final static String EAXM_TYPE_ID = "EAXM_TYPE_ID";// 类型ID
		final static String EXAM_TYPE_NAME = "EXAM_TYPE_NAME";//类型名字
	}
	
	/**
	 * 请求必传与可选参数
	 */
	public interface Request extends IRequestObject {
	}
}
