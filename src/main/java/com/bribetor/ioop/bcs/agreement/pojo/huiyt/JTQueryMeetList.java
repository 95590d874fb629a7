/*
 * Meeting list contract on the jtHuiyt queryList path: SEARCH_WORD and STATE in, ten response keys
 * out, including MEET_NO and HOST_PHONE that QueryMeetList lacks.
 */
package com.bribetor.ioop.bcs.agreement.pojo.huiyt;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface JTQueryMeetList extends Huiyt {
    
    String SERVICE = "/resources/jtHuiyt/queryList";
    
    interface Request extends IRequestObject {
        String SEARCH_WORD = "SEARCH_WORD";
        
        String STATE = "STATE";
    }
    
    interface Response extends IResponseObject {
    	
    	String TYPE = "TYPE";
    	
        /**
         * MEET_LIST sits beside per-meeting keys like MEETING_ID; these constants fix no nesting,
         * which is left to the code that fills or reads the response.
         */
        String MEET_LIST = "MEET_LIST";
        
        String MEETING_ID = "MEETING_ID";
        
        String MEET_NO = "MEET_NO";
        
        String MEET_TITLE= "MEET_TITLE";
        
        String START_TIME = "START_TIME";
        
        String END_TIME = "END_TIME";
        
        String MEET_STATE = "MEET_STATE";
        
        String MEET_USER = "MEET_USER";
        
        String HOST_PHONE = "HOST_PHONE";
    }
}
