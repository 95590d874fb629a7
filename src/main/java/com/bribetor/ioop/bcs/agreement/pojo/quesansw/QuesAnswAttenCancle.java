/*
 * Defines the unfollow service for a question: the request carries only its ID, and the response
 * adds no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.quesansw;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 问答取消关注
 *
 */
public interface QuesAnswAttenCancle extends QuesAnsw {
    String SERVICE = "/resources/quesansw/cancle_atten";

    interface Request extends IRequestObject{
        String QUESANSW_ID = "QUESANSW_ID"; //问答ID
    }

    interface Response extends IResponseObject{

    }
}
