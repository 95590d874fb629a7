/*
 * Defines the contact sync path; the client sends a VERSION, and the response returns a VERSION
 * and an IS_SYNC flag.
 */
package com.bribetor.ioop.bcs.agreement.pojo.contacts;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface ContactSync extends Contact {
    String SERVICE = "/nma/mbe/contact_sync";

    public interface Request extends IRequestObject {
        public static final String VERSION = "VERSION";//版本号
    }

    public interface Response extends IResponseObject {
        /**
         * Same string as the request key, so one key name serves both directions.
         */
        public static final String VERSION = "VERSION";//版本号
        public static final String IS_SYNC = "IS_SYNC";  //0不需要同步 1有数据的话，需要同步
    }
}
