/*
 * Defines the save-comment service: the request gives a type, the target ID, the text and the
 * commenter, and the response returns the new comment's ID.
 */
package com.bribetor.ioop.bcs.agreement.pojo.quesansw;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 问答保存评论
 *
 */
public interface QuesAnswCommentSave extends QuesAnsw {
    String SERVICE = "/resources/quesansw_comment/save";

    interface Request extends IRequestObject{
        String COMMENT_TYPE="COMMENT_TYPE"; // 评论类型；1：问答评论 2：答案评论
        /**
         * Same key string as QuesAnswCommentList.Request.BIZ_ID.
         */
        String BIZ_ID = "BIZ_ID"; //关联ID：问答ID／答案ID
        String COMMON_CONTENT = "COMMON_CONTENT"; // 评论内容：问答评论内容／答案评论内容
        String CIRCLE_USER_ID = "CIRCLE_USER_ID"; //评论用户ID
        String CIRCLE_USER_NAME = "CIRCLE_USER_NAME"; // 评论用户姓名
    }

    interface Response extends IResponseObject{
        /**
         * Same key string as QuesAnswCommentDelete.Request.COMMENT_ID.
         */
        String COMMENT_ID = "COMMENT_ID"; //问答评论ID
    }
}
