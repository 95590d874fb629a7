/*
 * Holds the service path and keys for listing schedules. The request names a USER_ID and a GET_ALL
 * flag. The reply uses SCHEDULE along with per-record keys such as title, times, agent, reminder,
 * state and type.
 */
package com.bribetor.ioop.bcs.agreement.pojo.schedule;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface ScheduleList extends Schedule {
    String SERVICE = "/resources/calendar/list";

    interface Response extends IResponseObject {
        String SCHEDULE = "SCHEDULE";
        String TITLE = "TITLE";
        String CONTENT = "CONTENT";
        String STARTTIME = "STARTTIME";
        String ENDTIME = "ENDTIME";
        String CALENDAR_ID = "CALENDAR_ID";
        /**
         * The same "AGENT_ID" string appears as a reply key in ScheduleAgent and as a request key
         * in ScheduleAgentList.
         */
        String AGENT_ID = "AGENT_ID";
        String AGENT_FLAG = "AGENT_FLAG";
        String REMIND_STATUS = "REMIND_STATUS";
        String TYPE_ID = "TYPE_ID";
        String REMIND_TIME = "REMIND_TIME";
        String REMARKS = "REMARKS";
        String STATE = "STATE";
        String IMPORT = "IMPORT";
        /**
         * TYPE_LIST and TYPE_NAME are type keys placed beside the record keys in the reply, and
         * TYPE_ID is also a ScheduleSave request key.
         */
        String TYPE_LIST = "TYPE_LIST";
        String TYPE_NAME = "TYPE_NAME";

    }

    interface Request extends IRequestObject {
        String USER_ID = "USER_ID";
        /**
         * The key name only; the values it accepts are not fixed here.
         */
        String GET_ALL = "GET_ALL";
    }
}
