/*
 * Holds the service path and keys for a week view of calendar records. The request takes DAY. The
 * reply uses CALENDAR_AGENT_DATE with per-record keys, including the owner's user ID, name and
 * photo URL.
 */
package com.bribetor.ioop.bcs.agreement.pojo.schedule;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface SchedulerWeekList extends Schedule {
    String SERVICE = "/resources/calendar/week_list";

    interface Response extends IResponseObject {
        /**
         * The only reply key here that none of the other schedule interfaces use.
         */
        String CALENDAR_AGENT_DATE = "CALENDAR_AGENT_DATE";
        String USER_ID = "USER_ID";
        String CALENDAR_ID = "CALENDAR_ID";
        String STARTTIME = "STARTTIME";
        String ENDTIME = "ENDTIME";
        String CONTENT = "CONTENT";
        String REMIND_TIME = "REMIND_TIME";
        String REMIND_STATUS = "REMIND_STATUS";
        String PHOTO_URL = "PHOTO_URL";
        /**
         * The value is upper-case "USER_NAME", unlike the lowercase "user_name" in OtaLogin.
         */
        String USER_NAME = "USER_NAME";
        String DATA_FLAG = "DATA_FLAG";
        String IMPORT = "IMPORT";

    }

    interface Request extends IRequestObject {
        /**
         * The only request key, named DAY even though the path is week_list.
         */
        String DAY = "DAY";
    }
}
