/*
 * Defines the personal delete path with one request key and an empty response.
 */
package com.bribetor.ioop.bcs.agreement.pojo.contacts;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface PersonalDel {
    String SERVICE = "/nma/mbe/personaldel_list";

    public interface Request extends IRequestObject {
        /**
         * Plural, unlike GROUP_ID elsewhere.
         */
        public static final String GROUP_IDS = "GROUP_IDS";//分组IDS
    }

    public interface Response extends IResponseObject {
    }
}
