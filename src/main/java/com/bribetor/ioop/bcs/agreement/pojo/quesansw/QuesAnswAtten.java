/*
 * Defines the follow service for a question: the request carries only its ID, and the response
 * adds no keys of its own.
 */
package com.bribetor.ioop.bcs.agreement.pojo.quesansw;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 问答关注
 *
 */
public interface QuesAnswAtten extends QuesAnsw {
    String SERVICE = "/resources/quesansw/atten";

    interface Request extends IRequestObject{
        String QUESANSW_ID = "QUESANSW_ID";// 问答ID
    }

    interface Response extends IResponseObject{

    }
}
