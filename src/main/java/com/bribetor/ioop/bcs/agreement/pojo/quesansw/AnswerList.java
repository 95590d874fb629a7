/*
 * Defines the paged answer listing: a request names a question with page size and page number, and
 * the response keys cover answers, their comments and their pictures. Every key's string value
 * equals its constant name, so it is the string that must match on both sides.
 */
package com.bribetor.ioop.bcs.agreement.pojo.quesansw;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 问答答案列表
 *
 */
public interface AnswerList extends QuesAnsw {
    String SERVICE = "/resources/answer/list";

    /**
     * Hides QuesAnsw.Request, so AnswerList.Request exposes only these three keys plus anything
     * IRequestObject itself declares.
     */
    interface Request extends IRequestObject{
        String QUESANSW_ID="QUESANSW_ID"; //问题ID
        String PAGE_SIZE = "PAGE_SIZE"; // 每页记录数
        String PAGE_NO = "PAGE_NO"; // 页号
    }

    interface Response extends IResponseObject{
        /**
         * The list key and the per-answer keys reuse the same strings as QuesAnswView.Response, so
         * parsing code written for one can read the other.
         */
        String ANSWER_LIST = "ANSWER_LIST"; //答案列表
        String ANSWER_ID = "ANSWER_ID"; // 答案ID
        String ANSWER_COMMENT_COUNT = "ANSWER_COMMENT_COUNT"; // 答案评论数
        String ANSWER_PRAISE_COUNT = "ANSWER_PRAISE_COUNT"; //答案点赞数
        String ANSWER_USER_ID = "ANSWER_USER_ID"; //答案用户ID
        String ANSWER_USER_NAME = "ANSWER_USER_NAME"; //答案用户姓名
        String ANSWER_CONTENT = "ANSWER_CONTENT"; //答案内容
        String ANSWER_TIME = "ANSWER_TIME"; //答案录入时间
        String IS_THINK = "IS_THINK"; // 当前用户是否为该答案点赞

        String ANSWER_COMMENT_LIST = "ANSWER_COMMENT_LIST";//答案评论列表
        String ANSWER_COMMENT_ID = "ANSWER_COMMENT_ID";//答案评论ID
        String ANSWER_COMMENT_CONTENT = "ANSWER_COMMENT_CONTENT"; //答案评论内容
        String ANSWER_COMMENT_USER_ID = "ANSWER_COMMENT_USER_ID"; //答案评论用户ID
        String ANSWER_COMMENT_USER_NAME = "ANSWER_COMMENT_USER_NAME";//答案评论用户姓名
        /**
         * The same key and string appear in QuesAnswCommentList and QuesAnswView.
         */
        String ANSWER_COMMENT_DELETE = "ANSWER_COMMENT_DELETE"; // 是否可删除；可删除为1 否则 0

        String ANSWER_PIC_LIST = "ANSWER_PIC_LIST"; //答案图片列表
        String ANSWER_PIC_URL = "ANSWER_PIC_URL"; // 答案图片URL
    }
}
