/*
 * Defines the save-comment service path, the four request key names, and the response key that
 * carries the new comment's ID.
 */
package com.bribetor.ioop.bcs.agreement.pojo.comment;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface CommentAdd extends Comment {
    public final static String SERVICE="/resources/comment/save";

    public interface Request extends IRequestObject {
        public String BIZ_TYPE = "BIZ_TYPE";//评论业务类型
        public String BIZ_ID = "BIZ_ID";//评论业务ID
        public  String COMMENT_TYPE = "COMMENT_TYPE";//评论类型
        public String COMMON_CONTENT = "COMMON_CONTENT";//评论内容
    }

    public interface Response extends IResponseObject {
        /**
         * Delete requests reuse this COMMENT_ID key, not the list's COMMON_ID.
         */
        public String COMMENT_ID = "COMMENT_ID";//评论ID
    }
}
