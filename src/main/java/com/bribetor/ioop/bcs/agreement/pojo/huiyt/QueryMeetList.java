/*
 * Meeting list contract on the Huiyt queryList path, taking SEARCH_WORD and STATE, with seven
 * response keys and, unlike JTQueryMeetList, no TYPE, MEET_NO or HOST_PHONE.
 */
package com.bribetor.ioop.bcs.agreement.pojo.huiyt;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface QueryMeetList extends Huiyt {
    
    /**
     * Shares the queryList segment with JTQueryMeetList; only the Huiyt versus jtHuiyt prefix
     * tells them apart.
     */
    String SERVICE = "/resources/Huiyt/queryList";
    
    interface Request extends IRequestObject {
        String SEARCH_WORD = "SEARCH_WORD";
        
        String STATE = "STATE";
    }
    
    interface Response extends IResponseObject {
        String MEET_LIST = "MEET_LIST";
        
        String MEETING_ID = "MEETING_ID";
        
        String MEET_TITLE= "MEET_TITLE";
        
        String START_TIME = "START_TIME";
        
        String END_TIME = "END_TIME";
        
        String MEET_STATE = "MEET_STATE";
        
        String MEET_USER = "MEET_USER";
    }
}
