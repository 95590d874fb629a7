/*
 * Key names for the single-contact view service. The request names one contact by CONTACTS_ID. The
 * response holds the contact's fields, each relationship as a code together with its display name,
 * and an opportunity list. The field keys share their strings with ContactsList.Response and
 * ContactsSave.Request, so the three contracts agree on each field's key.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.contacts;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface ContactsView extends Contacts {
    String SERVICE = "/resources/contacts/view";

    /**
     * Same string as ContactsSave.Request.CONTACTS_ID and as the CONTACTS_ID key of the response
     * below.
     */
    interface Request extends IRequestObject {
        //联系人唯一标识
        public static final String CONTACTS_ID = "CONTACTS_ID";
    }

    /**
     * Each relationship comes as a pair: a code key and a DISPLAY_ name key, for example
     * ROLE_RELATION_SHIP with DISPLAY_ROLE_SHIP. MY_OPPORTUNITY_LIST is the only key here that
     * names a list rather than a single field.
     */
    interface Response extends IResponseObject {
        //客户名称
        public static final String CUSTOMER_NAME = "CUSTOMER_NAME";
        //客户id
        public static final String CUSTOMER_ID = "CUSTOMER_ID";
        //联系人姓名
        public static final String CONTACTS_NAME = "CONTACTS_NAME";
        //联系人唯一标识
        public static final String CONTACTS_ID = "CONTACTS_ID";
        //联系人手机号
        public static final String CONTACTS_CELL_PHONE = "CONTACTS_CELL_PHONE";
        //联系人电话
        public static final String CONTACTS_PHONE = "CONTACTS_PHONE";
        //联系人职位
        public static final String CONTACTS_POST = "CONTACTS_POST";
        //联系人邮箱
        public static final String CONTACTS_MAIL = "CONTACTS_MAIL";
        //负责人id
        public static final String INCHARGE_USER_ID = "INCHARGE_USER_ID";
        //负责人name
        public static final String INCHARGE_USER_NAME = "INCHARGE_USER_NAME";
        //创建时间
        public static final String CREATE_TIME = "CREATE_TIME";
        //所属组织ID 必须
        public static final String ORG_ID = "ORG_ID";
        //角色关系名字
        public static final String DISPLAY_ROLE_SHIP = "DISPLAY_ROLE_SHIP";
        //角色关系编码
        public static final String ROLE_RELATION_SHIP = "ROLE_RELATION_SHIP";
        //亲密度名字
        public static final String DISPLAY_INTIMATE_SHIP = "DISPLAY_INTIMATE_SHIP";
        //亲密度编码
        public static final String INTIMA_TERELATION_SHIP = "INTIMA_TERELATION_SHIP";
        //入介绍人
        public static final String IN_TRODUCER = "IN_TRODUCER";
        //是否决策者
        public static final String IS_DECISION = "IS_DECISION";
        //是否转为线索
        public static final String IS_CULE = "IS_CULE";
        //生日
        public static final String CONTACTS_BIRTHDAY = "CONTACTS_BIRTHDAY";
        //爱好
        public static final String CONTACTS_HOBBY = "CONTACTS_HOBBY";
        //性别
        public static final String CONTACTS_SEX = "CONTACTS_SEX";
        //地址
        public static final String CONTACTS_ADDR = "CONTACTS_ADDR";
        //备注
        public static final String CONTACTS_REMARK = "CONTACTS_REMARK";
        //个人网站
        public static final String CONTACTS_WEB_SITE = "CONTACTS_WEB_SITE";
        //工作单位
        public static final String CONTACTS_COMPANY = "CONTACTS_COMPANY";
        //部门
        public static final String CONTACTS_DEPT = "CONTACTS_DEPT";

        //商机list
        public static final String MY_OPPORTUNITY_LIST = "MY_OPPORTUNITY_LIST";


    }
}
