/*
 * Key names for listing all documents: the request declares no keys, and the response declares a
 * document list key with per-document id, title, date, sender, sender user id, task id and kind.
 */
package com.bribetor.ioop.bcs.agreement.pojo.doc;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 全部公文类型列表
 */
public interface DocAllList extends Doc {

    final static String SERVICE = "/resources/doc/doc_all_list";

    interface Request extends IRequestObject {
    }

    interface Response extends IResponseObject {
        // 公文信封列表
        String DOC_LIST = "DOC_LIST";
        /**
         * The item keys match those in DocList.Response; DOC_KIND is added here.
         */
        String DOC_ID = "DOC_ID";
        String DOC_TITLE = "DOC_TITLE";
        String DOC_DATE = "DOC_DATE";
        String DOC_SENDER = "DOC_SENDER";
        String DOC_SENDUSER_ID = "DOC_SENDUSER_ID";
        String TASK_ID = "TASK_ID";
        // 节点标识:00I为收文，00U为发文
        String DOC_KIND = "DOC_KIND";
    }
}
