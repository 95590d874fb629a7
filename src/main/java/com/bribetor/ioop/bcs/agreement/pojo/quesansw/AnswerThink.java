/*
 * Defines the like service for an answer: the request names the answer, and the response returns
 * the ID of the like record.
 */
package com.bribetor.ioop.bcs.agreement.pojo.quesansw;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 问答点赞
 *
 */
public interface AnswerThink extends QuesAnsw {
    String SERVICE = "/resources/answer/think";

    interface Request extends IRequestObject{
        String ANSWER_ID = "ANSWER_ID";// 答案ID
    }

    interface Response extends IResponseObject{
        /**
         * The cancel service in AnswerThinkCancle takes ANSWER_ID, not this key.
         */
        String THINK_ID = "THINK_ID"; // 点赞ID
    }
}
