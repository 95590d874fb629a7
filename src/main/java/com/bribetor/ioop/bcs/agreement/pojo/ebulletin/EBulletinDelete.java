/*
 * Declares the path for deleting a bulletin and its one request key, the bulletin id; the Response
 * adds no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.ebulletin;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @ClassName: EBulletinDelete
 *
 */
public interface EBulletinDelete extends EBulletin {
    String SERVICE = "/resources/ebulletin/delete";

    /**
     * 请求参数
     */
    interface Request extends IRequestObject {
        String BULLETIN_ID = "BULLETIN_ID"; // 公告id
    }

    /**
     * 返回参数
     */
    interface Response extends IResponseObject {
    }
}
