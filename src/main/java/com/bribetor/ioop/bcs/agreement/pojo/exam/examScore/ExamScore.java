package com.bribetor.ioop.bcs.agreement.pojo.exam.examScore;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

/**
 * @work 考试成绩管理
 */
public interface ExamScore extends IMutual {}
