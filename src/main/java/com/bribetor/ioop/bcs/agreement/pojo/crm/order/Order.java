package com.bribetor.ioop.bcs.agreement.pojo.crm.order;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

/**
 * 订单
 */
public interface Order extends IMutual {

}
