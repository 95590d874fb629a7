/*
 * Declares the path and keys for searching plans. Request filters by PLAN_TYPE, SUB_TYPE,
 * LIST_TYPE and a SEARCH_WORD, and Response names PLAN_LIST together with the per-plan keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.plan;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 计划查询
 *
 */
public interface PlanList extends Plan {

    static final String SERVICE = "/resources/plan/list";

    interface Request extends IRequestObject {
        /**
         * PLAN_TYPE appears in both Request and Response with the same string. Qualify it, for
         * example as PlanList.Request.PLAN_TYPE.
         */
        public static final String PLAN_TYPE = "PLAN_TYPE";
        public static final String SUB_TYPE = "SUB_TYPE";
        public static final String SEARCH_WORD = "SEARCH_WORD";
        public static final String LIST_TYPE = "LIST_TYPE";
    }

    interface Response extends IResponseObject {
        public static final String PLAN_LIST = "PLAN_LIST";
        public static final String PLAN_ID = "PLAN_ID";
        public static final String PLAN_TITLE = "PLAN_TITLE";
        public static final String PLAN_TYPE = "PLAN_TYPE";
        /**
         * The CREATER spelling matches PlanView.Response, so the creator's id and name use
         * identical strings in both services.
         */
        public static final String CREATER_USER_ID = "CREATER_USER_ID";
        public static final String CREATER_NAME = "CREATER_NAME";
        public static final String SUB_TIME = "SUB_TIME";
        public static final String DEAD_LINE = "DEAD_LINE";
        public static final String SUB_COUNT = "SUB_COUNT";
        public static final String NOT_SUB_COUNT = "NOT_SUB_COUNT";
        public static final String PY_COUNT = "PY_COUNT";
        public static final String PY_READ_COUNT = "PY_READ_COUNT";
    }

}
