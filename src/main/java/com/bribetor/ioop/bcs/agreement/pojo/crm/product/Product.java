package com.bribetor.ioop.bcs.agreement.pojo.crm.product;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

/**
 * 产品接口
 */
public interface Product extends IMutual {

}
