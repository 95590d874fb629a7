/*
 * Fetches bulletin types and needs no request keys. In the response, TALK_LIST holds groups,
 * TALK_SUB holds each group's types, PAR_ID links a type to its parent, and INFOCOUNT gives a
 * type's bulletin count.
 */
package com.bribetor.ioop.bcs.agreement.pojo.ebulletin;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @ClassName: EBulletinTypeList
 *
 */
public interface EBulletinTypeList extends EBulletin {
    String SERVICE = "/resources/ebulletin/typeList";

    /**
     * 请求参数
     */
    interface Request extends IRequestObject {
    }

    /**
     * 返回参数
     */
    interface Response extends IResponseObject {
        String TALK_LIST = "TALK_LIST"; //公告类型分组数据
        String TALK_SUB = "TALK_SUB"; //公告类型集合
        String NEED_ATTACH = "NEED_ATTACH"; // 是否需要重要附件, 0否, 1需要
        String NEED_SEND_INFO = "NEED_SEND_INFO"; // 是否需要备案, 0否, 1需要
        String IS_RELATION = "IS_RELATION"; //是否需要指定Corpwx
        String PAR_ID = "PAR_ID"; // 公告类型集合ParentID
        /**
         * Uses the same string as EBulletinAllList.Request.TALK_TYPE_ID, so an id from here can be
         * sent as that filter.
         */
        String TALK_TYPE_ID = "TALK_TYPE_ID"; //公告类型ID
        String TALK_TYPE_NAME = "TALK_TYPE_NAME"; //公告类型名称
        String INFOCOUNT = "INFOCOUNT"; // 公告数
    }
}
