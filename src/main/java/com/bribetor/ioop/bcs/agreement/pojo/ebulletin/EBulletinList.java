package com.bribetor.ioop.bcs.agreement.pojo.ebulletin;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @ClassName: EBulletinList
 *
 */
public interface EBulletinList extends EBulletin {
    String SERVICE = "/resources/ebulletin/list";

    /**
     * 请求参数
     */
    interface Request extends IRequestObject {
        /**
         * The codes are 0 for publishing, 1 for published and 2 for draft, matching BULLETIN_TYPE
         * in EBulletinAdd.
         */
        String BULLETIN_TYPE = "BULLETIN_TYPE"; // 公告类型, 0在发布, 1已发布, 2草稿
        String BULLETIN_TITLE = "BULLETIN_TITLE"; // 公告主题
    }

    /**
     * 返回参数
     */
    interface Response extends IResponseObject {
        String BULLETIN_ID = "BULLETIN_ID"; // 公告id
        String BULLETIN_TITLE = "BULLETIN_TITLE"; // 公告标题
        String COVER_URL = "COVER_URL";  // 公告封面
        String BULLETIN_LIST = "BULLETIN_LIST"; // 公告集合
        String SEND_TIME = "SEND_TIME"; // 发布时间
        /**
         * The category is returned under BULLETIN_STATE even though the request filter is named
         * BULLETIN_TYPE.
         */
        String BULLETIN_STATE = "BULLETIN_STATE"; // 公告类别, 0在发布, 1已发布, 2草稿
        String BULLETIN_SENDER = "BULLETIN_SENDER"; // 公告发布人
        String AUDIT_STATE = "AUDIT_STATE"; // 公告审核状态, 0拒绝, 1通过, 2未审核
        String NEED_ATTACH = "NEED_ATTACH"; // 是否需要重要附件, 0否, 1需要
    }
}
