/*
 * Defines the paged comment listing, shared by question comments and answer comments. It extends
 * CircleDynamicComment rather than QuesAnsw, so it inherits that type's members, and its own
 * SERVICE, Request and Response hide any same-named ones there.
 */
package com.bribetor.ioop.bcs.agreement.pojo.quesansw;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;
import com.bribetor.ioop.bcs.agreement.pojo.circledynamic.CircleDynamicComment;

/**
 * 问答评论列表
 *
 */
public interface QuesAnswCommentList extends CircleDynamicComment {
    String SERVICE = "/resources/quesansw_comment/list";

    interface Request extends IRequestObject{
        /**
         * One key serves both targets; the request has no type key, so it does not say which kind
         * of ID it holds.
         */
        String BIZ_ID="BIZ_ID"; // 问答ID或答案ID
        String PAGE_SIZE = "PAGE_SIZE"; //每页记录数
        String PAGE_NO = "PAGE_NO"; // 页号
    }

    /**
     * Unlike the same-named keys in AnswerList and QuesAnswView, this set also includes a comment
     * time key.
     */
    interface Response extends IResponseObject{
        String ANSWER_COMMENT_LIST = "ANSWER_COMMENT_LIST";// 答案评论列表
        String ANSWER_COMMENT_ID = "ANSWER_COMMENT_ID"; //答案评论ID
        String ANSWER_COMMENT_CONTENT = "ANSWER_COMMENT_CONTENT"; // 答案评论内容
        String ANSWER_COMMENT_USER_ID = "ANSWER_COMMENT_USER_ID"; //答案评论人ID
        String ANSWER_COMMENT_USER_NAME = "ANSWER_COMMENT_USER_NAME"; // 答案评论人姓名
        String ANSWER_COMMENT_TIME = "ANSWER_COMMENT_TIME"; //答案评论时间
        String ANSWER_COMMENT_DELETE = "ANSWER_COMMENT_DELETE"; //是否可删除；可删除为1 否则为0
    }
}
