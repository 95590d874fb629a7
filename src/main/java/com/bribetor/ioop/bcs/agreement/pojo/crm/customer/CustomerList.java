/*
 * Key names for the paged customer list service. The request carries a type, a page number, a page
 * size and a search text under upper-case keys, while the response's row fields use camel-case
 * keys. The row keys are the same strings as the keys of CustomerSave.Request, so a saved field
 * and a listed field share one key.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.customer;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface CustomerList  extends Customer{

    String SERVICE = "/resources/customer/list";

    /**
     * Same four keys and strings as ContactsList.Request.
     */
    interface Request extends IRequestObject {
        //类型
        public static final String TYPE = "TYPE";
        //页码
        public static final String PAGE_NO = "PAGE_NO";
        //页中数据条数
        public static final String PAGE_SIZE = "PAGE_SIZE";
        //搜索条件
        public static final String SEARCHTITEL = "SEARCHTITEL";
    }

    /**
     * Apart from LIST_KEY, whose string is LIST, each key's string equals its constant's name,
     * case included.
     */
    interface Response extends IResponseObject {
        //客户列表
        public static final String LIST_KEY = "LIST";

        /**
         * Keys are case-sensitive, so customerId is a different string from the CUSTOMER_ID named
         * in CustomerSelectList.Response.
         */
        public static final String customerId = "customerId";

        public static final String customerName = "customerName";
        //客户负责人ID

        public static final String inChargeUserId = "inChargeUserId";

        public static final String inChargeUserName = "inChargeUserName";
        //客户从属人id
        public static final String followUpUserIds = "followUpUserIds";
        //客户从属人Name
        public static final String followUpUserNames = "followUpUserNames";

        public static final String customerIndustry = "customerIndustry";

        public static final String customerType = "customerType";

        public static final String customerState = "customerState";

        public static final String  dealState= "dealState";

        public static final String  customerLevel= "customerLevel";

        public static final String  customerOrigin= "customerOrigin";

        public static final String  customerPhone= "customerPhone";

        public static final String  customerMail= "customerMail";

        public static final String  customerWebsite= "customerWebsite";

        public static final String  customerAddr= "customerAddr";

        public static final String  customerRemark= "customerRemark";

        /**
         * IndustryF begins with a capital letter, unlike the other row keys, and must be written
         * exactly that way.
         */
        public static final String  IndustryF= "IndustryF";


        //创建时间
        public static final String createTime= "createTime";

        public static final String createUserId = "createUserId";

        public static final String createUserName = "createUserName";

        public static final String  customerIndustryName= "customerIndustryName";

        public static final String  isClue= "isClue";//是否转过线索

        public static final String  orgId= "orgId";

    }
}
