/*
 * Defines the comment-delete service: the request names the comment and its type, and the response
 * adds no keys of its own.
 */
package com.bribetor.ioop.bcs.agreement.pojo.quesansw;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 问答评论删除
 *
 */
public interface QuesAnswCommentDelete extends QuesAnsw {
    String SERVICE = "/resources/quesansw_comment/delete";

    interface Request extends IRequestObject{
        String COMMENT_ID="COMMENT_ID"; //评论ID
        /**
         * Same key string as QuesAnswCommentSave.Request.COMMENT_TYPE, so both services read the
         * type from one key.
         */
        String COMMENT_TYPE="COMMENT_TYPE"; // 评论类型；1：问答评论 2：答案评论
    }

    interface Response extends IResponseObject{

    }
}
