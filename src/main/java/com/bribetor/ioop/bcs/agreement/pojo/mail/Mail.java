/*
 * Base type for the mail interfaces. A subinterface that redeclares SERVICE, Request or Response,
 * as MailAdd does, hides these members when they are reached through the subtype's name.
 */
package com.bribetor.ioop.bcs.agreement.pojo.mail;

import com.bribetor.ioop.bcs.agreement.pojo.IMutual;
import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface Mail extends IMutual{
    public static final String SERVICE = "";

    public interface Request extends IRequestObject {

    }

    public interface Response extends IResponseObject {

    }
}
