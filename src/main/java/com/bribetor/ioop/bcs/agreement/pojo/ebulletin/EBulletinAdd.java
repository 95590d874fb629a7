package com.bribetor.ioop.bcs.agreement.pojo.ebulletin;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @ClassName: EBulletinAdd
 *
 */
public interface EBulletinAdd extends EBulletin {
    String SERVICE = "/resources/ebulletin/save";

    /**
     * 请求参数
     */
    interface Request extends IRequestObject {
        /**
         * A non-empty value updates the existing bulletin, and an empty value creates a new one.
         */
        String BULLETIN_ID = "BULLETIN_ID"; // 公告id, 不为空则更新
        String BULLETIN_TYPE = "BULLETIN_TYPE"; // 公告类别, 0在发布, 1已发布, 2草稿
        String BULLETIN_TITLE = "BULLETIN_TITLE"; // 公告标题
        String BULLETIN_CONTENT = "BULLETIN_CONTENT"; // 公告正文
        /**
         * The value 2 means named users, whose IDs and names go in USER_IDS and USER_NAMES.
         */
        String SCOPE_STATE = "SCOPE_STATE"; // 公告范围状态, 0所有人, 1本部门及以下部门, 2指定人
        String USER_IDS = "USER_IDS"; // 指定人id列表, ,分隔
        String USER_NAMES = "USER_NAMES"; // 指定人姓名列表, ,分隔
        String ISSUE_STATE = "ISSUE_STATE"; // 签发变量, 0-否, 1-是
        /**
         * The comma-separated order sets the display order of the attachments.
         */
        String OBJECT_ID = "OBJECT_ID"; // 文件objectID列表, ,分隔, 顺序必须按照显示的顺序
        String SMS_KEY = "SMS_KEY"; // 短信keys, ,分隔
        String PUSHMESSAGE_KEY = "PUSHMESSAGE_KEY"; // 推送keys, ,分隔
    }

    /**
     * 返回参数
     */
    interface Response extends IResponseObject {
    }
}
