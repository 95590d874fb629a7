/*
 * Key names for the customer selection list. The request carries a search text under SEARCH_NAME
 * with a page number and size, and the response returns the rows under LIST, along with three
 * upper-case field keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.customer;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface CustomerSelectList extends Customer {
    String SERVICE = "/resources/customer/custSelectList";

    interface Request extends IRequestObject {
        public static final String SEARCH_NAME = "SEARCH_NAME";
        //页码
        public static final String PAGE_NO = "PAGE_NO";
        //页中数据条数
        public static final String PAGE_SIZE = "PAGE_SIZE";

    }

    /**
     * These keys are upper-case, unlike the camel-case customerId and customerName of
     * CustomerList.Response, and keys are case-sensitive.
     */
    interface Response extends IResponseObject {
        public static final String LIST_KEY = "LIST";
        public static final String CUSTOMER_ID = "CUSTOMER_ID";
        public static final String CUSTOMER_NAME = "CUSTOMER_NAME";
        public static final String INCHARGE_USER_NAME = "INCHARGE_USER_NAME";

    }
}
