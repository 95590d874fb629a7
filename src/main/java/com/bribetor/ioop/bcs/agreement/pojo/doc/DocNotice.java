/*
 * Holds the notice service path with Request and Response interfaces: the request identifies the
 * task and workflow and carries a DOC_USERS key, and the response adds no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.doc;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * This is a plain class rather than a Doc subinterface, so SERVICE needs its explicit public
 * static final; the nested interfaces are implicitly static.
 */
public class DocNotice {

    public final static String SERVICE = "/resources/doc/notice";

    public interface Request extends IRequestObject {
        /** 节点ID **/
        public final static String TASK_ID = "TASK_ID";
        /** 流程ID **/
        public final static String WORKFLOW_ID = "WORKFLOW_ID";
        /**
         * 通知memo用户 注： 格式： "userEnterPriseList":[{ "org_id": "", "org_code": "",
         * "org_name": "" }],"userList":[{ "user_id": "", "user_code": "",
         * "user_name": "" }]
         **/
        public final static String DOC_USERS = "DOC_USERS";

    }

    public interface Response extends IResponseObject {
    }

}
