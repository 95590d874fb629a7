/*
 * Defines the system group user list service: the request picks a group by GROUP_ID, and the
 * response names a user list plus each user's name, group, short number, phones, email, ID, name
 * spellings and two social handles.
 */
package com.bribetor.ioop.bcs.agreement.pojo.contacts;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface SysGroupUser {
    String SERVICE = "/nma/mbe/sysGroupUser_list";

    public interface Request extends IRequestObject {

        public static final String GROUP_ID = "GROUP_ID";//分组id

    }

    public interface Response extends IResponseObject {


        public static final String USER_NAME = "USER_NAME"; //名称
        /**
         * Same value as Request.GROUP_ID.
         */
        public static final String GROUP_ID = "GROUP_ID";//分组id
        public static final String SHORT_NUM = "SHORT_NUM";//短号码
        public static final String OFFICE_TEL = "OFFICE_TEL"; //办公电话

        public static final String HOME_TEL = "HOME_TEL";//家庭电话
        /**
         * Mobile uses USER_PHONE, as in OrgContact, rather than PersonalContact's MOBILE.
         */
        public static final String USER_PHONE = "USER_PHONE"; //手机号码
        public static final String EMAIL = "EMAIL";  //Email
        public static final String USER_ID = "USER_ID";//用户ID

        public static final String NAME_FIRST_SPELL = "NAME_FIRST_SPELL";//名称简拼
        public static final String NAME_ALL_SPELL = "NAME_ALL_SPELL";//名称全拼
        /**
         * Same list key as in SysGroup's response.
         */
        public static final String GROUP_USER_LIST = "GROUP_USER_LIST";//组用户
        public static final String WEIBO = "WEIBO";//微博
        public static final String WEIXIN = "WEIXIN";//微信


    }
}
