/*
 * Declares the path and keys for deleting several plans in one request.
 */
package com.bribetor.ioop.bcs.agreement.pojo.plan;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 *  计划删除
 *
 */
public interface PlanDelete extends Plan {

    static final String SERVICE = "/resources/plan/delete";

    interface Request extends IRequestObject {
        /**
         * There is no final modifier, but interface fields are implicitly public static final, so
         * this is still a constant. Its value is one string of ids, such as "12,15".
         */
        public static String PLAN_IDS = "PLAN_IDS";//计划id，多个以“,”分割
    }

    interface Response extends IResponseObject {
        /**
         * This one is implicitly final as well, so no implementer can reassign it.
         */
        public static String PLAN_DEL_OK_IDS = "PLAN_DEL_OK_IDS";//执行计划删除成功的id
    }

}
