/*
 * Declares the path and keys for auditing one plan. Request takes PLAN_ID, and Response names a
 * PLAN_CHECK_ID key for the result.
 */
package com.bribetor.ioop.bcs.agreement.pojo.plan;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 审核计划
 *
 */
public interface PlanCheck extends Plan {

    static final String SERVICE = "/resources/plan/audit";

    interface Request extends IRequestObject {

        static final String PLAN_ID = "PLAN_ID";
    }

    interface Response extends IResponseObject {
        static final String PLAN_CHECK_ID = "PLAN_CHECK_ID";
    }

}
