/*
 * Key names for adding a common phrase: the request carries only the phrase text, and the response
 * adds no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.doc;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 新增常用语
 */
public interface DocCommonIdealAdd extends Doc {

    final static String SERVICE = "/resources/doc/doc_common_ideal_add";

    interface Request extends IRequestObject {
        // 常用语内容
        String CONTENT = "CONTENT";
    }

    interface Response extends IResponseObject {

    }
}
