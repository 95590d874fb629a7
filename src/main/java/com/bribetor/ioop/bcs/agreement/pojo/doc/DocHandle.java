/*
 * Key names for the document handling service: the request identifies the document by kind, type,
 * task id and id and adds a MODIF_NAME key, and the response declares one VIEW_HAND_WEB key.
 */
package com.bribetor.ioop.bcs.agreement.pojo.doc;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/** 公文转办 **/
public interface DocHandle extends Doc {

    public final static String SERVICE = "/resources/doc/doc_handle";

    public interface Request extends IRequestObject {
        /** 公文类型:00I 为收文或 00U 为发文,00HTGZ 为会凃公章 **/
        public final static String DOC_KIND = "DOC_KIND";
        public final static String DOC_TYPE = "DOC_TYPE";
        /** 节点ID **/
        public final static String TASK_ID = "TASK_ID";
        public final static String DOC_ID = "DOC_ID";
        /** 用户 **/
        public final static String MODIF_NAME = "MODIF_NAME";
    }

    public interface Response extends IResponseObject {

        /**
         * Same string as DocDetail.Response.VIEW_HAND_WEB.
         */
        public final static String VIEW_HAND_WEB = "VIEW_HAND_WEB";
    }
}
