/*
 * Defines the save-answer service: a request carries the answer text, the question it answers and
 * a temporary picture table ID, and the response adds no keys of its own.
 */
package com.bribetor.ioop.bcs.agreement.pojo.quesansw;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 问答保存回答
 *
 */
public interface AnswerSave extends QuesAnsw {
    String SERVICE = "/resources/answer/save";

    interface Request extends IRequestObject{
        String ANSWER_CONTENT="ANSWER_CONTENT"; //回答内容
        String QUESTION_ID = "QUESTION_ID"; // 问题ID
        /**
         * Uses the same key string as QuesAnswSave.Request.OBJECT_TEMP_ID.
         */
        String OBJECT_TEMP_ID = "OBJECT_TEMP_ID"; //临时图片表ID
    }

    interface Response extends IResponseObject{

    }
}
