/*
 * Key names for a document's opinion list: the request identifies the document by id, kind and
 * type, and the response declares a SIGNS list key with per-opinion task name, opinion text, user
 * name, time, photo URL and sign type.
 */
package com.bribetor.ioop.bcs.agreement.pojo.doc;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 意见列表
 */
public interface DocOpinionList extends Doc {

    final static String SERVICE = "/resources/doc/opinion_list";

    interface Request extends IRequestObject {
        String DOC_ID = "DOC_ID";
        // 公文类型:00I为收文，00U为发文
        String DOC_KIND = "DOC_KIND";
        String DOC_TYPE = "DOC_TYPE";
    }

    interface Response extends IResponseObject {
        // 意见列表信息
        String SIGNS = "SIGNS";
        String SIGN_TASK_NAME = "SIGN_TASK_NAME";
        /**
         * The constant and its value are both spelled SIGN_OPIONION, so only that exact string
         * matches this key.
         */
        String SIGN_OPIONION = "SIGN_OPIONION";
        String SIGN_USER_NAME = "SIGN_USER_NAME";
        String SIGN_TIME = "SIGN_TIME";
        String SIGN_PHOTO_URL = "SIGN_PHOTO_URL";
        String SIGN_TYPE = "SIGN_TYPE";
    }
}
