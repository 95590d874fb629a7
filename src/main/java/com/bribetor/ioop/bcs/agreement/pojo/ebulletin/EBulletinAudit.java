/*
 * Gives the review endpoint: the request names a bulletin, the review text and a verdict, and the
 * response adds no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.ebulletin;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @ClassName: EBulletinAudit
 *
 */
public interface EBulletinAudit extends EBulletin {
    String SERVICE = "/resources/ebulletin/audit";

    /**
     * 请求参数
     */
    interface Request extends IRequestObject {
        String BULLETIN_ID = "BULLETIN_ID"; // 公告ID
        String AUDIT_CONTENT = "AUDIT_CONTENT"; // 审核内容
        /**
         * EBulletinList's AUDIT_STATE adds a third value, 2, for bulletins not yet reviewed.
         */
        String AUDIT_STATE = "AUDIT_STATE"; // 审核状态, 0拒绝, 1通过
    }

    /**
     * 返回参数
     */
    interface Response extends IResponseObject {
    }
}
