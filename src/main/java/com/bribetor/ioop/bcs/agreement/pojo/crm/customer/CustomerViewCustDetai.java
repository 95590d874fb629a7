/*
 * Key names for a customer detail contract on the same viewDetail path as CustomerView. The
 * request names the customer by the camel-case customerId. The response holds the customer fields
 * and a hasdelRight key, without the display names, related lists and amounts that CustomerView
 * adds.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.customer;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface CustomerViewCustDetai extends Customer {

    String SERVICE = "/resources/customer/viewDetail";

    interface Request extends IRequestObject {
        /**
         * Matches CustomerSave.Request.customerId. Because keys are case-sensitive, it is not the
         * CUSTOMER_ID key of CustomerView.Request.
         */
        public static final String customerId="customerId";

    }

    /**
     * These are the row keys of CustomerList.Response minus customerId, plus hasdelRight. Each
     * key's string equals its constant's name.
     */
    interface Response extends IResponseObject {
        public static final String customerName= "customerName";
        //客户负责人ID

        public static final String inChargeUserId = "inChargeUserId";

        public static final String inChargeUserName= "inChargeUserName";
        //客户从属人id
        public static final String  followUpUserIds= "followUpUserIds";
        //客户从属人Name
        public static final String  followUpUserNames= "followUpUserNames";

        public static final String  customerIndustry= "customerIndustry";

        public static final String  customerType= "customerType";

        public static final String customerState= "customerState";

        public static final String  dealState= "dealState";

        public static final String  customerLevel= "customerLevel";

        public static final String  customerOrigin= "customerOrigin";

        public static final String  customerPhone= "customerPhone";

        public static final String  customerMail= "customerMail";

        public static final String  customerWebsite= "customerWebsite";

        public static final String  customerAddr= "customerAddr";

        public static final String  customerRemark= "customerRemark";

        public static final String  IndustryF= "IndustryF";


        //创建时间
        public static final String  createTime= "createTime";

        public static final String  createUserId = "createUserId";

        public static final String  createUserName = "createUserName";

        public static final String  customerIndustryName= "customerIndustryName";

        public static final String  isClue= "isClue";//是否转过线索

        public static final String  orgId= "orgId";


        public static final String hasdelRight="hasdelRight";
    }
}
