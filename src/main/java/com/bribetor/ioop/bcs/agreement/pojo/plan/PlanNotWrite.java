/*
 * Declares the path and keys for listing plans the current user has not yet written a summary for.
 * Request declares no keys of its own, and Response names REPORT_LIST along with PLAN_ID,
 * PLAN_TITLE and RULE_CREATER.
 */
package com.bribetor.ioop.bcs.agreement.pojo.plan;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 *我未写总结的计划
 * 
 */
public interface PlanNotWrite extends Plan {

	static final String SERVICE = "/nma/mbe/plan_not_write";

	interface Request extends IRequestObject {

	}

	interface Response extends IResponseObject {
		static final String REPORT_LIST = "REPORT_LIST";
		static final String PLAN_ID = "PLAN_ID";
		static final String PLAN_TITLE = "PLAN_TITLE";// 标题
		static final String RULE_CREATER = "RULE_CREATER";// 提交人名字

	}

}
