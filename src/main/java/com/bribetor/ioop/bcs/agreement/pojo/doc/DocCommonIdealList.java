/*
 * Key names for listing a user's common phrases: the request takes a user id, and the response
 * declares a list key with id and name keys for each phrase.
 */
package com.bribetor.ioop.bcs.agreement.pojo.doc;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 常用语列表
 */
public interface DocCommonIdealList extends Doc {

    final static String SERVICE = "/resources/doc/doc_common_ideal_list";

    interface Request extends IRequestObject {
        // 用户ID
        String USERID = "USERID";
    }

    interface Response extends IResponseObject {
        // 常用语信息
        String DOC_IDEAL_LIST = "DOC_IDEAL_LIST";
        /**
         * Same strings as DocDetail.Response.DOC_IDEAL_ID and DOC_IDEAL_NAME.
         */
        String DOC_IDEAL_ID = "DOC_IDEAL_ID";
        String DOC_IDEAL_NAME = "DOC_IDEAL_NAME";

    }
}
