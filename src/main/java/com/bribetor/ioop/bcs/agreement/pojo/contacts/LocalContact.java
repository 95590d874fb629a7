/*
 * Names the field keys of a contact record; the request defines no keys, and only the response
 * carries fields.
 */
package com.bribetor.ioop.bcs.agreement.pojo.contacts;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface LocalContact extends Contact {
    String SERVICE = " ";

    public interface Request extends IRequestObject {
    }

    public interface Response extends IResponseObject {
        /**
         * Mobile number uses MOBILE here, the same key PersonalContact uses, while OrgContact uses
         * USER_PHONE.
         */
        public static final String MOBILE = "MOBILE"; //手机号码
        public static final String EMAIL = "EMAIL";  //Email
        public static final String OFFICE_TEL = "OFFICE_TEL";//办公电话
        public static final String HOME_TEL = "HOME_TEL";//家庭电话
        public static final String BIRTHDAY = "BIRTHDAY";//生日
        public static final String USER_NAME = "USER_NAME"; //名称
        public static final String ORDER_ID = "ORDER_ID";//排序ID
        public static final String SEX = "SEX";//性别
    }
}
