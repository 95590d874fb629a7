package com.bribetor.ioop.bcs.agreement.pojo.exam.grade;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

/**
 * @work 年级
 */
public interface Grade extends IMutual {}
