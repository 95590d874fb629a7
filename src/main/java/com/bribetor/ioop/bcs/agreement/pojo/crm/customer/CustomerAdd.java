/*
 * Contract for the customer add service. Its request defines no keys, and its response names one
 * key for each dictionary list, plus an industry list key.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.customer;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface CustomerAdd  extends Customer{
    String SERVICE = "/resources/customer/Add";

    interface Request extends IRequestObject {
    }

    interface Response extends IResponseObject {

        //组装每个字典项的拼串
        //客户等级
        public static final String CUSTOMER_LEVEL_KEY = "CUSTOMER_LEVEL";
        //客户来源
        public static final String CUSTOMER_ORIGIN_KEY = "CUSTOMER_ORIGIN";
        //客户状态
        public static final String CUSTOMER_STATE_KEY = "CUSTOMER_STATE";
        //客户类型
        public static final String CUSTOMER_TYPE_KEY = "CUSTOMER_TYPE";
        /**
         * Its string, ININDUSTRY_D_LIST, differs from the constant's name, so match on that value
         * when reading the response.
         */
        public static final String ININDUSTRYFANDD_KEY = "ININDUSTRY_D_LIST";

        //权限
        public static final String hasADDRight = "hasdelRight";

    }
}
