/*
 * Defines the organization user list service: the request selects a department or unit by
 * DEPT_CODE, and the response keys name a user list plus each user's ID, name, phones, email, name
 * spellings, department and version.
 */
package com.bribetor.ioop.bcs.agreement.pojo.contacts;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface OrgContact extends Contact {
    String SERVICE = "/nma/mbe/orgUser_list";

    public interface Request extends IRequestObject {
        public static final String DEPT_CODE = "DEPT_CODE";//部门/单位编码
    }

    public interface Response extends IResponseObject {
        public static final String USER_LIST = "USER_LIST";//用户列表

        public static final String USER_ID = "USER_ID";//用户ID
        public static final String USER_NAME = "USER_NAME";//用户名称

        public static final String HOME_TEL = "HOME_TEL";//家庭电话
        public static final String OFFICE_TEL = "OFFICE_TEL";//办公电话
        public static final String USER_EMAIL = "USER_EMAIL";//用户邮件
        public static final String USER_PHONE = "USER_PHONE";//用户电话

        /**
         * Spelling keys sit alongside USER_NAME, as in PersonalContact and SysGroupUser.
         */
        public static final String NAME_FIRST_SPELL = "NAME_FIRST_SPELL";//名称简拼
        public static final String NAME_ALL_SPELL = "NAME_ALL_SPELL";//名称全拼

        /**
         * Holds the same string as Request.DEPT_CODE.
         */
        public static final String DEPT_CODE = "DEPT_CODE";//部门/单位编码
        public static final String DEPT_NAME = "DEPT_NAME";//部门/单位名称
        public static final String VERSION = "VERSION";//版本号
    }
}
