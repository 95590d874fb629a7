/*
 * Key names for the contact save service. The request lists the contact's fields, from the
 * customer link and phone numbers to relationship codes and personal details, and the response
 * defines no keys. Each key's string equals its constant's name.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.contacts;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface ContactsSave extends Contacts {
    String SERVICE = "/resources/contacts/save";

    /**
     * Relationships appear here only as code keys, ROLE_RELATION_SHIP and INTIMA_TERELATION_SHIP.
     * The DISPLAY_ name keys exist only in ContactsView.Response. There are no INCHARGE_USER,
     * CREATE_TIME, ORG_ID or IS_CULE keys in this request.
     */
    interface Request extends IRequestObject {

        //客户id
        public static final String CUSTOMER_ID = "CUSTOMER_ID";
        //客户名称
        public static final String CUSTOMER_NAME = "CUSTOMER_NAME";
        //联系人姓名
        public static final String CONTACTS_NAME = "CONTACTS_NAME";
        //联系人手机号
        public static final String CONTACTS_CELL_PHONE = "CONTACTS_CELL_PHONE";
        //联系人电话
        public static final String CONTACTS_PHONE = "CONTACTS_PHONE";
        //联系人职位
        public static final String CONTACTS_POST = "CONTACTS_POST";
        //联系人邮箱
        public static final String CONTACTS_MAIL = "CONTACTS_MAIL";
        //是否决策者0否1是
        public static final String IS_DECISION = "IS_DECISION";
        //角色关系
        public static final String ROLE_RELATION_SHIP = "ROLE_RELATION_SHIP";
        //亲密度
        public static final String INTIMA_TERELATION_SHIP = "INTIMA_TERELATION_SHIP";
        //入介绍人
        public static final String IN_TRODUCER = "IN_TRODUCER";
        //联系人唯一标识
        public static final String CONTACTS_ID = "CONTACTS_ID";
        //生日
        public static final String CONTACTS_BIRTHDAY = "CONTACTS_BIRTHDAY";
        //性别
        public static final String CONTACTS_SEX = "CONTACTS_SEX";
        //爱好
        public static final String CONTACTS_HOBBY = "CONTACTS_HOBBY";
        //地址
        public static final String CONTACTS_ADDR = "CONTACTS_ADDR";
        //工作单位
        public static final String CONTACTS_COMPANY = "CONTACTS_COMPANY";
        //部门
        public static final String CONTACTS_DEPT = "CONTACTS_DEPT";
        //个人网站
        public static final String CONTACTS_WEB_SITE = "CONTACTS_WEB_SITE";
        //备注
        public static final String CONTACTS_REMARK = "CONTACTS_REMARK";
    }

    /**
     * Declares no keys, so nothing is named for the save result.
     */
    interface Response extends IResponseObject {
    }
}
