/*
 * Key names for the service listing the users a document can be returned to: the request
 * identifies the task and workflow, and the response groups activity, organisation and user keys,
 * each led by its container key, plus an existence flag.
 */
package com.bribetor.ioop.bcs.agreement.pojo.doc;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 办理人退回可选择的用户
 */
public interface DocBackSelectUsers extends Doc {

    final static String SERVICE = "/resources/doc/doc_back_select_users";

    interface Request extends IRequestObject {

        // 节点ID和流程ID
        String TASK_ID = "TASK_ID";
        /**
         * Both request keys share their strings with DocHandleOpinion.Request and
         * DocNotice.Request.
         */
        String WORKFLOW_ID = "WORKFLOW_ID";

    }

    interface Response extends IResponseObject {

        // 节点信息
        String DOC_ACTIVITY = "DOC_ACTIVITY";
        String ACTIVITY_CODE = "ACTIVITY_CODE";
        String ACTIVITY_NAME = "ACTIVITY_NAME";

        // 机构信息
        String ORG_LIST = "ORG_LIST";
        String ORG_ID = "ORG_ID";
        String ORG_NAME = "ORG_NAME";
        String ORG_TYPE = "ORG_TYPE";

        // 用户信息
        String USER_LIST = "USER_LIST";
        /**
         * USER_NAME shares its string with DocFlowList.Response.USER_NAME.
         */
        String USER_ID = "USER_ID";
        String USER_NAME = "USER_NAME";

        // 是否存有该公文
        String IS_EXIST_DOC = "IS_EXIST_DOC";

    }
}
