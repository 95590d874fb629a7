package com.bribetor.ioop.bcs.agreement.pojo.exam.classes;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

/**
 * @work 班级
 */
public interface ClassInfo extends IMutual {}
