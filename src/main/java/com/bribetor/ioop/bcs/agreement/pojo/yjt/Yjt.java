package com.bribetor.ioop.bcs.agreement.pojo.yjt;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

/**
 * 校园yjt相关接口
 */
public interface Yjt extends IMutual {

}
