package com.bribetor.ioop.bcs.agreement.pojo.exam.examType;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

/**
 * @work 考试类型管理
 */
public interface ExamType extends IMutual {}
