/*
 * Declares the path and keys for fetching one plan by PLAN_ID. IN_TYPE marks a request made for
 * editing, and Response names the plan's content, schedule, attachments, recipients, reminders,
 * state and creator fields. Many of these keys share strings with PlanAdd.Request.
 */
package com.bribetor.ioop.bcs.agreement.pojo.plan;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 根据计划ID查看计划
 *
 */
public interface PlanView extends Plan {

    static final String SERVICE = "/resources/plan/view";

    interface Request extends IRequestObject {

        static final String PLAN_ID = "PLAN_ID";
        static final String IN_TYPE = "IN_TYPE";//1 编辑计划的输入条件(必传)

    }

    interface Response extends IResponseObject {

        static final String PLAN_TITLE = "PLAN_TITLE";// 标题
        static final String PLAN_TYPE = "PLAN_TYPE";// 类型，2 计划
        static final String PLAN_TARGET = "PLAN_TARGET";// 目标
        static final String PLAN_CONTENT = "PLAN_CONTENT";// 计划内容
        static final String PLAN_DETAIL = "PLAN_DETAIL";// 计划详细内容
        static final String PLAN_DETAIL_LIST = "PLAN_DETAIL_LIST";// 计划详细内容列表
        /**
         * The five PLAN_FILE_ keys sit beside PLAN_FILE_LIST, and only the list key is marked as
         * required.
         */
        static final String PLAN_FILE_ID = "PLAN_FILE_ID";// 附件id
        static final String PLAN_FILE_TYPE = "PLAN_FILE_TYPE";// 附件类型
        static final String PLAN_FILE_TITLE = "PLAN_FILE_TITLE";// 附件标题
        static final String PLAN_FILE_SIZE = "PLAN_FILE_SIZE";// 附件大小
        static final String PLAN_FILE_URL = "PLAN_FILE_URL";// 附件路径
        static final String PLAN_FILE_LIST = "PLAN_FILE_LIST";//(必传)
        static final String START_TIME = "START_TIME";// 开始时间
        static final String END_TIME = "END_TIME";// 截止时间
        static final String DISPLAY_TIME = "DISPLAY_TIME";// 计划展示时间
        static final String CREATER_NAME = "CREATER_NAME";// 创建人
        /**
         * STATE uses the same string as PlanAdd.Request.STATE, and both comments give 0 for a
         * saved plan and 1 for a launched or published one.
         */
        static final String STATE = "STATE";// 状态，0 保存,1 已发布
        /**
         * AUDITED_USER and UNAUDITED_USER separate the reviewers who have audited from those who
         * have not, which ties this view to PlanCheck.
         */
        static final String AUDITED_USER = "AUDITED_USER";// 已审核人
        static final String UNAUDITED_USER = "UNAUDITED_USER";// 未审核人
        static final String SUB_TIME = "SUB_TIME";// 提交时间
        static final String CANCLE_RIGHT = "CANCLE_RIGHT";// 作废权限 1 有权限 0 无权限
        /**
         * PLAN_ID is declared in both Request and Response with the same string, so qualify it by
         * its interface.
         */
        static final String PLAN_ID = "PLAN_ID";
        static final String OBJECT_ID = "OBJECT_ID";//计划返回的对象 ,目前为-95:中层干部计划 ；-96：员工(含部门经理）计
        /**
         * These recipient keys differ from PlanAdd.Request's: COPY_USER_ID and COPY_USER here
         * against COPY_IDS and COPY_NAMES there, and PY_USER_ID and PY_USER against PY_IDS and
         * PY_NAMES.
         */
        static final String COPY_USER_ID = "COPY_USER_ID";//抄送人员ID
        static final String COPY_USER = "COPY_USER";//抄送人员名字
        static final String MSG_FLAG = "MSG_FLAG";//是否消息提醒(必传)
        static final String SMS_FLAG = "SMS_FLAG";//是否短信提醒 (必传)
        static final String PY_USER = "PY_USER";//批阅人名字(必传)
        static final String PY_USER_ID = "PY_USER_ID";//批阅人id(必传)
        static final String CREATER_USER_ID = "CREATER_USER_ID";//创建人ID   当前用户对比用(必传)
    }

}
