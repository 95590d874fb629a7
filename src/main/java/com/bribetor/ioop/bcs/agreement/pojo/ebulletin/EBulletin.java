package com.bribetor.ioop.bcs.agreement.pojo.ebulletin;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

/**
 * @Title EBulletin.java
 * @Description 公告请求参数
 */
public interface EBulletin extends IMutual {
}
