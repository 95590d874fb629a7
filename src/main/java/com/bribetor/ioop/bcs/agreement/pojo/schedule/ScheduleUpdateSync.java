/*
 * Holds the service path and the single CALENDAR_ID key for the schedule update call. Its path is
 * under /nma/mbe, like ScheduleAgent, rather than /resources/calendar.
 */
package com.bribetor.ioop.bcs.agreement.pojo.schedule;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface ScheduleUpdateSync extends Schedule {
    String SERVICE = "/nma/mbe/schedule_update";

    interface Request extends IRequestObject {
        String CALENDAR_ID = "CALENDAR_ID";

    }

    /**
     * Declares no reply keys of its own.
     */
    interface Response extends IResponseObject {

    }
}
