/*
 * Names the service path and the key strings for a paged listing of party-building articles,
 * grouped into the nested Request and Response interfaces. Every value is a compile-time constant,
 * so callers write PartyList.Request.TYPE_ID or PartyList.Response.PARTY_LIST instead of repeating
 * the literal.
 */
package com.bribetor.ioop.bcs.agreement.pojo.party;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 党建栏目查询
 * 【说明】
 * 当TYPE_ID为空，查询所有的Article的{文章摘要、标题、是否图片}；
 * 否则只查询对应的TYPE_ID ID下的Article的{文章摘要、标题、是否图片}
 */
public interface PartyList extends Party {

    /**
     * Interface fields are implicitly public, static and final, so the explicit modifiers change
     * nothing here or on any constant below.
     */
    public static final String SERVICE = "/resources/party/list";

    interface Request extends IRequestObject {
        public static final String TYPE_ID = "TYPE_ID";
        public static final String PAGE_NO = "PAGE_NO";
        public static final String PAGE_SIZE = "PAGE_SIZE";
    }

    /**
     * Response declares TYPE_ID again, with the same string as Request's. The two nested
     * interfaces are separate scopes, so qualify the constant by its interface wherever both are
     * in view.
     */
    interface Response extends IResponseObject {
        public static final String PARTY_LIST = "PARTY_LIST";
        public static final String COLUMN_LIST = "COLUMN_LIST";

        public static final String ARTICLE_ID = "ARTICLE_ID";
        public static final String ARTICLE_TITLE = "ARTICLE_TITLEs";
        public static final String ARTICLE_ABSTRACT = "ARTICLE_ABSTRACT";
        public static final String PIC_URL = "PIC_URL";
        public static final String TYPE_ID = "TYPE_ID";
        public static final String TYPE_NAME = "TYPE_NAME";
        public static final String ORG_ID = "ORG_ID";
        public static final String CREATE_USER_ID = "CREATE_USER_ID";
        public static final String CREATE_USER = "CREATE_USER";
        public static final String CREATE_TIME = "CREATE_TIME";
        public static final String IS_PIC = "IS_PIC";
        public static final String IS_TOP = "IS_TOP";
        public static final String INDEX_TOP = "INDEX_TOP";
        public static final String AUDIT_OPINION = "AUDIT_OPINION";
        public static final String AUDIT_TIME = "AUDIT_TIME";
        public static final String AUDIT_USER = "AUDIT_USER";
        public static final String IS_PIC_TOP = "IS_PIC_TOP";
        public static final String AUDIT_STATE = "AUDIT_STATE";
    }

}
