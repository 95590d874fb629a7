/*
 * Defines the delete-comment path and its single request key; the response carries no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.comment;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface CommentDelete extends Comment {
    /**
     * Implicitly public static final, as in any interface.
     */
    String SERVICE = "/resources/comment/delete";
    public interface Request extends IRequestObject {
        public String COMMENT_ID = "COMMENT_ID";//评论ID
    }
    public interface Response extends IResponseObject {
    }
}
