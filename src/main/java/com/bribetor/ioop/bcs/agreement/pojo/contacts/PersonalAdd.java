/*
 * Defines the service that saves a personal contact: the request carries the group, name, phone
 * numbers, email and contact ID; the response has no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.contacts;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * Not a Contact subtype.
 */
public interface PersonalAdd {
    String SERVICE = "/nma/mbe/personalAdd_list";

    public interface Request extends IRequestObject {

        public static final String GROUP_ID = "GROUP_ID";//分组id
        public static final String USER_NAME = "USER_NAME";//用户名称
        public static final String OFFICE_TEL = "OFFICE_TEL"; //办公电话

        public static final String HOME_TEL = "HOME_TEL";//家庭电话
        public static final String MOBILE = "MOBILE"; //手机号码
        public static final String EMAIL = "EMAIL";  //Email
        /**
         * Same key name PersonalContact returns for each entry.
         */
        public static final String ADDRESS_ID = "ADDRESS_ID";//联系人id,新增为空值

    }

    public interface Response extends IResponseObject {

    }
}
