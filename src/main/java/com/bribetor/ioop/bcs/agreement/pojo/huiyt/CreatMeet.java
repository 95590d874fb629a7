/*
 * Contract for creating a meeting on the Huiyt path: the request declares nine keys covering
 * subject, timing, flag, passwords, number and attendees, and the response declares only
 * MEETING_ID.
 */
package com.bribetor.ioop.bcs.agreement.pojo.huiyt;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface CreatMeet extends Huiyt {
    
    /**
     * Uses the Huiyt prefix; the jtHuiyt creatMeet path belongs to JTCreatMeet.
     */
    String SERVICE = "/resources/Huiyt/creatMeet";
    
    interface Request extends IRequestObject {
        String MEET_SUBJECT = "MEET_SUBJECT";
        
        String START_TIME = "START_TIME";
        
        String MEET_DURATION = "MEET_DURATION";
        
        String INSTANT_FLAG = "INSTANT_FLAG";
        
        String CHAIR_PWD = "CHAIR_PWD";
        
        String MEET_NUM = "MEET_NUM";
        
        String MEET_PWD = "MEET_PWD";
        
        String USER_LIST = "USER_LIST";
        
        String PARTICIPANT = "PARTICIPANT";
    }
    
    interface Response extends IResponseObject {
        String MEETING_ID = "MEETING_ID";
    }
}
