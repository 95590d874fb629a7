/*
 * Key names for the customer save service. The request lists the customer's fields under
 * camel-case keys, including the id, the owner and follow-up users, classification codes, contact
 * details and creation data; the response defines no keys. The request keys are the same strings
 * as the row keys of CustomerList.Response.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.customer;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface CustomerSave extends Customer {
    String SERVICE = "/resources/customer/save";

    /**
     * Each key's string equals its constant's name exactly, so capitalisation matters, as with
     * IndustryF.
     */
    interface Request extends IRequestObject {
        /**
         * CustomerViewCustDetai.Request.customerId holds this same string.
         */
        public static final String customerId= "customerId";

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
    }

    /**
     * Declares no keys for the save result.
     */
    interface Response extends IResponseObject {
    }
}
