/*
 * Meeting detail contract on the jtHuiyt freeQueryMeetDetail path: the request takes MEETING_ID,
 * and the response declares fifteen keys, the same set as JTQueryMeetDetail.
 */
package com.bribetor.ioop.bcs.agreement.pojo.huiyt;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface FreeQueryMeetDetail extends Huiyt {
    
    String SERVICE = "/resources/jtHuiyt/freeQueryMeetDetail";
    
    interface Request extends IRequestObject {
    	
        String MEETING_ID= "MEETING_ID";
    }
    
    interface Response extends IResponseObject {
    	
    	String TYPE = "TYPE";
    	
    	String MEET_TITLE = "MEET_TITLE";
    	
    	String JOIN_STATE = "JOIN_STATE";
    	
    	String HOSTER= "HOSTER";
    	
    	String MEET_NO= "MEET_NO";
    	
    	String MEET_PWD="MEET_PWD";
    	
    	String START_TIME="START_TIME";
    	
    	String END_TIME = "END_TIME";
    	
    	String MEET_STATE = "MEET_STATE";
    	
    	String PARTICIPANT_ID = "PARTICIPANT_ID";
    	
    	String SPEAK_STATE = "SPEAK_STATE";
    	
    	/**
    	 * USERS sits beside USER_NAME, USER_PHONE and USER_TYPE; the constants themselves impose
    	 * no nesting, so whatever builds or reads the response decides where those keys appear.
    	 */
    	String USERS = "USERS";
    	
    	String USER_NAME = "USER_NAME";
    	
    	String USER_PHONE = "USER_PHONE";
    	
    	String USER_TYPE = "USER_TYPE";
    }
}
