/*
 * Key names for the document list service: the request takes kind, a read-enable key, type and an
 * optional search text, and the response declares a document list key with per-document id, title,
 * date, sender, sender user id and task id.
 */
package com.bribetor.ioop.bcs.agreement.pojo.doc;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 获取公文列表，获取代办信件
 */
public interface DocList extends Doc {

    final static String SERVICE = "/resources/doc/doc_list";

    interface Request extends IRequestObject {
        // 公文类型:00I为收文，00U为发文
        String DOC_KIND = "DOC_KIND";
        String ENABLE_DOC_READ = "ENABLE_DOC_READ";
        String DOC_TYPE = "DOC_TYPE";
        // 模糊查询的搜索关键字(标题,环节,流程类型,流程号,发件人,发件人机构)，空或没有传入本参数则查询代办
        public final static String SEARCH_TEXT = "SEARCH_TEXT";
    }

    interface Response extends IResponseObject {
        // 公文信封列表
        String DOC_LIST = "DOC_LIST";
        String DOC_ID = "DOC_ID";
        String DOC_TITLE = "DOC_TITLE";
        String DOC_DATE = "DOC_DATE";
        String DOC_SENDER = "DOC_SENDER";
        String DOC_SENDUSER_ID = "DOC_SENDUSER_ID";
        String TASK_ID = "TASK_ID";

    }
}
