/*
 * Key names for the document detail service. The request identifies a document by type, kind, task
 * id and document id. The response groups keys for basic information, fields and field rights,
 * attachments, common phrases, action flags, body content and signing options. Every value equals
 * its constant name, so a new key needs only one more String constant here.
 */
package com.bribetor.ioop.bcs.agreement.pojo.doc;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 公文详细信息
 */
public interface DocDetail extends Doc {

    final static String SERVICE = "/resources/doc/doc_detail";

    interface Request extends IRequestObject {
        /**
         * DOC_TYPE, DOC_KIND and DOC_ID also appear with the same strings in the DocFlowList and
         * DocOpinionList requests.
         */
        String DOC_TYPE = "DOC_TYPE";
        // 公文类型:00I为收文，00U为发文
        String DOC_KIND = "DOC_KIND";
        String TASK_ID = "TASK_ID";
        String DOC_ID = "DOC_ID";
    }

    interface Response extends IResponseObject {
        // 公文主键id
        String DOC_ID = "DOC_ID";
        // 节点id
        String TASK_ID = "TASK_ID";
        /**
         * Shares its string with DocBackSelectUsers.Response.DOC_ACTIVITY.
         */
        String DOC_ACTIVITY = "DOC_ACTIVITY";
        // 公文基本信息
        String DOC_DETAIL = "DOC_DETAIL";

        // 公文元素
        String DOC_FIELD = "DOC_FIELD";
        // 公文权限
        String DOC_FIELD_RIGHT = "DOC_FIELD_RIGHT";
        String DOC_FIELD_NAME = "DOC_FIELD_NAME";
        /**
         * The field name and value keys sit beside DOC_FIELD and DOC_FIELD_RIGHT as flat
         * constants; this interface does not tie them to either container.
         */
        String DOC_FIELD_VALUE = "DOC_FIELD_VALUE";

        // 是否可编辑(true-可编辑 false-不可编辑)
        String DOC_MODIFY = "DOC_MODIFY";

        // 公文附件
        String DOC_FILE = "DOC_FILE";
        String DOC_FILE_ID = "DOC_FILE_ID";
        String DOC_FILE_NAME = "DOC_FILE_NAME";
        String DOC_FILE_URL = "DOC_FILE_URL";
        String DOC_FILE_TYPE = "DOC_FILE_TYPE";
        String DOC_FILE_SIZE = "DOC_FILE_SIZE";

        // 公文常用语
        String DOC_IDEALS = "DOC_IDEALS";
        String DOC_IDEAL_ID = "DOC_IDEAL_ID";
        /**
         * The phrase keys match those in DocCommonIdealList.Response, but the container key here
         * is DOC_IDEALS, not DOC_IDEAL_LIST.
         */
        String DOC_IDEAL_NAME = "DOC_IDEAL_NAME";

        // 是否存有该公文
        String IS_EXIST_DOC = "IS_EXIST_DOC";
        // 是否代办
        String IS_TURNTODO = "IS_TURNTODO";
        // 是否可选择转会
        String IS_SELECT = "IS_SELECT";
        // 是否可撤回
        String IS_BEBACK = "IS_BEBACK";
        // 是否可退回
        String IS_ROLL_BACK = "IS_ROLL_BACK";
        // 是否可选择发起流程
        String IS_START = "IS_START";
        // 是否可浏览正文
        String IS_CONTENT = "IS_CONTENT";
        // workflow_id
        String WORKFLOW_ID = "WORKFLOW_ID";
        String TASK_NAME = "TASK_NAME";

        // 公文正文
        // 是否可获取正文 0-不能获取 1-可获取
        String IS_GETING = "IS_GETING";
        // CONTENT_TYPE 正文权限类型 temp:临时正文 online:在线正文 ufile:非OFD文档
        String CONTENT_TYPE = "CONTENT_TYPE";
        String CONTENT_ID = "CONTENT_ID";
        String CONTENT_URL = "CONTENT_URL";
        // 默认为""
        String CONTENT_NEW_URL = "CONTENT_NEW_URL";
        String CONTENT_PAGE = "CONTENT_PAGE";
        String CONTENT_VIEW_URL = "CONTENT_VIEW_URL";
        // 是否阅办模式（默认false）
        String IS_EMPTY_PARTI = "IS_EMPTY_PARTI";
        // 是否允许通知备忘录
        String IS_NOTIFY = "IS_NOTIFY";
        // 签批密码
        String SIGN_PWD = "SIGN_PWD";
        // 是否手写祥批
        String VIEW_HAND_WEB = "VIEW_HAND_WEB";
        // 手批照片
        String HANDWRITE_PHOTO = "HANDWRITE_PHOTO";
        // OFD拆分标识(""-无拆分 end-印章结束点 Space-空格拆分 comma-逗号拆分
        // dot- 圆点拆分)
        String SPLIT_TYPE = "SPLIT_TYPE";
        /**
         * Like every constant here, this one is inlined into callers at compile time, so a changed
         * value needs the dependent classes recompiled.
         */
        String UP_TASK_ID="UP_TASK_ID";
    }
}
