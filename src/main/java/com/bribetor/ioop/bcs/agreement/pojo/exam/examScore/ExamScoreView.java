/*
 * Holds the path and keys for viewing one exam's scores. A Request names the exam by EXAM_ID,
 * narrows by a combined search term, grade and course, and pages the results. The Response carries
 * overall score collections plus per-subject ones.
 */
package com.bribetor.ioop.bcs.agreement.pojo.exam.examScore;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @work View
 */
public interface ExamScoreView extends ExamScore {
	public final static String SERVICE = "/resources/ExamScore/view";

	/**
	 * 请求响应参数
	 */
	public interface Response extends IResponseObject {
		final static String SCORE_LIST = "SCORE_LIST";// 成绩列表
		final static String SCORE_MAP = "SCORE_MAP";// 成绩图
		final static String STUDENT_NAME = "STUDENT_NAME";// 考生名字
		final static String COURSES = "COURSES";// 科目
		final static String GRADE = "GRADE";// 年级
		final static String CLASSES = "CLASSES";// 班级
		final static String TOTAL_SCORE = "TOTAL_SCORE";// 总成绩
		/**
		 * The GV_ pair holds per-subject results, while SCORE_LIST and SCORE_MAP hold the overall
		 * ones.
		 */
		final static String GV_SCORE_LIST = "GV_SCORE_LIST";// 单科成绩列表
		final static String GV_RUSELT_MAP = "GV_RUSELT_MAP";// 单科成绩图
	}
	
	/**
	 * 请求必传与可选参数
	 */
	public interface Request extends IRequestObject {
		final static String EXAM_ID = "EXAM_ID";// 考试ID
		/**
		 * One text value searched against several fields at once, such as the student name or the
		 * subject.
		 */
		final static String SEARCH_TITEL = "SEARCH_TITEL";// 学生名字/科目等组合查询
		final static String GRADE = "GRADE";// 年级
		final static String COURSES = "COURSES";// 课程
		/**
		 * Paging works as in ExamScoreList; for example, 3 and 20 ask for records 41 to 60.
		 */
		final static String PAGE_NO = "PAGE_NO";// 当前页
		final static String PAGE_SIZE = "PAGE_SIZE";// 每页记录数
	}
}
