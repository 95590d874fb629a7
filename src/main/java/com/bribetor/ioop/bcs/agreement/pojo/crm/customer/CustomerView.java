/*
 * Key names for the customer detail service. The request names the customer by CUSTOMER_ID. The
 * response adds to the camel-case customer fields their display-name keys, four related lists, two
 * amount keys and a hasdelRight key.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.customer;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface CustomerView extends Customer {
    /**
     * Same path string as CustomerViewCustDetai.SERVICE. The two contracts differ in their request
     * key and in the extra response keys declared here.
     */
    String SERVICE = "/resources/customer/viewDetail";

    /**
     * CUSTOMER_ID is upper-case, which makes it a distinct key from the camel-case customerId of
     * CustomerViewCustDetai.Request.
     */
    interface Request extends IRequestObject {
        //客户ID
        public static final String CUSTOMER_ID= "CUSTOMER_ID";
    }

    /**
     * There is no customerId key in this response, although CustomerList.Response has one.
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
        //客户类别名称
        public static final String customerTypeName="customerTypeName";
        /**
         * Paired with customerStateName in the same way that customerType is paired with
         * customerTypeName: one key holds the code and the other its name.
         */
        public static final String customerState= "customerState";
        //客户状态名称
        public static final String customerStateName="customerStateName";

        public static final String  dealState= "dealState";

        public static final String  customerLevel= "customerLevel";

        /**
         * The name key for this field is spelled customerOrignName; use that exact string.
         */
        public static final String  customerOrigin= "customerOrigin";
        //客户来源名字
        public static final String  customerOrignName= "customerOrignName";

        public static final String  customerPhone= "customerPhone";

        public static final String  customerMail= "customerMail";

        public static final String  customerWebsite= "customerWebsite";

        public static final String  customerAddr= "customerAddr";

        public static final String  customerRemark= "customerRemark";

        /**
         * Pairs with industryFName, which begins lower-case.
         */
        public static final String  IndustryF= "IndustryF";
        //从属行业分类
        public static final String industryFName="industryFName";


        //创建时间
        public static final String  createTime= "createTime";

        public static final String  createUserId = "createUserId";

        public static final String  createUserName = "createUserName";

        public static final String  customerIndustryName= "customerIndustryName";

        public static final String  isClue= "isClue";//是否转过线索

        /**
         * Apart from hasdelRight, the keys after orgId do not appear in
         * CustomerViewCustDetai.Response.
         */
        public static final String  orgId= "orgId";

        //等级名
        public static final String customerLeverName="customerLeverName";
        //客户干系人列表
        public static final String myContatList="myContatList";
        //商机列表
        public static final String myOpplists="myOpplists";
        //销售记录
        public static final String mySalrecordlist="mySalrecordlist";
        //销售订单
        public static final String mySalodlist="mySalodlist";

        //商机金额
        public static final String optAcount="optAcount";
        //订单金额
        public static final String orderAcount="orderAcount";



        /**
         * Same string as CustomerViewCustDetai.Response.hasdelRight.
         */
        public static final String hasdelRight = "hasdelRight";

    }
}
