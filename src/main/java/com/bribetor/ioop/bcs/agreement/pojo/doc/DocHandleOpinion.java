/*
 * Key names for fetching handling opinions: the request takes workflow and task ids, and the
 * response declares a MODIF_NAME key and a modify-list key.
 */
package com.bribetor.ioop.bcs.agreement.pojo.doc;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 办理意见
 */
public interface DocHandleOpinion extends Doc {

    final static String SERVICE = "/resources/doc/handle_opinion";

    interface Request extends IRequestObject {
        String WORKFLOW_ID = "WORKFLOW_ID";
        String TASK_ID = "TASK_ID";
    }

    interface Response extends IResponseObject {
        /**
         * Shares its string with DocHandle.Request.MODIF_NAME.
         */
        String MODIF_NAME = "MODIF_NAME";
        String DOC_MODIFY_LIST = "DOC_MODIFY_LIST";
    }
}
