/*
 * Defines the personal group list service: no request keys, and a response naming a group list
 * plus each group's name, ID, size and user list.
 */
package com.bribetor.ioop.bcs.agreement.pojo.contacts;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface PersonalGroup extends Contact {
    String SERVICE = "/nma/mbe/personalGroup_list";

    public interface Request extends IRequestObject {

    }

    public interface Response extends IResponseObject {
        public static final String GROUP_LIST = "GROUP_LIST";//分组列表
        public static final String GROUP_NAME = "GROUP_NAME";//组名
        public static final String GROUP_ID = "GROUP_ID";//组Id
        public static final String GROUP_SIZE = "GROUP_SIZE";//分组大小(用户数)
        /**
         * SysGroup names the same five keys and adds GROUP_TYPE.
         */
        public static final String GROUP_USER_LIST = "GROUP_USER_LIST";//组用户列表
    }
}
