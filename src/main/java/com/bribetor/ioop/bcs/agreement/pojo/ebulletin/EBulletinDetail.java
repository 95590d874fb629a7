package com.bribetor.ioop.bcs.agreement.pojo.ebulletin;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @ClassName: EBulletinDetail
 *
 */
public interface EBulletinDetail extends EBulletin {
    String SERVICE = "/resources/ebulletin/view";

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
        String BULLETIN_ID = "BULLETIN_ID"; // 公告id
        String BULLETIN_TITLE = "BULLETIN_TITLE"; // 公告标题
        String COVER_URL = "COVER_URL";  // 公告封面
        /**
         * The key is spelled BULLENIN_CONTENT, unlike the other BULLETIN_ keys, and clients must
         * use this exact spelling.
         */
        String BULLENIN_CONTENT = "BULLENIN_CONTENT"; // 公告内容
        String SEND_TIME = "SEND_TIME"; // 发布时间
        String BULLETIN_TYPE = "BULLETIN_TYPE"; // 公告类别, 0在发布, 1已发布, 2草稿
        String SEND_PERSON = "SEND_PERSON"; // 发布人姓名
        String BULLETIN_SEND_USERID = "BULLETIN_SEND_USERID"; // 发布人id
        String CLICK_NUM = "CLICK_NUM"; // 点击量
        String SCOPE_STATE = "SCOPE_STATE"; // 公告范围状态, 0所有人, 1本部门及以下部门, 2指定人
        String ISSUE_STATE = "ISSUE_STATE"; // 签发变量, 0-否, 1-是
        String SMS_KEY = "SMS_KEY"; // 短信keys, ,分隔
        String PRAISE_NUM = "PRAISE_NUM"; // 赞的总数
        String IS_EDIT = "IS_EDIT"; // 是否可以编辑
        String DELETE_RIGHT = "DELETE_RIGHT"; // 删除权限
        String AUDIT_RIGHT = "AUDIT_RIGHT"; // 审核权限
        String ALLOW_COMMENT = "ALLOW_COMMENT"; // 是否评论
        String AUDIT_STATE = "AUDIT_STATE"; // 审核状态
        String OBJECT_ID = "OBJECT_ID"; // 文件id
        String INFO_FILE_ID = "INFO_FILE_ID"; // 文件id
        String INFO_FILE_TITLE = "INFO_FILE_TITLE"; // 文件名称
        String INFO_FILE_URL = "INFO_FILE_URL"; // 文件url
        String INFO_FILE_TYPE = "INFO_FILE_TYPE"; //文件类型 0文件 1音频 2视频
        String INFO_FILE_SIZE = "INFO_FILE_SIZE"; // 文件大小
        String INFO_FILE_LIST = "INFO_FILE_LIST"; // 文件列表
        String READ_COUNT = "READ_COUNT"; // 文件阅读量
        String NO_READ_COUNT = "NO_READ_COUNT"; // 文件未阅读量
        /**
         * The codes are 0 for not praised and 2 for praised, and no value 1 appears here.
         */
        String HAS_PRAISED = "HAS_PRAISED"; // 是否已点赞，0：未点击，2：已点赞
        String AUDIT_TIME = "AUDIT_TIME"; // 审核时间
        String AUDIT_USER = "AUDIT_USER"; // 审核人
    }
}
