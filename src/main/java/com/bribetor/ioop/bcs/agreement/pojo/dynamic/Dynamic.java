package com.bribetor.ioop.bcs.agreement.pojo.dynamic;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

/**
 * @Title Dynamic.java
 * @Description 移动端动态请求参数
 */
public interface Dynamic extends IMutual {
}
