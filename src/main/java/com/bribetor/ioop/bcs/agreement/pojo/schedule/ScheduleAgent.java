/*
 * Holds the service path and keys for the schedule agent call. The reply has AGENT_ID and
 * AGENT_STATUS keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.schedule;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface ScheduleAgent extends Schedule {
    String SERVICE = "/nma/mbe/schedule_agent";

    interface Response extends IResponseObject {
        String AGENT_ID = "AGENT_ID";
        String AGENT_STATUS = "AGENT_STATUS";
    }

    /**
     * Declares no request keys of its own.
     */
    interface Request extends IRequestObject {

    }
}
