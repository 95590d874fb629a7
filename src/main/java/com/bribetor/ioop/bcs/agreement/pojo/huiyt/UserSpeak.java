/*
 * Speak-state contract on the Huiyt path: MEETING_ID, USER_IDS and SPEAK_STATE in the request,
 * nothing in the response.
 */
package com.bribetor.ioop.bcs.agreement.pojo.huiyt;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface UserSpeak extends Huiyt {
    
    String SERVICE = "/resources/Huiyt/userSpeak";
    
    interface Request extends IRequestObject {
        String MEETING_ID = "MEETING_ID";
        
        /**
         * Plural, unlike the USER_ID key that HandOff requests.
         */
        String USER_IDS = "USER_IDS";
        
        String SPEAK_STATE = "SPEAK_STATE";
    }
    
    interface Response extends IResponseObject {
        
    }
}
