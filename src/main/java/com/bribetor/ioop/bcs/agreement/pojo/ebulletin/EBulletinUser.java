/*
 * Lists the readers of one bulletin. The request picks the bulletin and asks for either read or
 * unread readers, and USER_LIST carries entries that use the other three USER_ keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.ebulletin;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @ClassName: EBulletinUser
 *
 */
public interface EBulletinUser extends EBulletin {
    String SERVICE = "/resources/ebulletin/user";

    /**
     * 请求参数
     */
    interface Request extends IRequestObject {
        String BULLETIN_ID = "BULLETIN_ID"; // 公告ID
        String TYPE = "TYPE"; // 读者类型, 1已读者, 2未读者
    }

    /**
     * 返回参数
     */
    interface Response extends IResponseObject {
        String USER_ID = "USER_ID"; // ID
        String USER_NAME = "USER_NAME"; // 用户名称
        String USER_PHOTO_URL = "USER_PHOTO_URL"; // url
        String USER_LIST = "USER_LIST"; // 读者列表
    }
}
