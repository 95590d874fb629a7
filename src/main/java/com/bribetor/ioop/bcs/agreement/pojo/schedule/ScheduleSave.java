/*
 * Holds the service path and keys for saving a calendar record. The request carries the record's
 * fields, and the reply returns a CALENDAR_ID.
 */
package com.bribetor.ioop.bcs.agreement.pojo.schedule;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface ScheduleSave extends Schedule {
    String SERVICE = "/resources/calendar/save";

    interface Response extends IResponseObject {
        String CALENDAR_ID = "CALENDAR_ID";
    }

    interface Request extends IRequestObject {
        /**
         * CALENDAR_ID is both a request key and the one reply key, with the same string in each.
         */
        String CALENDAR_ID = "CALENDAR_ID";
        String TITLE = "TITLE";
        String CONTENT = "CONTENT";
        String STARTTIME = "STARTTIME";
        String ENDTIME = "ENDTIME";
        /**
         * MANDATORY_ID uses the same string as the reply key in ScheduleAgentList.
         */
        String MANDATORY_ID = "MANDATORY_ID";
        String REMIND_STATUS = "REMIND_STATUS";
        String REMIND_TIME = "REMIND_TIME";
        String TYPE_ID = "TYPE_ID";
        String USER_ID = "USER_ID";
        String REMARKS = "REMARKS";
        String IMPORT = "IMPORT";

    }
}
