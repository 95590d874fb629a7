/*
 * Declares the path and the single request key, PLAN_ID, for voiding one plan. Response adds no
 * keys. The path spells "cancle", and requests must match it exactly.
 */
package com.bribetor.ioop.bcs.agreement.pojo.plan;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 计划作废
 *
 */
public interface PlanCancle extends Plan {

    static final String SERVICE = "/resources/plan/cancle";

    interface Request extends IRequestObject {

        static final String PLAN_ID = "PLAN_ID";

    }

    interface Response extends IResponseObject {
    }

}
