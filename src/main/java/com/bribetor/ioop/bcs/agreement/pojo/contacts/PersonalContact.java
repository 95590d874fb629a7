/*
 * Defines the personal contact list service: the request picks a group by GROUP_ID, and the
 * response names an address list plus each contact's ID, name, phones, email, name spellings and
 * group.
 */
package com.bribetor.ioop.bcs.agreement.pojo.contacts;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * Not a Contact subtype, like PersonalAdd and PersonalDel.
 */
public interface PersonalContact {
    String SERVICE = "/nma/mbe/personalContact_list";

    public interface Request extends IRequestObject {

        public static final String GROUP_ID = "GROUP_ID";//分组id
    }

    public interface Response extends IResponseObject {

        public static final String ADDRESS_LIST = "ADDRESS_LIST";//用户列表

        /**
         * Matches PersonalAdd.Request.ADDRESS_ID, so one key name covers a contact's ID in both
         * services.
         */
        public static final String ADDRESS_ID = "ADDRESS_ID";//联系人id
        public static final String USER_NAME = "USER_NAME"; //名称
        public static final String OFFICE_TEL = "OFFICE_TEL"; //办公电话

        public static final String HOME_TEL = "HOME_TEL";//家庭电话
        public static final String MOBILE = "MOBILE"; //手机号码
        public static final String EMAIL = "EMAIL";  //Email

        public static final String NAME_FIRST_SPELL = "NAME_FIRST_SPELL";//名称简拼
        public static final String NAME_ALL_SPELL = "NAME_ALL_SPELL";//名称全拼

        public static final String GROUP_ID = "GROUP_ID";//分组ID
    }
}
