package com.bribetor.ioop.bcs.agreement.pojo.crm.orderProduct;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

/**
 * 订单商品关联接口
 */
public interface OrderProduct extends IMutual {

}
