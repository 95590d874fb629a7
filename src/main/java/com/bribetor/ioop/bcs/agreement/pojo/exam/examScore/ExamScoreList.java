/*
 * Holds the path and keys for a paged, filtered exam listing. A Request filters by type, grade,
 * class, name and a start/end time window, with PAGE_NO and PAGE_SIZE for paging. The Response
 * returns SCORE_LIST, and the remaining Response keys name fields of each exam entry.
 */
package com.bribetor.ioop.bcs.agreement.pojo.exam.examScore;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @work  List
 */
public interface ExamScoreList extends ExamScore {
	
	public final static String SERVICE = "/resources/examScore/list";

	/**
	 * 请求响应参数
	 */
	public interface Response extends IResponseObject {
		final static String SCORE_LIST = "SCORE_LIST";// 考试列表
		/**
		 * Has the same text as ExamScoreView.Request.EXAM_ID, so an ID taken from a list entry can
		 * be passed straight to the view request.
		 */
		final static String EXAM_ID = "EXAM_ID";// 考试ID
		final static String EXAM_NAME = "EXAM_NAME";// 考试名字
		final static String EXAM_TYPE = "EXAM_TYPE";// 考试类型
		final static String COURSES = "COURSES";// 考试课程科目
		final static String GRADE = "GRADE";// 考试年级
		final static String CLASSES = "CLASSES";// 考试班级
		final static String DATE = "DATE";// 考试时间
		final static String JION_PERSONS = "JION_PERSONS";// 考试人数
		final static String JION_CLASSES = "JION_CLASSES";// 考试班级
		final static String RUSELT_MAP = "RUSELT_MAP";// 考试结果
	}
	
	/**
	 * 请求必传与可选参数
	 */
	public interface Request extends IRequestObject {
		/**
		 * EXAM_TYPE, GRADE, CLASSES and EXAM_NAME share their text with the Response keys, so a
		 * value read from an entry can be sent back as a filter under the same key.
		 */
		final static String EXAM_TYPE = "EXAM_TYPE";// 考试类型
		final static String GRADE = "GRADE";// 考试年级
		final static String CLASSES = "CLASSES";// 考试班级
		final static String EXAM_NAME = "EXAM_NAME";// 考试名字
		/**
		 * TYPE and EXAM_TYPE are separate keys with different text, so setting one leaves the
		 * other absent from the request.
		 */
		final static String TYPE = "TYPE";// 考试类型
		final static String STARTTIME = "STARTTIME";// 考试开始时间
		final static String ENDTIME = "ENDTIME";// 考试结束时间
		/**
		 * PAGE_NO picks the page and PAGE_SIZE the records per page; for example, 2 and 10 ask for
		 * records 11 to 20.
		 */
		final static String PAGE_NO = "PAGE_NO";// 当前页
		final static String PAGE_SIZE = "PAGE_SIZE";// 每页记录数
	}
}
