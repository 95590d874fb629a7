package com.bribetor.ioop.bcs.agreement.pojo.survey;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

/**
 * <p>
 * Title: 问卷调查
 * </p>
 */
public interface Survey extends IMutual {

}
