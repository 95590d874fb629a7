/*
 * Holds the service path and key strings for fetching one party-building article by ARTICLE_ID.
 * Request carries the single lookup key and Response the keys of the returned fields.
 */
package com.bribetor.ioop.bcs.agreement.pojo.party;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 通过id查询对应党建信息
 * 【说明】
 * 根据ARTICLE_ID查询Article的{文章标题、文章摘要、文章内容、图片URL、创建用户ID、创建用户和创建时间}
 */
public interface PartyView extends Party {

    public static final String SERVICE = "/resources/party/view";

    interface Request extends IRequestObject {
        public static final String ARTICLE_ID = "ARTICLE_ID";//文章ID
    }

    /**
     * Compared with PartyList.Response, this set adds ARTICLE_CONTENT and HITS. It has no
     * INDEX_TOP, PARTY_LIST or COLUMN_LIST.
     */
    interface Response extends IResponseObject {
        /**
         * Each key shared with PartyList.Response has the identical string value, so article
         * fields from either service are read under the same keys.
         */
        public static final String ARTICLE_ID = "ARTICLE_ID";
        public static final String ARTICLE_TITLE = "ARTICLE_TITLEs";
        public static final String ARTICLE_ABSTRACT = "ARTICLE_ABSTRACT";
        public static final String ARTICLE_CONTENT = "ARTICLE_CONTENT";
        public static final String HITS = "HITS";
        public static final String PIC_URL = "PIC_URL";
        public static final String TYPE_ID = "TYPE_ID";
        public static final String TYPE_NAME = "TYPE_NAME";
        public static final String ORG_ID = "ORG_ID";
        public static final String CREATE_USER_ID = "CREATE_USER_ID";
        public static final String CREATE_USER = "CREATE_USER";
        public static final String CREATE_TIME = "CREATE_TIME";
        public static final String IS_PIC = "IS_PIC";
        public static final String IS_TOP = "IS_TOP";
        public static final String AUDIT_OPINION = "AUDIT_OPINION";
        public static final String AUDIT_TIME = "AUDIT_TIME";
        public static final String AUDIT_USER = "AUDIT_USER";
        public static final String IS_PIC_TOP = "IS_PIC_TOP";
        public static final String AUDIT_STATE = "AUDIT_STATE";
    }

}
