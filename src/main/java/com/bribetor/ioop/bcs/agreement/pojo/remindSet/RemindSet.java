package com.bribetor.ioop.bcs.agreement.pojo.remindSet;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

/**
 * 提醒设置
 */
public interface RemindSet extends IMutual {

}
