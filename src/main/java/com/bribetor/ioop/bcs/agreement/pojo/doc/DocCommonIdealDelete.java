/*
 * Key names for deleting a common phrase by its id; the response adds no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.doc;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 常用语删除
 */
public interface DocCommonIdealDelete extends Doc {

    final static String SERVICE = "/resources/doc/doc_common_ideal_delete";

    /**
     * The id key here is IDEALID, not the DOC_IDEAL_ID spelling used by the list and detail
     * responses.
     */
    interface Request extends IRequestObject {
        // 常用语ID
        String IDEALID = "IDEALID";
    }

    interface Response extends IResponseObject {

    }
}
