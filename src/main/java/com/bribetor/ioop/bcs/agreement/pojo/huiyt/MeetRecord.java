/*
 * Contract for the Huiyt meetRecord path: the request carries MEETING_ID and RECORD_STATE, and the
 * response declares no keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.huiyt;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

public interface MeetRecord extends Huiyt {
    
    String SERVICE = "/resources/Huiyt/meetRecord";
    
    interface Request extends IRequestObject {
        String MEETING_ID = "MEETING_ID";
        
        String RECORD_STATE = "RECORD_STATE";
    }
    
    interface Response extends IResponseObject {
        
    }
}
