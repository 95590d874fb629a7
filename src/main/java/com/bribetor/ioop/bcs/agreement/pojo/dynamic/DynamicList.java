/*
 * Gives the path and map keys for listing dynamic posts. The response keys fall into groups by
 * prefix: NEWS_LIST and the other _LIST keys name collections, NEWS_PIC_ and NEWS_FILE_ keys name
 * attachment fields, NEWS_PRAISE_ and NEWS_COMMENT_ keys name praise and comment fields, and
 * COMMENT_PAGE_ keys carry comment paging. Each key string equals its constant name.
 */
package com.bribetor.ioop.bcs.agreement.pojo.dynamic;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @ClassName: DynamicList
 *
 */
public interface DynamicList extends Dynamic {
    String SERVICE = "/resources/dynamic/dynamic_list";

    /**
     * 请求参数
     */
    interface Request extends IRequestObject {
        /**
         * Only comment paging can be requested; no request key pages the post list itself.
         */
        String COMMENT_PAGE_NO = "COMMENT_PAGE_NO";   // 评论页码
        String COMMENT_PAGE_SIZE = "COMMENT_PAGE_SIZE"; // 评论每页条数
    }

    /**
     * 返回参数
     */
    interface Response extends IResponseObject {
        String NEWS_LIST = "NEWS_LIST"; // 动态
        String NEWS_ID = "NEWS_ID"; // 动态id
        String NEWS_PUBLISH_TIME = "NEWS_PUBLISH_TIME"; // 动态发布时间
        String NEWS_PUBLISH_USER_NAME = "NEWS_PUBLISH_USER_NAME"; // 动态发布用户名
        String NEWS_PUBLISH_USER_ID = "NEWS_PUBLISH_USER_ID"; // 动态发布用户id
        String NEWS_CONTENT = "NEWS_CONTENT"; // 动态内容
        String NEWS_PUBLISH_RANGE = "NEWS_PUBLISH_RANGE"; // 发布范围
        String NEWS_PRAISE_LIST = "NEWS_PRAISE_LIST"; // 赞
        String NEWS_COMMENT_LIST = "NEWS_COMMENT_LIST"; // 评论
        /**
         * BIZ_ID and BIZ_TYPE go together to tie a post to another record; the values they may
         * hold are not defined here.
         */
        String BIZ_ID = "BIZ_ID"; // 业务id
        String BIZ_TYPE = "BIZ_TYPE"; // 业务类型
        String NEWS_PIC_LIST = "NEWS_PIC_LIST"; // 图片列表
        String NEWS_PIC_URL = "NEWS_PIC_URL"; // 图片url
        String NEWS_FILE_LIST = "NEWS_FILE_LIST"; // 附件列表
        String NEWS_FILE_ID = "NEWS_FILE_ID"; // 附件id
        String NEWS_FILE_URL = "NEWS_FILE_URL"; // 附件url
        String NEWS_FILE_TITLE = "NEWS_FILE_TITLE"; // 附件名称
        String NEWS_FILE_SIZE = "NEWS_FILE_SIZE"; // 附件大小
        /**
         * Uses the same 0 file, 1 audio, 2 video codes as INFO_FILE_TYPE in EBulletinDetail.
         */
        String NEWS_FILE_TYPE = "NEWS_FILE_TYPE"; // 附件类型 0文件1音频2视频
        String NEWS_PRAISE_NAME = "NEWS_PRAISE_NAME"; // 点赞名字
        String NEWS_COMMENT_CONTENT = "NEWS_COMMENT_CONTENT"; // 动态评论内容
        String NEWS_COMMENT_TYPE = "NEWS_COMMENT_TYPE"; // 动态评论类型 0新评论1回复
        /**
         * Uses the same strings as the request's paging keys, so a page value can be written back
         * under the same name.
         */
        String COMMENT_PAGE_NO = "COMMENT_PAGE_NO";   // 评论页码
        String COMMENT_PAGE_SIZE = "COMMENT_PAGE_SIZE";   // 评论总页数
        String COMMENT_NEXT_PAGE = "COMMENT_NEXT_PAGE";   // 是否还有下一页
        String NEWS_COMMENT_ID = "NEWS_COMMENT_ID"; // 动态评论id
        String NEWS_COMMENT_USER_NAME = "NEWS_COMMENT_USER_NAME"; // 动态评论名字
        String NEWS_COMMENT_USER_ID = "NEWS_COMMENT_USER_ID"; // 动态评论用户id
    }
}
