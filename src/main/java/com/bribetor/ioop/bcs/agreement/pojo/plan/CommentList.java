/*
 * Declares the path and keys for listing a plan's comments, with the plan chosen by PLAN_ID.
 */
package com.bribetor.ioop.bcs.agreement.pojo.plan;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 *查看评论内容
 *
 */
public interface CommentList extends Plan {

    static final String SERVICE = "/nma/mbe/plan_comment";

    interface Request extends IRequestObject {

        static final String PLAN_ID = "PLAN_ID";

    }

    interface Response extends IResponseObject {
        /**
         * The prefixes are mixed: the id key is COMMENT_ID, but the name, content and time keys
         * use COM_. Copy them exactly.
         */
        static final String COMMENT_LIST = "COMMENT_LIST";
        static final String COMMENT_ID = "COMMENT_ID";
        static final String COM_NAME = "COM_NAME";
        static final String COM_CONTENT = "COM_CONTENT";
        static final String COM_TIME = "COM_TIME";

    }

}
