package com.bribetor.ioop.bcs.agreement.pojo.report;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

/**
 * 研知报相关接口
 */
public interface Report extends IMutual {

}
