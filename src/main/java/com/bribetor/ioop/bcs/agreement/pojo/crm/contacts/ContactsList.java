/*
 * Key names for the paged contact list service. The request carries a type, a page number, a page
 * size and a search text, and the response returns the rows under LIST along with two relationship
 * keys. In every key except LIST_KEY, the string equals the constant's name, so the values are
 * upper-case field names.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.contacts;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface ContactsList extends Contacts {
    String SERVICE = "/resources/contacts/list";

    /**
     * Java makes every interface field public, static and final, so the repeated modifiers below
     * change nothing.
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
     * The contact field keys below use the same strings as ContactsView.Response, so both
     * contracts agree on each field's key.
     */
    interface Response extends IResponseObject {
        /**
         * Same string as ContactsAdd.Response.INTIMA_TERELATION_KEY, and ROLE_RELATION_SHIP
         * likewise matches ContactsAdd.Response.ROLE_RELATION_SHIP_KEY.
         */
        public static final String INTIMA_TERELATION_SHIP = "INTIMA_TERELATION_SHIP";
        public static final String ROLE_RELATION_SHIP = "ROLE_RELATION_SHIP";

        /**
         * Key of the row list. Its string, LIST, differs from the constant's name, as it does in
         * the customer list contracts.
         */
        public static final String LIST_KEY = "LIST";
        /**
         * The same string is declared in ContactsSave.Request and ContactsView.Response.
         */
        public static final String CONTACTS_COMPANY = "CONTACTS_COMPANY";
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
        //部门
        public static final String CONTACTS_DEPT = "CONTACTS_DEPT";
        //入介绍人
        public static final String IN_TRODUCER = "IN_TRODUCER";
        //是否决策者 1是 0 否
        public static final String IS_DECISION = "IS_DECISION";
        //转化线索标识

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
    }
}
