/*
 * Defines the service path and the one request key for deleting an answer, with Request and
 * Response hiding the empty ones inherited from QuesAnsw.
 */
package com.bribetor.ioop.bcs.agreement.pojo.quesansw;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 问答删除答案
 *
 */
public interface AnswerDelete extends QuesAnsw {
    String SERVICE = "/resources/answer/delete";

    interface Request extends IRequestObject{
        String ANSWER_ID = "ANSWER_ID";// 答案ID
    }

    interface Response extends IResponseObject{

    }
}
