/*
 * Key names for a customer's paged sale order list. It uses the same request and response key
 * strings as the contact, opportunity and sale record sub-lists.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.customer;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface CustomerSaleOrderList extends Customer {

    /**
     * The sub-list contracts differ only in this service path, since their keys are identical.
     */
    String SERVICE = "/resources/customer/customerSaleOrderlist";
    interface Request extends IRequestObject {

        public static final String CUSTOMERID = "CUSTOMERID";
        //页码
        public static final String PAGE_NO = "PAGE_NO";
        //页中数据条数
        public static final String PAGE_SIZE = "PAGE_SIZE";
    }

    interface Response extends IResponseObject {
        public static final String LIST_KEY = "LIST";

    }
}
