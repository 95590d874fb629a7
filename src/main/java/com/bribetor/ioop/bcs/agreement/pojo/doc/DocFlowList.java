/*
 * Key names for a document's flow-step list: the request identifies the document by id, kind and
 * type, and the response declares a FLOW_VO group with flow name and split type, plus a FLOWS key
 * and keys for each step's state, user, time and flow state.
 */
package com.bribetor.ioop.bcs.agreement.pojo.doc;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 环节列表
 */
public interface DocFlowList extends Doc {

    final static String SERVICE = "/resources/doc/flow_list";

    interface Request extends IRequestObject {
        String DOC_ID = "DOC_ID";
        // 公文类型:00I为收文，00U为发文
        String DOC_KIND = "DOC_KIND";
        String DOC_TYPE = "DOC_TYPE";
    }

    interface Response extends IResponseObject {
        // 流程列表信息
        String FLOW_VO = "FLOW_VO";
        String FLOW_NAME = "FLOW_NAME";
        String FLOW_SPLIT_TYPE = "FLOW_SPLIT_TYPE";
        String FLOWS = "FLOWS";
        String DEAL_STATE = "DEAL_STATE";
        String USER_NAME = "USER_NAME";
        String DEAL_TIME = "DEAL_TIME";
        String FLOW_STATE = "FLOW_STATE";

    }
}
