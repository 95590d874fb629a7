/*
 * Holds the service path and keys for fetching one calendar record by CALENDAR_ID. The reply uses
 * CALENDAR plus keys for content, times, reminder and importance.
 */
package com.bribetor.ioop.bcs.agreement.pojo.schedule;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface ScheduleDetail extends Schedule {
    String SERVICE = "/resources/calendar/detail";

    interface Response extends IResponseObject {
        /**
         * Apart from CALENDAR, these strings equal same-named keys in ScheduleList and
         * ScheduleSave, such as "STARTTIME" and "IMPORT".
         */
        String CALENDAR = "CALENDAR";
        String CONTENT = "CONTENT";
        String REMIND_TIME = "REMIND_TIME";
        String CALENDAR_ID = "CALENDAR_ID";
        String REMIND_STATUS = "REMIND_STATUS";
        String STARTTIME = "STARTTIME";
        String ENDTIME = "ENDTIME";
        String IMPORT = "IMPORT";

    }

    interface Request extends IRequestObject {
        String CALENDAR_ID = "CALENDAR_ID";
    }
}
