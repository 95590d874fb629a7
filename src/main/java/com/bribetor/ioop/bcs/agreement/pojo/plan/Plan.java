package com.bribetor.ioop.bcs.agreement.pojo.plan;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

/**
 * 计划接口
 *
 */
public interface Plan extends IMutual {

}
