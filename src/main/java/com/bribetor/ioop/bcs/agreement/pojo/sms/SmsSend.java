package com.bribetor.ioop.bcs.agreement.pojo.sms;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

/**
 * <p>
 * 短信下发
 * </p>
 */
public interface SmsSend extends IMutual {

}
