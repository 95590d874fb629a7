/*
 * Declares the path and keys for viewing which users have and have not submitted. The lookup key
 * is RULEINFOM_ID rather than PLAN_ID as in the other plan services, so callers must supply that
 * value.
 */
package com.bribetor.ioop.bcs.agreement.pojo.plan;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * 未报送人员列表查看
 *
 */
public interface NotSubView extends Plan {

    static final String SERVICE = "/nma/mbe/plan_not_sub_view";

    interface Request extends IRequestObject {

        static final String RULEINFOM_ID = "RULEINFOM_ID";

    }

    interface Response extends IResponseObject {

        static final String SUB_TIME = "SUB_TIME";// 报送时间
        static final String FINISH = "FINISH";// 已报送
        static final String NOT_FINISH = "NOT_FINISH";// 未报送的用户名

    }

}
