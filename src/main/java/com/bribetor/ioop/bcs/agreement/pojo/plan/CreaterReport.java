/*
 * Declares the path and the single request key, PLAN_ID, for reporting a plan's execution in one
 * step. Response adds no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.plan;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 一键上报执行情况
 *
 */
public interface CreaterReport extends Plan {

    static final String SERVICE = "/resources/plan/create_report";

    interface Request extends IRequestObject {

        static final String PLAN_ID = "PLAN_ID";

    }

    interface Response extends IResponseObject {
    }

}
