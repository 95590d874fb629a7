/*
 * Holds the service path and keys for listing calendar agents. The request takes AGENT_ID, and the
 * reply has AGENT_LIST, MANDATORY_ID and MANDATORY_NAME keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.schedule;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface ScheduleAgentList extends Schedule {
    String SERVICE = "/resources/calendar/agent_list";

    interface Response extends IResponseObject {
        String AGENT_LIST = "AGENT_LIST";
        /**
         * The same "MANDATORY_ID" string is a request key in ScheduleSave.
         */
        String MANDATORY_ID = "MANDATORY_ID";
        String MANDATORY_NAME = "MANDATORY_NAME";
    }

    interface Request extends IRequestObject {
        String AGENT_ID = "AGENT_ID";
    }
}
