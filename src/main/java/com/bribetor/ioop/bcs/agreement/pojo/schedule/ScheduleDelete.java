/*
 * Holds the service path and the one key for deleting a calendar record by CALENDAR_ID.
 */
package com.bribetor.ioop.bcs.agreement.pojo.schedule;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface ScheduleDelete extends Schedule {
    String SERVICE = "/resources/calendar/delete";

    /**
     * Declares no reply keys of its own.
     */
    interface Response extends IResponseObject {

    }

    interface Request extends IRequestObject {
        String CALENDAR_ID = "CALENDAR_ID";
    }
}
