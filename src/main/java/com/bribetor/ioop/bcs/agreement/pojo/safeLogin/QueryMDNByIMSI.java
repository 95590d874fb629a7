/*
 * Holds the service path and key names for an MDN lookup. The request has IMSI, device, timestamp
 * and extension keys, and the response has one MDN key.
 */
package com.bribetor.ioop.bcs.agreement.pojo.safeLogin;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * As a class, not an interface, it must declare SERVICE public static final explicitly.
 */
public class QueryMDNByIMSI {
    public static final String SERVICE = "/resources/sys/mdn_imsi";

    public interface Request extends IRequestObject {
        String IMSI = "IMSI";
        String DEVICN_NO = "DEVICN_NO";
        String STAMP_TIME = "STAMP_TIME";
        String EXTENSION = "EXTENSION";
    }

    public interface Response extends IResponseObject {
        String MDN = "MDN";
    }
}
