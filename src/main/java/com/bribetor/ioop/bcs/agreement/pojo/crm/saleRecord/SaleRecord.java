package com.bribetor.ioop.bcs.agreement.pojo.crm.saleRecord;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;

/**
 * 销售记录接口
 */
public interface SaleRecord extends IMutual {

}
