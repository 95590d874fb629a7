/*
 * Defines the comment-list path: the request names the business ID, and the response names a list
 * key plus per-comment field keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.comment;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface CommonList extends Comment {
    String SERVICE = "/resources/comment/list";
    public interface Request extends IRequestObject {
        public String BIZ_ID = "BIZ_ID";//评论业务id（任务ID）
    }
    public interface Response extends IResponseObject {
        public String COMMON_LIST = "COMMON_LIST";//评论list
        /**
         * Spelled COMMON_ID here, while save and delete use COMMENT_ID.
         */
        public String COMMON_ID = "COMMON_ID";//评论ID
        public String COMMON_TYPE = "COMMON_TYPE";//评论类型
        public String COMMON_CONTENT = "COMMON_CONTENT";//评论内容
        public String COMMON_TIME = "COMMON_TIME";//评论时间
        public String COMMON_USER_ID = "COMMON_USER_ID";//评论人Id
        public String COMMON_USER = "COMMON_USER";//评论人
    }
}
