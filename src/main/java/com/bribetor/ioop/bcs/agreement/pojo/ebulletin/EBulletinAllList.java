/*
 * Gives the path and keys for a bulletin listing that can be filtered by title or type id. It
 * extends nothing, so unlike its siblings it is not an EBulletin. The response mixes type fields
 * with TALK_LIST, whose entries use the bulletin keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.ebulletin;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @ClassName: EBulletinAllList
 *
 */
public interface EBulletinAllList {
    String SERVICE = "/resources/ebulletin/allList";

    /**
     * 请求参数
     */
    interface Request extends IRequestObject {
        String BULLETIN_TITLE = "BULLETIN_TITLE"; // 公告标题
        String TALK_TYPE_ID = "TALK_TYPE_ID"; //公告类型ID
        String IS_NEED_TYPE = "IS_NEED_TYPE"; //是否需要公告类型, 0不需要, 1需要
    }

    /**
     * 返回参数
     */
    interface Response extends IResponseObject {
        /**
         * Same string as the request's TALK_TYPE_ID, so a returned type id can be sent straight
         * back as a filter.
         */
        String TALK_TYPE_ID = "TALK_TYPE_ID"; //公告类型ID
        String TALK_TYPE_NAME = "TALK_TYPE_NAME"; //公告类型名称
        String NEED_ATTACH = "NEED_ATTACH"; //是否需要附件, 0不需要, 1需要
        String NEED_SEND_INFO = "NEED_SEND_INFO"; //是否需要指定人
        String IS_RELATION = "IS_RELATION"; //是否需要指定Corpwx
        String TALK_LIST = "TALK_LIST"; // 公告集合
        String BULLETIN_ID = "BULLETIN_ID"; // 公告id
        String BULLETIN_TITLE = "BULLETIN_TITLE"; // 公告标题
        String COVER_URL = "COVER_URL";  // 公告封面
        String BULLETIN_SENDER = "BULLETIN_SENDER"; // 发布人
        String SUMMARY = "SUMMARY"; // 摘要
        String BULLETIN_SEND_USERID = "BULLETIN_SEND_USERID"; // 发布人id
        String SEND_TIME = "SEND_TIME"; // 发布时间
        String BULLETIN_STATE = "BULLETIN_STATE"; // 公告状态
        /**
         * Kept apart from BULLETIN_STATE: that key holds the publish category, and this one holds
         * the review result.
         */
        String AUDIT_STATE = "AUDIT_STATE"; // 公告审核状态
    }
}
