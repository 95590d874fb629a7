/*
 * Meeting detail contract on the Huiyt path: the request takes MEETING_ID and the response
 * declares eighteen keys, covering meeting keys such as MEET_NUM and CHAIR_PWD and user keys such
 * as USER_ID and USER_STATE.
 */
package com.bribetor.ioop.bcs.agreement.pojo.huiyt;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface QueryMeetDetail extends Huiyt {
    
    String SERVICE = "/resources/Huiyt/queryMeetDetail";
    
    interface Request extends IRequestObject {
        String MEETING_ID = "MEETING_ID";
    }
    
    interface Response extends IResponseObject {
        String MEET_STATE = "MEET_STATE";
        
        String MEET_TITLE = "MEET_TITLE";
        
        String MEETING_ID = "MEETING_ID";
        
        /**
         * MEET_NUM matches CreatMeet.Request, while the jtHuiyt detail responses use MEET_NO, so
         * code shared across both paths must pick the right constant.
         */
        String MEET_NUM = "MEET_NUM";
        
        String MEET_PWD = "MEET_PWD";
        
        String START_TIME = "START_TIME";
        
        String END_TIME = "END_TIME";
        
        String JOIN_TIME = "JOIN_TIME";
        
        String QUIT_TIME = "QUIT_TIME";
        
        String CHAIR_PWD = "CHAIR_PWD";
        
        String USERS = "USERS";
        
        String USER_COUNT = "USER_COUNT";
        
        String USER_ID = "USER_ID";
        
        String USER_NAME = "USER_NAME";
        
        String USER_PHONE = "USER_PHONE";
        
        String USER_TYPE = "USER_TYPE";
        
        String USER_STATE = "USER_STATE";
        
        String SPEAK_STATE = "SPEAK_STATE";
    }
}
