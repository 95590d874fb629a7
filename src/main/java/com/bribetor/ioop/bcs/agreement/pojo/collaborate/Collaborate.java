package com.bribetor.ioop.bcs.agreement.pojo.collaborate;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

/**
 * 
 * <p>处理待办接口共同实现的接口</p>
 */
public interface Collaborate extends IMutual {
}
