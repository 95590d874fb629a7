/*
 * Defines the cancel-like service for an answer: the request carries only the answer ID, and the
 * response adds no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.quesansw;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 问答取消点赞
 *
 */
public interface AnswerThinkCancle extends QuesAnsw {
    String SERVICE = "/resources/answer/think_cancle";

    interface Request extends IRequestObject{
        String ANSWER_ID = "ANSWER_ID";// 答案Id
    }

    interface Response extends IResponseObject{

    }
}
