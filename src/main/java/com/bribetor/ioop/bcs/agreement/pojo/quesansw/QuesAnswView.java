/*
 * Defines the question detail service, which takes one question ID. The response keys cover the
 * question itself, a list of its answers, and each answer's pictures and comments. Most answer and
 * comment keys reuse the strings found in AnswerList and QuesAnswCommentList, so the same fields
 * can be read with the same keys across these services.
 */
package com.bribetor.ioop.bcs.agreement.pojo.quesansw;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 问答详情
 *
 */
public interface QuesAnswView extends QuesAnsw {
    String SERVICE = "/resources/quesansw/view";

    interface Request extends IRequestObject{
        String QUESANSW_ID = "QUESANSW_ID";// 问答ID
    }

    interface Response extends IResponseObject{
        /**
         * Has the same string as Request.QUESANSW_ID, so the ID sent in can be checked against the
         * one returned.
         */
        String QUESANSW_ID = "QUESANSW_ID";// 问答ID
        String QUESANSW_TITLE = "QUESANSW_TITLE"; // 问答标题
        String QUESANSW_CONTENT="QUESANSW_CONTENT"; //问答内容
        String CREATE_USER_ID = "CREATE_USER_ID"; // 问答创建用户ID
        String CREATE_USER_NAME = "CREATE_USER_NAME"; // 问答创建用户姓名
        String CREATE_TIME = "CREATE_TIME"; // 问答录入时间
        String IS_PAY_ATTENTION = "IS_PAY_ATTENTION"; // 是否关注；1‐已关注；0‐未关注
        String ANSWER_COUNT = "ANSWER_COUNT"; // 答案数
        /**
         * Both a single picture key and a picture list key are declared; nothing here says how
         * they relate.
         */
        String QUESANSW_PIC = "QUESANSW_PIC"; //问答图片
        String QUESANSW_PIC_LIST = "QUESANSW_PIC_LIST"; // 问答图片列表

        /**
         * Keys from ANSWER_ID through IS_THINK match the strings in AnswerList.Response.
         */
        String ANSWER_LIST = "ANSWER_LIST";//答案列表
        String ANSWER_ID = "ANSWER_ID"; //答案ID
        String ANSWER_USER_ID = "ANSWER_USER_ID"; // 回答者用户ID
        String ANSWER_USER_NAME = "ANSWER_USER_NAME"; //回答者姓名
        String ANSWER_CONTENT = "ANSWER_CONTENT"; // 回答内容
        String ANSWER_TIME = "ANSWER_TIME"; // 回答时间
        String ANSWER_COMMENT_COUNT = "ANSWER_COMMENT_COUNT"; // 回答评论数
        String ANSWER_PRAISE_COUNT = "ANSWER_PRAISE_COUNT"; // 回答点赞数
        String IS_THINK = "IS_THINK"; // 当前用户是否点赞；1‐已点赞；0‐未点赞

        /**
         * Same strings as AnswerList's picture keys.
         */
        String ANSWER_PIC_LIST = "ANSWER_PIC_LIST"; // 回答图片列表
        String ANSWER_PIC_URL = "ANSWER_PIC_URL"; // 回答图片URL

        String ANSWER_COMMENT_LIST = "ANSWER_COMMENT_LIST"; //回答评论列表
        String ANSWER_COMMENT_ID = "ANSWER_COMMENT_ID"; // 回答评论ID
        String ANSWER_COMMENT_CONTENT = "ANSWER_COMMENT_CONTENT"; //回答评论内容
        String ANSWER_COMMENT_USER_ID = "ANSWER_COMMENT_USER_ID"; // 回答评论用户ID
        String ANSWER_COMMENT_USER_NAME = "ANSWER_COMMENT_USER_NAME"; // 回答评论用户姓名
        /**
         * AnswerList.Response has no comment time key, so only this service and
         * QuesAnswCommentList carry it.
         */
        String ANSWER_COMMENT_TIME = "ANSWER_COMMENT_TIME"; // 回答评论时间
        String ANSWER_COMMENT_DELETE = "ANSWER_COMMENT_DELETE"; //是否可删除；可删除为1 否则为0
    }
}
