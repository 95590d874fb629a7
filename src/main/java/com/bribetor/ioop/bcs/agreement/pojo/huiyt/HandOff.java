/*
 * Contract for the hand-off operation on the Huiyt path, keyed by MEETING_ID and USER_ID;
 * JTHandOff uses MEET_NO and PARTICIPANT_ID instead.
 */
package com.bribetor.ioop.bcs.agreement.pojo.huiyt;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface HandOff extends Huiyt {
    
    String SERVICE = "/resources/Huiyt/handOff";
    
    interface Request extends IRequestObject {
        String MEETING_ID = "MEETING_ID";
        
        String USER_ID = "USER_ID";
    }
    
    interface Response extends IResponseObject {
        
    }
}
