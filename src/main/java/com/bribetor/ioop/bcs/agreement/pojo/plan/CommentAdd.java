/*
 * Declares the path and the two request keys for adding a review comment to a plan. Response adds
 * no keys beyond those IResponseObject brings.
 */
package com.bribetor.ioop.bcs.agreement.pojo.plan;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 计划批阅评论
 *
 */
public interface CommentAdd extends Plan {

    static final String SERVICE = "/nma/mbe/plan_comment_add";

    interface Request extends IRequestObject {

        static final String PLAN_ID = "PLAN_ID";
        static final String PLAN_COMMENT_CONTENT = "PLAN_COMMENT_CONTENT";// 评论内容

    }

    interface Response extends IResponseObject {
    }

}
