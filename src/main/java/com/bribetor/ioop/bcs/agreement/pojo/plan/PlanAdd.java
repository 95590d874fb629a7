/*
 * Declares the path and request keys for creating a plan: title, target, content and details,
 * start, end and display times, SMS and message reminders, target object, state, and the copy and
 * reviewer recipients. Response adds no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.plan;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 计划新增
 *
 */
public interface PlanAdd extends Plan {

    static final String SERVICE = "/resources/plan/add";

    interface Request extends IRequestObject {

        /**
         * PLAN_ID, PLAN_DETAIL_LIST, SMS_FLAG, MSG_FLAG, OBJECT_ID and STATE use the same strings
         * as in PlanView.Response.
         */
        static final String PLAN_ID = "PLAN_ID";
        static final String PLAN_TITLE = "PLAN_TITLE";// 标题
        static final String PLAN_TYPE = "PLAN_TYPE";// 类型，2 计划
        static final String PLAN_TARGET = "PLAN_TARGET";// 目标
        static final String PLAN_CONTENT = "PLAN_CONTENT";// 计划内容
        static final String PLAN_DETAIL = "PLAN_DETAIL";// 计划详细内容
        static final String PLAN_DETAIL_LIST = "PLAN_DETAIL_LIST";// 计划详细内容列表
        static final String START_TIME = "START_TIME";// 开始时间
        static final String END_TIME = "END_TIME";// 结束时间
        static final String DISPLAY_TIME = "DISPLAY_TIME";// 计划展示时间
        static final String SMS_FLAG = "SMS_FLAG";// 是否短信提醒
        static final String MSG_FLAG = "MSG_FLAG";//是否消息提醒
        static final String OBJECT_ID = "OBJECT_ID";// 计划返回的对象 ,目前为-95:中层干部计划 ；-96：员工(含部门经理）计
        static final String STATE = "STATE";// 发起时分保存 0 保存计划 1 发起
        /**
         * Recipients travel as paired id and name keys. PlanView.Response names them differently
         * (COPY_USER_ID, COPY_USER, PY_USER_ID, PY_USER), so values read from there must be
         * re-keyed before they are sent here.
         */
        static final String COPY_IDS = "COPY_IDS";//抄送人员ID
        static final String COPY_NAMES = "COPY_NAMES";//抄送人员
        static final String PY_IDS = "PY_IDS";//批阅人员id
        static final String PY_NAMES = "PY_NAMES";//批阅人员
    }

    interface Response extends IResponseObject {

    }

}
